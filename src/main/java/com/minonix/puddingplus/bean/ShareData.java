/*
 * Serializable record of url, title and desc strings, exposed through getters only; the class
 * declares no setters.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;

public class ShareData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private String title;
    private String desc;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
