/*
 * Contract for fetching the home page's module selection and the resources of a category or
 * module. Both are asynchronous calls whose results arrive through the success or error listener.
 */
package com.minonix.puddingplus.home.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.HomeCatModluesData;
import com.minonix.puddingplus.bean.HomePageModulesSelectRspData;
import com.minonix.puddingplus.bean.JuanReqData;

public interface AllResourceModel extends PlusBaseService{
    void getModulesData(JuanReqData params, CommonResponseCallback.Listener<HomePageModulesSelectRspData> listener, CommonResponseCallback.ErrorListener errorListener);

    void getCateOrModulesResourceData(JuanReqData params, CommonResponseCallback.Listener<HomeCatModluesData> listener, CommonResponseCallback.ErrorListener errorListener);
}
