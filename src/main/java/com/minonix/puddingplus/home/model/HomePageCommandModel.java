/*
 * Contract for sending a home-page command asynchronously. The response is delivered untyped as
 * Object or as an error.
 */
package com.minonix.puddingplus.home.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.JuanReqMasterCmdData;

public interface HomePageCommandModel extends PlusBaseService {
    void sendHomePageCommand(JuanReqMasterCmdData reqData, CommonResponseCallback.Listener<Object> listener,
                             CommonResponseCallback.ErrorListener errorListener);
}
