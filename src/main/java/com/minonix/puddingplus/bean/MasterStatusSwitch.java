/*
 * Command request that carries an int status with a getter and a setter; status stays 0 until set.
 */
package com.minonix.puddingplus.bean;

public class MasterStatusSwitch extends JuanReqMasterCmdData {
    private static final long serialVersionUID = 1L;

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
