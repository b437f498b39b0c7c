/*
 * Master command request carrying restart, timer and slient values. All three are strings, so
 * their format is whatever the caller sets. It adds no logic to the inherited command fields.
 */
package com.minonix.puddingplus.bean;

public class RestartMasterDataReq extends JuanReqMasterCmdData {
    private static final long serialVersionUID = 1L;
    private String restart;
    private String timer;
    private String slient;

    public String getRestart() {
        return restart;
    }

    public void setRestart(String restart) {
        this.restart = restart;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public String getSlient() {
        return slient;
    }

    public void setSlient(String slient) {
        this.slient = slient;
    }

}
