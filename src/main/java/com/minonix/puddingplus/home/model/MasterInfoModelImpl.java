/*
 * Meets the MasterInfoModel contract by passing each call to the shared ApiHelper instance,
 * together with the context stored by the AbstractServiceImpl superclass. Detail, status and
 * bound-device-list requests take JuanReqData. The command call takes JuanReqMasterCmdData plus a
 * separate command string. In every case the results and failures go back through the caller's
 * listeners without any change here, and the class itself holds no state beyond the inherited
 * context.
 */
package com.minonix.puddingplus.home.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.JuanReqMasterCmdData;
import com.minonix.puddingplus.bean.MainctrlListData;
import com.minonix.puddingplus.bean.MasterStatusData;
import com.minonix.puddingplus.network.ApiHelper;

/**
 * 设备信息
 */

public class MasterInfoModelImpl extends AbstractServiceImpl implements MasterInfoModel {


    public MasterInfoModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getMasterDetail(JuanReqData params, CommonResponseCallback.Listener<MasterDetail> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().getMasterDetail(context,params,listener,errorListener);
    }

    @Override
    public void getMasterStatus(JuanReqData params, CommonResponseCallback.Listener<MasterStatusData> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().getMasterStatus(context,params,listener,errorListener);
    }

    @Override
    public void getMainCtrlList(JuanReqData params, CommonResponseCallback.Listener<MainctrlListData> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().getMainCtrlList(context,params,listener,errorListener);

    }

    @Override
    public void sendMasterCmd(JuanReqMasterCmdData reqData, String cmd, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The command string is passed as its own argument next to reqData, so the same request
        // data can carry different commands.
        ApiHelper.getInstance().sendMasterCmd(context,reqData,cmd,listener,errorListener);
    }
}
