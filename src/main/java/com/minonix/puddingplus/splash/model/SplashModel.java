package com.minonix.puddingplus.splash.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.SplashScreenRspData;

/**
 * 闪屏图片服务类
 *
 */
public interface SplashModel extends PlusBaseService {

    /**
     * 获取闪屏图片信息
     * @param reqData
     * @param listener
     * @param errorListener
     */
    void getSplashScreen(JuanReqData reqData, CommonResponseCallback.Listener<SplashScreenRspData> listener,
            CommonResponseCallback.ErrorListener errorListener);

}
