/*
 * Request naming a production for a forced master update.
 */
package com.minonix.puddingplus.bean;

public class ForceUpdateMasterVersionReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private String production;

    public void setProduction(String production) {
        this.production = production;
    }

    /**
     * Overrides the inherited getProduction, so callers get the value set on this request.
     */
    @Override
    public String getProduction() {
        return production;
    }
}
