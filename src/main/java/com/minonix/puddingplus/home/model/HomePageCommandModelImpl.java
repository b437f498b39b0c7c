/*
 * Sends home-page commands by forwarding the request data and both listeners, together with the
 * context stored by AbstractServiceImpl, to the shared ApiHelper instance. No extra processing
 * happens here.
 */
package com.minonix.puddingplus.home.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.JuanReqMasterCmdData;
import com.minonix.puddingplus.network.ApiHelper;

public class HomePageCommandModelImpl extends AbstractServiceImpl implements HomePageCommandModel {


    public HomePageCommandModelImpl(Context context) {
        super(context);
    }

    @Override
    public void sendHomePageCommand(JuanReqMasterCmdData reqData, CommonResponseCallback.Listener<Object> listener
            , CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().sendHomePageCommand(context, reqData, listener, errorListener);
    }


}
