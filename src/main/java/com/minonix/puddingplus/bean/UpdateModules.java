/*
 * Serializable record of a name and a feature string, both exposed through getters with no
 * setters.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;

public class UpdateModules implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String feature;

    public String getName() {
        return name;
    }

    public String getFeature() {
        return feature;
    }
}
