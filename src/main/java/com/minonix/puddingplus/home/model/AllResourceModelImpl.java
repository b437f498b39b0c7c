/*
 * Meets the all-resource contract by passing each request straight to the shared ApiHelper
 * singleton. It adds the context kept by AbstractServiceImpl. The params and both listeners are
 * forwarded unchanged, so building requests and handling responses both happen in ApiHelper and in
 * the caller.
 */
package com.minonix.puddingplus.home.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.HomeCatModluesData;
import com.minonix.puddingplus.bean.HomePageModulesSelectRspData;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.network.ApiHelper;

public class AllResourceModelImpl extends AbstractServiceImpl implements AllResourceModel {
    public AllResourceModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getCateOrModulesResourceData(JuanReqData params, CommonResponseCallback.Listener<HomeCatModluesData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // context is the one handed to the superclass constructor.
        ApiHelper.getInstance().getCateOrModulesResourceData(context,params,listener,errorListener);

    }

    @Override
    public void getModulesData(JuanReqData params, CommonResponseCallback.Listener<HomePageModulesSelectRspData> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().getModulesData(context,params,listener,errorListener);
    }

}
