/*
 * Request to delete family moments; unlike FamilyDynamicsAddReq, the ids travel as one string.
 */
package com.minonix.puddingplus.bean;

/**
 * ids: the moment ids, comma-separated.
 */
public class FamilyDynamicsDeleteReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private String ids;

    public void setIds(String ids) {
        this.ids = ids;
    }
}
