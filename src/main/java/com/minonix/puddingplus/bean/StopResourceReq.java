/*
 * JuanReqData request with one integer resId, zero until setResId is called.
 */
package com.minonix.puddingplus.bean;

public class StopResourceReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private int resId;

    public void setResId(int resId) {
        this.resId = resId;
    }
}
