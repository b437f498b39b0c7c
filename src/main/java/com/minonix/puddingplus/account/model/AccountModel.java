/*
 * Declares the asynchronous account operations the presenters use: sign-in, registration,
 * verification codes, password reset and change, logout, profile updates and avatar upload. Every
 * method returns nothing; results come back through the success listener, typed by the payload the
 * server returns, or through the error listener as a Throwable. Most profile changes take a
 * JuanReqData, so subclasses such as the UpdateUserName used by ChooseRoleActivityPresenterImpl
 * can be passed.
 */
package com.minonix.puddingplus.account.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.LoginReq;
import com.minonix.puddingplus.bean.RegisterReq;
import com.minonix.puddingplus.bean.ResetDataReq;
import com.minonix.puddingplus.bean.UploadUserAvatarData;
import com.minonix.puddingplus.bean.ValidCodeData;
import com.minonix.puddingplus.bean.ValidCodeReq;

public interface AccountModel extends PlusBaseService{

    /**
     * Login and registration both deliver LoginData to their success listener.
     */
    void login(LoginReq req, CommonResponseCallback.Listener<LoginData> successListener, CommonResponseCallback.ErrorListener
            errorListener);

    void register(RegisterReq req, CommonResponseCallback.Listener<LoginData> successListener, CommonResponseCallback.ErrorListener
            errorListener);

    void sendValidCode(ValidCodeReq req, CommonResponseCallback.Listener<ValidCodeData> successListener, CommonResponseCallback.ErrorListener
            errorListener);

    void resetPwd(ResetDataReq req, CommonResponseCallback.Listener<Object> successListener, CommonResponseCallback.ErrorListener
            errorListener);

    void logout(JuanReqData req, CommonResponseCallback.Listener<Object> successListener, CommonResponseCallback.ErrorListener
            errorListener);

    void updateUserName(JuanReqData req, CommonResponseCallback.Listener<Object> successListener, CommonResponseCallback.ErrorListener
            errorListener);

    void updatePwd(JuanReqData req, CommonResponseCallback.Listener<Object> successListener, CommonResponseCallback.ErrorListener
            errorListener);

    void updatePhone(JuanReqData req, CommonResponseCallback.Listener<Object> successListener, CommonResponseCallback.ErrorListener
            errorListener);

    void checkRegister(JuanReqData req, CommonResponseCallback.Listener<Object> successListener, CommonResponseCallback.ErrorListener
            errorListener);

    /**
     * Takes a local file path rather than a request object, and returns UploadUserAvatarData;
     * updateAvatar is a separate call with its own request.
     */
    void uploadUserImage(String filePath, CommonResponseCallback.Listener<UploadUserAvatarData> successListener,CommonResponseCallback.ErrorListener
            errorListener);

    void updateAvatar(JuanReqData req, CommonResponseCallback.Listener<Object> successListener, CommonResponseCallback.ErrorListener
            errorListener);
}
