/*
 * Request carrying a type string, a state string and a list of NightModeTime periods, all set
 * through write-only setters on top of the common JuanReqData fields.
 */
package com.minonix.puddingplus.bean;

import com.minonix.pudding.model.data.NightModeTime;

import java.util.ArrayList;

public class NightModeSetReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private String type;
    private String state;
    private ArrayList<NightModeTime> nightModeTimes;

    public void setType(String type) {
        this.type = type;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setNightModeTimes(ArrayList<NightModeTime> nightModeTimes) {
        this.nightModeTimes = nightModeTimes;
    }
}
