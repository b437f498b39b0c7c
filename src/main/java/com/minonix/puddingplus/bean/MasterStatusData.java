/*
 * Holds a status snapshot: an online flag plus PlayInfoData and MsgInfoData parts, which stay null
 * unless filled from data.
 */
package com.minonix.puddingplus.bean;

import com.minonix.pudding.home.entity.MsgInfoData;
import com.minonix.pudding.home.entity.PlayInfoData;

public class MasterStatusData {

    private boolean online;
    private PlayInfoData playinfo;
    private MsgInfoData msginfo;

    public boolean isOnline() {
        return online;
    }

    public PlayInfoData getPlayinfo() {
        return playinfo;
    }

    public MsgInfoData getMsginfo() {
        return msginfo;
    }
}
