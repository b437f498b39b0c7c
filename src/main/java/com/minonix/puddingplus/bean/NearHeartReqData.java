/*
 * Command request that adds a write-only uid string to JuanReqMasterCmdData.
 */
package com.minonix.puddingplus.bean;

public class NearHeartReqData extends JuanReqMasterCmdData {
    private static final long serialVersionUID = 1L;

    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
