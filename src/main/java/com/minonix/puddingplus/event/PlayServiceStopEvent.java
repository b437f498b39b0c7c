package com.minonix.puddingplus.event;

import com.minonix.pudding.home.entity.PlayInfoData;

/**
 * Posted by PlayService when the polled status shows that the robot stopped playing.
 */
public class PlayServiceStopEvent {

    private PlayInfoData playInfoData;

    public PlayServiceStopEvent(PlayInfoData playInfoData) {
        this.playInfoData = playInfoData;
    }

    public PlayInfoData getPlayInfoData() {
        return playInfoData;
    }
}
