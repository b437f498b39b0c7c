// Stand-in for the video engine's far end of a call, the robot (com.minonix.video.media.VideoPeer).
package com.minonix.video.media;

public class VideoPeer {

    private final String id;

    public VideoPeer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
