/*
 * Carries out the home-page requests as direct calls to the ApiHelper singleton. Each method
 * passes the context kept by AbstractServiceImpl, along with the caller's params and listeners
 * unchanged. Because getHomePageData and getHomePageDataS call separate ApiHelper methods, any
 * difference between them comes from ApiHelper. This class keeps no state beyond the context it
 * inherits.
 */
package com.minonix.puddingplus.home.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.HomePageData;
import com.minonix.puddingplus.bean.HomePageOperateData;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.network.ApiHelper;

public class HomePageModelImpl extends AbstractServiceImpl implements HomePageModel {
    public HomePageModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getHomePageData(JuanReqData params, CommonResponseCallback.Listener<HomePageData> listener
            , CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().getHomePageData(context, params, listener, errorListener);
    }

    @Override
    public void getHomePageDataS(JuanReqData params, CommonResponseCallback.Listener<HomePageData> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().getHomePageDataS(context, params, listener, errorListener);

    }

    @Override
    public void getHomeOperateInfo(JuanReqData params, CommonResponseCallback.Listener<HomePageOperateData> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().getHomeOperateInfo(context,params,listener,errorListener);
    }

}
