/*
 * Request for family moments, carrying only the integer maxid.
 */
package com.minonix.puddingplus.bean;

public class FamilyDynamicsListReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private int maxid;

    public void setMaxid(int maxid) {
        this.maxid = maxid;
    }
}
