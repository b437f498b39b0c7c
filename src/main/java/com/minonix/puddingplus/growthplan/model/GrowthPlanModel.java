/*
 * Declares the data-access contract for the growth plan screen: one asynchronous fetch that
 * reports its result to a success listener or its failure to an error listener.
 */
package com.minonix.puddingplus.growthplan.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.GrowthPlanData;
import com.minonix.puddingplus.bean.GrowthPlanReq;

public interface GrowthPlanModel extends PlusBaseService {
    void getGrowthPlanData(GrowthPlanReq req,
                           CommonResponseCallback.Listener<GrowthPlanData> listener,
                           CommonResponseCallback.ErrorListener errorListener);
}
