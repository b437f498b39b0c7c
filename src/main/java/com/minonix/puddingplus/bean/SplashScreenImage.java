/*
 * Serializable description of one image, with integer width and height plus a url string, exposed
 * through getters only.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;

public class SplashScreenImage implements Serializable {
    private static final long serialVersionUID = 1L;

    private int width;
    private int height;
    private String url;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }
}
