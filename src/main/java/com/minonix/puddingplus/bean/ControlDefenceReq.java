/*
 * Request that turns defence on or off through its single enable flag.
 */
package com.minonix.puddingplus.bean;

public class ControlDefenceReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private boolean enable;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
