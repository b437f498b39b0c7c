/*
 * Carries a name with a float value, both read through getters.
 */
package com.minonix.puddingplus.bean;

public class GrowthPlanTag {

    private String name;
    private float val;

    public String getName() {
        return name;
    }

    public float getVal() {
        return val;
    }
}
