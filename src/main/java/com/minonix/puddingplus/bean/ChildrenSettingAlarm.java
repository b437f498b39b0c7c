/*
 * Holds only an alarm id, read through getAlarm_id.
 */
package com.minonix.puddingplus.bean;

public class ChildrenSettingAlarm {

    private int alarm_id;

    public int getAlarm_id() {
        return alarm_id;
    }
}
