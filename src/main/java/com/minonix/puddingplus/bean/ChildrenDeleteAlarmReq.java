/*
 * Request to delete one alarm by its id.
 */
package com.minonix.puddingplus.bean;

import com.google.gson.annotations.SerializedName;

public class ChildrenDeleteAlarmReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    @SerializedName("alarm_id")
    private int alarmId;

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }
}
