/*
 * Request body that adds its own production string and overrides the inherited getter to return
 * that field.
 */
package com.minonix.puddingplus.bean;

public class PushMessageReq extends JuanReqData {
    private String production;

    @Override
    public String getProduction() {
        return production;
    }

    public void setProduction(String production) {
        this.production = production;
    }
}
