/*
 * Device state snapshot that combines an online flag, play info and message info, with helpers
 * that turn them into states. The play checks compare the play status case-insensitively with
 * fixed words, and a null play info matches none of them. isNewMsg compares the server's max
 * message id with the locally stored first id and logs both. isIdle combines all three.
 */
package com.minonix.puddingplus.bean;

import com.minonix.applogcat.MLog;
import com.minonix.pudding.home.entity.MsgInfoData;
import com.minonix.pudding.home.entity.PlayInfoData;
import com.minonix.puddingplus.common.SharedPreferencesUtil;

public class StateListData {

    private boolean online;
    private PlayInfoData playinfo;
    private MsgInfoData msginfo;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public PlayInfoData getPlayinfo() {
        return playinfo;
    }

    public void setPlayinfo(PlayInfoData playinfo) {
        this.playinfo = playinfo;
    }

    public MsgInfoData getMsginfo() {
        return msginfo;
    }

    public void setMsginfo(MsgInfoData msginfo) {
        this.msginfo = msginfo;
    }

    public boolean isPlaying() {
        return playinfo != null && "start".equalsIgnoreCase(playinfo.getStatus());
    }

    public boolean isPause() {
        return playinfo != null && "pause".equalsIgnoreCase(playinfo.getStatus());
    }

    /**
     * Both "readying" and "ready" count as reading.
     */
    public boolean isReading() {
        return playinfo != null && ("readying".equalsIgnoreCase(playinfo.getStatus()) || "ready"
                .equalsIgnoreCase(playinfo.getStatus()));
    }

    public boolean isNewMsg() {
        if (msginfo != null) {
            int serverMaxId = msginfo.getMaxid();
            int localMaxId = SharedPreferencesUtil.getMsgFirstId();
            MLog.logi("HomePageStateManager", "serverMaxId:" + serverMaxId + "  localMaxId:" + localMaxId);
            // The comparison is strictly greater, so a server id of 42 against a local 42 means no
            // new message.
            if (serverMaxId > localMaxId) {
                return true;
            }

        }
        return false;
    }

    /**
     * Pause is not checked, so a paused, online device with no new message counts as idle.
     */
    public boolean isIdle() {
        return online && !isPlaying() && !isNewMsg();
    }
}
