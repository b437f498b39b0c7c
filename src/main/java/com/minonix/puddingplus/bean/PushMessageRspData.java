/*
 * Serializable wrapper around the list of module entries. The list stays null until it is set or
 * filled from a modules key.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;
import java.util.List;

public class PushMessageRspData implements Serializable {
    private List<PushMessageResMudle> modules;

    public List<PushMessageResMudle> getModules() {
        return modules;
    }

    public void setModules(List<PushMessageResMudle> modules) {
        this.modules = modules;
    }

}
