/*
 * Serializable splash entry read through getters; imageUrl is the one field that also has a
 * setter, so it is the only value code can change after the object is built. imgs holds
 * SplashScreenImage entries, each carrying its own width, height and url. start and end are longs,
 * while id and duration are ints.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One splash picture: shown between start and end (epoch seconds) for duration seconds.
 */
public class SplashScreen implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private long start;
    private long end;
    private int duration;
    private String weburl;
    private String imageUrl;
    private List<SplashScreenImage> imgs;

    public int getId() {
        return id;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public int getDuration() {
        return duration;
    }

    public String getWeburl() {
        return weburl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<SplashScreenImage> getImgs() {
        return imgs;
    }
}
