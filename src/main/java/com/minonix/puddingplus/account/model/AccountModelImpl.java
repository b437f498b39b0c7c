/*
 * Implements AccountModel by forwarding each call unchanged to the shared ApiHelper instance,
 * adding the context held by AbstractServiceImpl. No request is checked or altered here and no
 * response is touched. Network behaviour, callback threading and error mapping are therefore
 * decided by ApiHelper, and the listeners passed in are handed straight on. Presenters each create
 * their own instance with their own context.
 */
package com.minonix.puddingplus.account.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.LoginReq;
import com.minonix.puddingplus.bean.RegisterReq;
import com.minonix.puddingplus.bean.ResetDataReq;
import com.minonix.puddingplus.bean.UploadUserAvatarData;
import com.minonix.puddingplus.bean.ValidCodeData;
import com.minonix.puddingplus.bean.ValidCodeReq;
import com.minonix.puddingplus.network.ApiHelper;

public class AccountModelImpl extends AbstractServiceImpl implements AccountModel {

    /**
     * AbstractServiceImpl stores the context, and every forwarding method below reads it back as
     * the context field.
     */
    public AccountModelImpl(Context context) {
        super(context);
    }

    @Override
    public void login(LoginReq req, CommonResponseCallback.Listener<LoginData> successListener,
                      CommonResponseCallback.ErrorListener errorListener) {
        // ApiHelper.getInstance() is fetched on every call, so each request uses whatever instance
        // it returns at that moment.
        ApiHelper.getInstance().login(context, req, successListener, errorListener);
    }

    @Override
    public void register(RegisterReq req, CommonResponseCallback.Listener<LoginData> successListener,
                         CommonResponseCallback.ErrorListener errorListener) {
        // Registration shares login's LoginData listener type, so a caller can treat both results
        // alike.
        ApiHelper.getInstance().register(context, req, successListener, errorListener);
    }

    @Override
    public void sendValidCode(ValidCodeReq req, CommonResponseCallback.Listener<ValidCodeData> successListener,
                              CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().sendValidCode(context, req, successListener, errorListener);
    }

    @Override
    public void resetPwd(ResetDataReq req, CommonResponseCallback.Listener<Object> successListener,
                         CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().resetPwd(context, req, successListener, errorListener);
    }

    @Override
    public void logout(JuanReqData req, CommonResponseCallback.Listener<Object> successListener,
                       CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().logout(context, req, successListener, errorListener);
    }

    @Override
    public void updateUserName(JuanReqData req, CommonResponseCallback.Listener<Object> successListener,
                               CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().updateUserName(context, req, successListener, errorListener);
    }

    @Override
    public void updatePwd(JuanReqData req, CommonResponseCallback.Listener<Object> successListener,
                          CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().updatePwd(context, req, successListener, errorListener);
    }

    @Override
    public void updatePhone(JuanReqData req, CommonResponseCallback.Listener<Object> successListener,
                            CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().updatePhone(context, req, successListener, errorListener);
    }

    @Override
    public void checkRegister(JuanReqData req, CommonResponseCallback.Listener<Object> successListener,
                              CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().checkRegister(context, req, successListener, errorListener);
    }

    @Override
    public void uploadUserImage(String filePath, CommonResponseCallback.Listener<UploadUserAvatarData> successListener,
                              CommonResponseCallback.ErrorListener errorListener) {
        // The file path goes to ApiHelper as given; this layer does not check that the file
        // exists.
        ApiHelper.getInstance().uploadUserImage(context, filePath, successListener, errorListener);
    }

    @Override
    public void updateAvatar(JuanReqData req, CommonResponseCallback.Listener<Object> successListener,
                            CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().updateAvatar(context, req, successListener, errorListener);
    }
}
