/*
 * Holds the four ids from a push-service bind result. appId and requestId only have setters, while
 * userId and channelId have getters as well, so only those two can be read back through this
 * class.
 */
package com.minonix.puddingplus.push.bean;

/**
 * What the push service returned when it bound this app.
 */
public class BaiduBind {

    private String appId;
    private String userId;
    private String channelId;
    private String requestId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
