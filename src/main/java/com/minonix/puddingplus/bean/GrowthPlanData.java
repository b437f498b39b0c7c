/*
 * A growth plan as read: a description, tips and its modules, each a GrowthPlanMod.
 */
package com.minonix.puddingplus.bean;

import java.util.List;

public class GrowthPlanData {

    private String des;
    private String tips;
    private List<GrowthPlanMod> mod;

    public String getDes() {
        return des;
    }

    public String getTips() {
        return tips;
    }

    public List<GrowthPlanMod> getMod() {
        return mod;
    }
}
