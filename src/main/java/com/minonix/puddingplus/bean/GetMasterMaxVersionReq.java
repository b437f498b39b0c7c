/*
 * Request for the highest master version of a production for one client.
 */
package com.minonix.puddingplus.bean;

public class GetMasterMaxVersionReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private String production;
    private String clientId;

    public void setProduction(String production) {
        this.production = production;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Overrides the inherited getProduction so the value set here is returned, as in
     * ForceUpdateMasterVersionReq.
     */
    @Override
    public String getProduction() {
        return production;
    }
}
