/*
 * Master command request for an update. It overrides the inherited production getter with its own
 * field. Gson writes appUpdate under the JSON key modules as one string, not a list.
 */
package com.minonix.puddingplus.bean;

import com.google.gson.annotations.SerializedName;

public class SendMasterUpdate extends JuanReqMasterCmdData {
    private static final long serialVersionUID = 1L;
    private String production;

    @SerializedName("modules")
    private String appUpdate;

    @Override
    public String getProduction() {
        return this.production;
    }

    public void setProduction(String production) {
        this.production = production;
    }

    public String getAppUpdate() {
        return appUpdate;
    }

    public void setAppUpdate(String appUpdate) {
        this.appUpdate = appUpdate;
    }
}
