/*
 * Request that carries one int type on top of the common JuanReqData fields.
 */
package com.minonix.puddingplus.bean;

public class MorningCallReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
