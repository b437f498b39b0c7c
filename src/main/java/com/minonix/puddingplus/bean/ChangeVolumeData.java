/*
 * Master command carrying one volume level as a double; no range is checked here.
 */
package com.minonix.puddingplus.bean;

public class ChangeVolumeData extends JuanReqMasterCmdData {
    private static final long serialVersionUID = 1L;

    private double volume;

    public void setVolume(double volume) {
        this.volume = volume;
    }
}
