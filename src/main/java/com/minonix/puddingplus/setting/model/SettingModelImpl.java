/*
 * Implements SettingModel by forwarding each call unchanged to the ApiHelper singleton, with the
 * context inherited from AbstractServiceImpl added as the first argument. Nothing is validated,
 * cached or transformed here. Parameters and both listeners pass straight through, so success and
 * failure reach the caller's callbacks as ApiHelper reports them.
 */
package com.minonix.puddingplus.setting.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.PuddingInfoData;
import com.minonix.puddingplus.network.ApiHelper;

public class SettingModelImpl extends AbstractServiceImpl implements SettingModel{

    /**
     * Handed to AbstractServiceImpl, whose context field is passed to ApiHelper on every call
     * below.
     */
    public SettingModelImpl(Context context) {
        super(context);
    }

    @Override
    public void transManager(JuanReqData param, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        // A null param or listener is passed on as it is, and ApiHelper decides how to handle it.
        ApiHelper.getInstance().transManager(context,param, listener, errorListener);
    }

    @Override
    public void deleteMaster(JuanReqData param, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().deleteMaster(context,param,listener,errorListener);
    }

    @Override
    public void setPuddingSound(JuanReqData param, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().setPuddingSound(context,param,listener,errorListener);
    }

    @Override
    public void updateMasterRemark(JuanReqData param, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().updateMasterRemark(context,param,listener,errorListener);
    }

    @Override
    public void updateSecurityTime(JuanReqData param, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().updateSecurityTime(context,param,listener,errorListener);
    }

    @Override
    public void setNightMode(JuanReqData param, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().setNightMode(context, param, listener,errorListener);
    }

    @Override
    public void autoDenfense(JuanReqData param, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().autoDenfense(context,param,listener,errorListener);
    }

    /**
     * The only method with a typed result: PuddingInfoData reaches the listener in whatever form
     * ApiHelper delivers it.
     */
    @Override
    public void getPuddingInfo(JuanReqData param, CommonResponseCallback.Listener<PuddingInfoData> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().getPuddingInfo(context,param,listener,errorListener);
    }
}
