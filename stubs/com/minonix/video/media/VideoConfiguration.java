// Stand-in for the video engine's settings (com.minonix.video.media.VideoConfiguration). The
// stand-in has no codecs, so only the maximum size is used: it is the size of its frames.
package com.minonix.video.media;

public class VideoConfiguration {

    private int maxWidth = 320;
    private int maxHeight = 240;

    public void setHwDecoder(boolean hwDecoder) {
    }

    public void setHwEncoder(boolean hwEncoder) {
    }

    public void setScaleXY(boolean scaleXY) {
    }

    public void setVideoCodecHwAccelerationAvailable(boolean available) {
    }

    public void setMaxVideoSize(int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;
    }

    int getMaxWidth() {
        return maxWidth;
    }

    int getMaxHeight() {
        return maxHeight;
    }
}
