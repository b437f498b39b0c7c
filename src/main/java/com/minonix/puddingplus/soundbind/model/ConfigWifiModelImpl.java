/*
 * Answers the Wi-Fi configuration result query by handing the request, both listeners and the
 * context kept by AbstractServiceImpl to the shared ApiHelper instance.
 */
package com.minonix.puddingplus.soundbind.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.GetConfigWifiResultReq;
import com.minonix.puddingplus.bean.WifiResultData;
import com.minonix.puddingplus.network.ApiHelper;

public class ConfigWifiModelImpl extends AbstractServiceImpl implements ConfigWifiModel {

    public ConfigWifiModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getConfigWifiResult(GetConfigWifiResultReq req, CommonResponseCallback.Listener<WifiResultData> listerner, CommonResponseCallback.ErrorListener errorListerner) {
        // Nothing is processed here; whichever listener ApiHelper invokes carries the reply
        // straight back to the caller.
        ApiHelper.getInstance().getConfigWifiResult(context, req, listerner, errorListerner);
    }


}
