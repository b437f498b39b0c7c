/*
 * Command extending JuanReqMasterCmdData with an integer angle and a string act2, both filled
 * through setters.
 */
package com.minonix.puddingplus.bean;

public class RotateMotor extends JuanReqMasterCmdData {
    private static final long serialVersionUID = 1L;

    private int angle;
    private String act2;

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setAct2(String act2) {
        this.act2 = act2;
    }
}
