/*
 * Implements the member operations by forwarding each request unchanged to the ApiHelper
 * singleton, together with the Context given to the constructor. It adds no logic of its own;
 * results reach the caller only through the listeners passed in.
 */
package com.minonix.puddingplus.member.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.Registed;
import com.minonix.puddingplus.network.ApiHelper;

public class MemberManagerModelImpl extends AbstractServiceImpl implements MemberManagerModel {


    public MemberManagerModelImpl(Context context) {
        // AbstractServiceImpl keeps the Context, and every call below reads it back through the
        // inherited context field.
        super(context);
    }

    @Override
    public void deleteUser(JuanReqData data, CommonResponseCallback.Listener<Object> CallBack,
                           CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().deleteUser(context, data, CallBack, errorListener);

    }

    @Override
    public void inviteUser(JuanReqData data, CommonResponseCallback.Listener<Registed> CallBack,
                           CommonResponseCallback.ErrorListener errorListener) {
        // Invite is the only call whose success listener is typed; it receives a Registed payload.
        ApiHelper.getInstance().inviteUser(context, data, CallBack, errorListener);
    }

    @Override
    public void updateUserName(JuanReqData data, CommonResponseCallback.Listener<Object> CallBack,
                               CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().updateUserName(context, data, CallBack, errorListener);
    }

    @Override
    public void updateUserRemark(JuanReqData data, CommonResponseCallback.Listener<Object> CallBack,
                                 CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().updateUserRemark(context, data, CallBack, errorListener);
    }
}
