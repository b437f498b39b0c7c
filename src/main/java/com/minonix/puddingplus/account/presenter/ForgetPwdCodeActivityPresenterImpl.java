/*
 * Drives the code-entry step of password recovery. sendValidCode asks for a verification code with
 * usage "password", and resetPwd submits phone, code and a hashed new password. Both pick the
 * message language from the dialling prefix, show loading first, and report back only if a view is
 * still attached. Errors are converted by ApiUtil into ApiException before they reach the view.
 */
package com.minonix.puddingplus.account.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.appcommon.util.MD5Util;
import com.minonix.puddingplus.account.model.AccountModel;
import com.minonix.puddingplus.account.model.AccountModelImpl;
import com.minonix.puddingplus.account.ui.view.ForgetPwdCodeActivityView;
import com.minonix.puddingplus.bean.ResetDataReq;
import com.minonix.puddingplus.bean.ValidCodeData;
import com.minonix.puddingplus.bean.ValidCodeReq;
import com.minonix.puddingplus.common.Util;

public class ForgetPwdCodeActivityPresenterImpl extends BasePresenter<ForgetPwdCodeActivityView> implements ForgetPwdCodeActivityPresenter{

    private AccountModel accountModel;

    public ForgetPwdCodeActivityPresenterImpl(Context context){
        accountModel = new AccountModelImpl(context);
    }

    @Override
    public void sendValidCode(String phone, String pcode) {
        if(getActivityView() != null ) {
            getActivityView().showLoading("");
        }
        ValidCodeReq validCodeReq = new ValidCodeReq();
        validCodeReq.setPhone(phone);
        validCodeReq.setUsage("password");
        validCodeReq.setPcode(pcode);
        // pcode must not be null because equals is called on it; only "+86" gives "zh", and every
        // other prefix, such as "+1", gives "en".
        if (pcode.equals("+86")) {
            validCodeReq.setLang("zh");
        } else {
            validCodeReq.setLang("en");
        }
        accountModel.sendValidCode(validCodeReq, new CommonResponseCallback.Listener<ValidCodeData>() {

            @Override
            public void onResponse(BaseResponse<ValidCodeData> response) {
                // Exceptions thrown by the view are caught and printed here, so they do not reach
                // the network callback.
                try{
                    if (getActivityView() != null) {
                        getActivityView().hideLoading();
                    }
                    // Loading is hidden for any response, but success is reported only when the
                    // body carries data; a response without data gets neither a success nor an
                    // error call on the view.
                    if(response != null && response.getData() != null){
                        if (getActivityView() != null) {
                            getActivityView().sendVCodeSuccess();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable throwable) {
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    ApiException error = ApiUtil.getApiException(throwable);
                    getActivityView().sendVCodeError(error);
                }
            }
        });
    }

    @Override
    public void resetPwd(String phone, String validCode, String newPwd, String pcode) {
        if(getActivityView() != null ) {
            getActivityView().showLoading("");
        }
        ResetDataReq resetDataReq = new ResetDataReq();
        // The phone is normalised through Util.getPhone here, while sendValidCode passes the phone
        // as typed.
        resetDataReq.setPhone(Util.getPhone(phone));
        resetDataReq.setValidcode(validCode);
        resetDataReq.setPcode(pcode);
        if (pcode.equals("+86")) {
            resetDataReq.setLang("zh");
        } else {
            resetDataReq.setLang("en");
        }
        // The new password is never sent in clear: the request carries the MD5 of a fixed prefix
        // joined to it, so changing that prefix changes every hash sent.
        resetDataReq.setNewpasswd(MD5Util.md5("geG^_s[3Kl" + newPwd));
        accountModel.resetPwd(resetDataReq, new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {

                // The response body is ignored; any successful response counts as a completed
                // reset.
                try{
                    if (getActivityView() != null) {
                        getActivityView().hideLoading();
                        getActivityView().resetPwdSuccess();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable throwable) {
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    ApiException error = ApiUtil.getApiException(throwable);
                    getActivityView().resetPwdError(error);
                }
            }
        });
    }
}
