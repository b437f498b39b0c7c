/*
 * One module of a growth plan: name, integer value, description, tags and resources, all read-only
 * except checked.
 */
package com.minonix.puddingplus.bean;

import java.util.List;

public class GrowthPlanMod {

    private String name;
    private int val;
    /**
     * The only field with a setter, so its state can change locally while the other fields keep
     * what was read.
     */
    private boolean checked;
    private String des;
    private List<GrowthPlanTag> tags;
    private List<GrowthPlanResource> resources;

    public String getName() {
        return name;
    }

    public int getVal() {
        return val;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getDes() {
        return des;
    }

    public List<GrowthPlanTag> getTags() {
        return tags;
    }

    public List<GrowthPlanResource> getResources() {
        return resources;
    }
}
