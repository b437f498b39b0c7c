/*
 * Night-mode switch plus its time windows as NightModeTime entries, held by MasterDetail.
 */
package com.minonix.pudding.model.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * state is "1" when night mode is on, "0" when off.
 */
public class NightMode implements Serializable {
    private static final long serialVersionUID = 1L;

    private String state;
    private ArrayList<NightModeTime> nightModeTimes;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public ArrayList<NightModeTime> getNightModeTimes() {
        return nightModeTimes;
    }

    /**
     * Keeps the given list itself, so edits the caller makes later show up here; null is accepted.
     */
    public void setNightModeTimes(ArrayList<NightModeTime> nightModeTimes) {
        this.nightModeTimes = nightModeTimes;
    }
}
