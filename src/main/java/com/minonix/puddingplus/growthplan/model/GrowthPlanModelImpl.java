/*
 * Fulfils the growth plan data contract by handing each request, together with the inherited
 * Context, to the shared ApiHelper instance; the request and listeners are passed on unchanged,
 * with no caching or conversion.
 */
package com.minonix.puddingplus.growthplan.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.GrowthPlanData;
import com.minonix.puddingplus.bean.GrowthPlanReq;
import com.minonix.puddingplus.network.ApiHelper;

public class GrowthPlanModelImpl extends AbstractServiceImpl implements GrowthPlanModel {

    public GrowthPlanModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getGrowthPlanData(GrowthPlanReq req,
                                  CommonResponseCallback.Listener<GrowthPlanData> listener,
                                  CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().getGrowthPlanData(context, req, listener, errorListener);
    }
}
