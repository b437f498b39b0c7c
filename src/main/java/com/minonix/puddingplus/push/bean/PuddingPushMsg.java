/*
 * A push message whose fields all have getters and none have setters, so this class gives no way
 * to change them. The nested Aps carries the content text and the url.
 */
package com.minonix.puddingplus.push.bean;

/**
 * A push message: type picks the notification; type -1 is dispatched by mt.
 */
public class PuddingPushMsg {

    private int type;
    private int mt;
    private String mcid;
    private Aps aps;

    public int getType() {
        return type;
    }

    public int getMt() {
        return mt;
    }

    public String getMcid() {
        return mcid;
    }

    public Aps getAps() {
        return aps;
    }

    public static class Aps {
        private String content;
        private String url;

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
