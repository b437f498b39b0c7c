/*
 * Presenter contract for the growth plan screen: bound to a GrowthPlanView, with one data load.
 */
package com.minonix.puddingplus.growthplan.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.growthplan.ui.view.GrowthPlanView;

public interface GrowthPlanPresenter extends Presenter<GrowthPlanView> {
    void getGrowthPlanData();
}
