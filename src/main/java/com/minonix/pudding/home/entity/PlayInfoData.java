package com.minonix.pudding.home.entity;

import java.io.Serializable;

/**
 * What the robot plays: type ("voice", ...), status ("start", "pause", "ready", ...) and the resource.
 */
public class PlayInfoData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String status;
    private PlayInfoExtras extras;

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public PlayInfoExtras getExtras() {
        return extras;
    }
}
