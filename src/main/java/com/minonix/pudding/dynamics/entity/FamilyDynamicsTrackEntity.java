package com.minonix.pudding.dynamics.entity;

import java.io.Serializable;

/**
 * The robot's family-moment settings; faceTrack is "1" when face tracking is on.
 */
public class FamilyDynamicsTrackEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String faceTrack;

    public String getFaceTrack() {
        return faceTrack;
    }

    public void setFaceTrack(String faceTrack) {
        this.faceTrack = faceTrack;
    }
}
