/*
 * Update check request: the client id, its network state and the modules with their versions, each
 * a CheckUpdateModule.
 */
package com.minonix.puddingplus.bean;

import java.util.List;

public class CheckUpdateReqData extends UpdateReqBaseData {
    private static final long serialVersionUID = 1L;

    private String clientId;
    private String net;
    private List<CheckUpdateModule> modules;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setNet(String net) {
        this.net = net;
    }

    /**
     * The list is stored as given, not copied, so later changes by the caller show in the request.
     */
    public void setModules(List<CheckUpdateModule> modules) {
        this.modules = modules;
    }
}
