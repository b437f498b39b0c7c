/*
 * Fetches splash screen data by passing the request and both callbacks unchanged to the shared
 * ApiHelper, together with the context the base class keeps from the constructor.
 */
package com.minonix.puddingplus.splash.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.SplashScreenRspData;
import com.minonix.puddingplus.network.ApiHelper;

/**
 * 闪屏图片服务实现类
 *
 */
public class SplashModelImpl extends AbstractServiceImpl implements
		SplashModel {

	public SplashModelImpl(Context context) {
		super(context);
	}

	@Override
	public void getSplashScreen(JuanReqData reqData,
								CommonResponseCallback.Listener<SplashScreenRspData> listener,
								CommonResponseCallback.ErrorListener errorListener) {
		ApiHelper.getInstance().getSplashScreen(context, reqData, listener, errorListener);
	}

}
