/*
 * Callback contract through which growth-plan data loading reports either the loaded data or an
 * ApiException.
 */
package com.minonix.puddingplus.growthplan.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.GrowthPlanData;

public interface GrowthPlanView extends BaseView {
    void getGrowthPlanDataSuccess(GrowthPlanData data);
    void getGrowthPlanDataError(ApiException e);
}
