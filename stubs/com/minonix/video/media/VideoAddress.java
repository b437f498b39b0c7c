// Stand-in for the video engine's signalling address (com.minonix.video.media.VideoAddress).
package com.minonix.video.media;

public class VideoAddress {

    private final String url;

    public VideoAddress(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
