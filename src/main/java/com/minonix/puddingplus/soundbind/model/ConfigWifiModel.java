/*
 * Contract for fetching the outcome of a Wi-Fi configuration; the WifiResultData or the error
 * reaches the caller only through the listener passed in.
 */
package com.minonix.puddingplus.soundbind.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.GetConfigWifiResultReq;
import com.minonix.puddingplus.bean.WifiResultData;

public interface ConfigWifiModel extends PlusBaseService {

    /*获取配置wifi结果*/
    void getConfigWifiResult(GetConfigWifiResultReq req, CommonResponseCallback.Listener<WifiResultData> listerner, CommonResponseCallback.ErrorListener errorListerner);


}
