/*
 * Contract for three asynchronous home-page requests. getHomePageData and getHomePageDataS both
 * deliver HomePageData, and getHomeOperateInfo delivers HomePageOperateData. Each reports through
 * its success or error listener.
 */
package com.minonix.puddingplus.home.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.HomePageData;
import com.minonix.puddingplus.bean.HomePageOperateData;
import com.minonix.puddingplus.bean.JuanReqData;

public interface HomePageModel extends PlusBaseService {
    void getHomePageData(JuanReqData params, CommonResponseCallback.Listener<HomePageData> listener, CommonResponseCallback.ErrorListener errorListener);
    void getHomePageDataS(JuanReqData params, CommonResponseCallback.Listener<HomePageData> listener, CommonResponseCallback.ErrorListener errorListener);
    void getHomeOperateInfo(JuanReqData params, CommonResponseCallback.Listener<HomePageOperateData> listener, CommonResponseCallback.ErrorListener errorListener);

}
