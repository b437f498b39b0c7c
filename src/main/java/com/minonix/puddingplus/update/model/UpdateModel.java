/*
 * Declares the update-related server calls: the app update check, the master update check, the
 * master's max version, forcing a master update, and the master update feature text. Each call is
 * asynchronous and reports either to its listener or to its error listener.
 */
package com.minonix.puddingplus.update.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.CheckMasterReq;
import com.minonix.puddingplus.bean.CheckUpdateReqData;
import com.minonix.puddingplus.bean.CheckUpdateRspData;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.MasterMaxData;
import com.minonix.puddingplus.bean.MasterUpdateData;
import com.minonix.puddingplus.bean.PushMessageRspData;

import java.util.List;

public interface UpdateModel extends PlusBaseService {
    /**
     * The reply is a list of CheckUpdateRspData, matching the request's list of modules.
     */
    void checkUpdate(CheckUpdateReqData reqData, CommonResponseCallback.Listener<List<CheckUpdateRspData>> listener, CommonResponseCallback.ErrorListener errorListener);
    void checkMasterUpdate(CheckMasterReq req, CommonResponseCallback.Listener<MasterUpdateData> listener, CommonResponseCallback.ErrorListener errorListener);
    void getMasterMaxVersion(JuanReqData reqData, CommonResponseCallback.Listener<MasterMaxData> listener, CommonResponseCallback.ErrorListener errorListener);
    /**
     * The success body is an untyped Object; the callers shown use only whether the call
     * succeeded.
     */
    void forceUpdateMaxVersion(JuanReqData reqData, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener);
    void getMasterUpdateFeature(JuanReqData reqData, CommonResponseCallback.Listener<PushMessageRspData> listener, CommonResponseCallback.ErrorListener errorListener);
}
