/*
 * Request body that adds an otherid string to the inherited request fields. It is null until set.
 */
package com.minonix.puddingplus.bean;

public class TransManagerReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    private String otherid;

    public String getOtherid() {
        return otherid;
    }

    public void setOtherid(String otherid) {
        this.otherid = otherid;
    }

}
