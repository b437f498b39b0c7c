/*
 * Implements UpdateModel by passing each call unchanged to the shared ApiHelper instance, together
 * with the context held by AbstractServiceImpl. It keeps no other state. Callbacks are handed
 * straight through, so how and when they fire is decided by ApiHelper.
 */
package com.minonix.puddingplus.update.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.CheckMasterReq;
import com.minonix.puddingplus.bean.CheckUpdateReqData;
import com.minonix.puddingplus.bean.CheckUpdateRspData;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.MasterMaxData;
import com.minonix.puddingplus.bean.MasterUpdateData;
import com.minonix.puddingplus.bean.PushMessageRspData;
import com.minonix.puddingplus.network.ApiHelper;

import java.util.List;

public class UpdateModelImpl extends AbstractServiceImpl implements UpdateModel {
    /**
     * The superclass stores this context as the `context` field that every call below passes on.
     */
    public UpdateModelImpl(Context context) {
        super(context);
    }

    @Override
    public void checkUpdate(CheckUpdateReqData reqDat, CommonResponseCallback.Listener<List<CheckUpdateRspData>> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().checkUpdate(context, reqDat, listener, errorListener);
    }

    @Override
    public void checkMasterUpdate(CheckMasterReq req, CommonResponseCallback.Listener<MasterUpdateData> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().checkMasterUpdate(context, req, listener, errorListener);
    }

    @Override
    public void getMasterMaxVersion(JuanReqData reqData, CommonResponseCallback.Listener<MasterMaxData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // Presenters pass request subclasses such as GetMasterMaxVersionReq here as JuanReqData.
        ApiHelper.getInstance().getMasterMaxVersion(context, reqData, listener, errorListener);
    }

    @Override
    public void forceUpdateMaxVersion(JuanReqData reqData, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().forceUpdateMaxVersion(context, reqData, listener, errorListener);
    }

    @Override
    public void getMasterUpdateFeature(JuanReqData reqData, CommonResponseCallback.Listener<PushMessageRspData> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().getMasterUpdateFeature(context, reqData, listener, errorListener);
    }

}
