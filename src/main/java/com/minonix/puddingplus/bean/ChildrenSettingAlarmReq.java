package com.minonix.puddingplus.bean;

import java.util.List;

/**
 * type 1 is the wake-up call, 2 the bedtime call; week holds the days, timer the time of day.
 */
public class ChildrenSettingAlarmReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private int type;
    private List<Integer> week;
    private long timer;
    private int id;
    private int state;

    public void setType(int type) {
        this.type = type;
    }

    public List<Integer> getWeek() {
        return week;
    }

    public void setWeek(List<Integer> week) {
        this.week = week;
    }

    public long getTimer() {
        return timer;
    }

    public void setTimer(long timer) {
        this.timer = timer;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setState(int state) {
        this.state = state;
    }
}
