package com.minonix.puddingplus.event;

import com.minonix.pudding.home.entity.PlayInfoData;

/**
 * Posted by PlayService when the polled status shows that a resource started playing on the robot.
 */
public class PlayServiceSuccessEvent {

    private PlayInfoData playInfoData;

    public PlayServiceSuccessEvent(PlayInfoData playInfoData) {
        this.playInfoData = playInfoData;
    }

    public PlayInfoData getPlayInfoData() {
        return playInfoData;
    }
}
