package com.minonix.puddingplus.bean;

/**
 * The robot's own update check (same /check call as CheckUpdateReqData).
 */
public class CheckMasterReq extends UpdateReqBaseData {
    private static final long serialVersionUID = 1L;

    private String clientId;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
