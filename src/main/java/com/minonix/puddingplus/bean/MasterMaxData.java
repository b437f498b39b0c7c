/*
 * Holds a version string and a list of UpdateModules entries; both are read-only, so they are set
 * only when the object is filled from data.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;
import java.util.List;

public class MasterMaxData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String version;
    private List<UpdateModules> modules;

    public String getVersion() {
        return version;
    }

    public List<UpdateModules> getModules() {
        return modules;
    }
}
