/*
 * Drives the phone-number change for its view through the account model. checkRegister asks
 * whether a number can be used, sendValidCode requests a verification code for it, and updatePhone
 * submits the new number with that code and the account password. Each request is asynchronous,
 * and its listeners read getActivityView() afresh, skipping view calls when it is null.
 * sendValidCode and updatePhone show a loading indicator before sending and hide it in either
 * listener.
 */
package com.minonix.puddingplus.account.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.account.model.AccountModel;
import com.minonix.puddingplus.account.model.AccountModelImpl;
import com.minonix.puddingplus.account.ui.view.UpdatePhoneActivityView;
import com.minonix.puddingplus.bean.CheckRegist;
import com.minonix.puddingplus.bean.UpdatePhoneReq;
import com.minonix.puddingplus.bean.ValidCodeData;
import com.minonix.puddingplus.bean.ValidCodeReq;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.PasswordUtil;
import com.minonix.puddingplus.common.Util;

/**
 * <p/>
 * 修改手机号码P类具体实现
 * <p/>
 */
public class UpdatePhoneActivityPresenterImpl extends BasePresenter<UpdatePhoneActivityView> implements UpdatePhoneActivityPresenter {

    /**
     * Built in the constructor from the given Context and shared by all three requests.
     */
    AccountModel accountModel;

    public UpdatePhoneActivityPresenterImpl(Context context) {
        accountModel = new AccountModelImpl(context);
    }

    @Override
    public void checkRegister(String newPhone) {

        // No loading indicator is shown for this check, so the listeners below never hide one.
        CheckRegist checkRegistReq = new CheckRegist();
        checkRegistReq.setPhone(newPhone);

        accountModel.checkRegister(checkRegistReq, new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {

                try {
                    if (response != null) {
                        // Success is reported only when both the response and its data are
                        // non-null; otherwise the view hears nothing, and any exception thrown
                        // here is printed rather than passed on.
                        Object checkRegist = response.getData();

                        if (checkRegist != null && getActivityView() != null) {
                            getActivityView().checkRegisterSuccess();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable t) {
                if (getActivityView() != null) {
                    // Failures of this check go to the view's sendVCodeError, the same hook used
                    // when sending a code fails.
                    ApiException apiException = ApiUtil.getApiException(t);
                    getActivityView().sendVCodeError(apiException);
                }
            }
        });

    }

    @Override
    public void sendValidCode(String nickname, String type) {

        if (getActivityView() != null) {
            getActivityView().showLoading("");
        }

        ValidCodeReq validCodeReq = new ValidCodeReq();
        // The number passes through Util.getPhone before sending, and the usage string is fixed to
        // "modify-phone".
        validCodeReq.setPhone(Util.getPhone(nickname));
        validCodeReq.setUsage("modify-phone");
        validCodeReq.setPcode(type);
        // type is sent as the pcode and must be non-null, since equals is called on it: "+86"
        // selects language "zh", and any other value, e.g. "+1", selects "en".
        if (type.equals("+86")){
            validCodeReq.setLang("zh");
        }else {
            validCodeReq.setLang("en");
        }
        accountModel.sendValidCode(validCodeReq, new CommonResponseCallback.Listener<ValidCodeData>() {
            @Override
            public void onResponse(BaseResponse<ValidCodeData> response) {

                try {
                    if (getActivityView() != null) {
                        // The indicator is hidden before the null checks, so it also goes away
                        // when the response carries no data.
                        getActivityView().hideLoading();
                    }
                    if (response != null) {
                        ValidCodeData validCodeResp = response.getData();

                        if (validCodeResp != null && getActivityView() != null) {
                            getActivityView().sendVCodeSuccess();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable t) {

                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    ApiException apiException = ApiUtil.getApiException(t);
                    getActivityView().sendVCodeError(apiException);
                }
            }
        });

    }

    @Override
    public void updatePhone(String phone, String validCode, String password, String type) {

        if (getActivityView() != null) {
            getActivityView().showLoading("");
        }
        UpdatePhoneReq updatePhoneReq = new UpdatePhoneReq();
        updatePhoneReq.setUserId(AccountUtil.getUserId());
        updatePhoneReq.setNewPhone(Util.getPhone(phone));
        // The code is trimmed of surrounding whitespace; validCode must not be null.
        updatePhoneReq.setValidCode(validCode.trim());
        updatePhoneReq.setPassword(PasswordUtil.getJuanPassword(password));
        updatePhoneReq.setPcode(type);
        // Same language choice as in sendValidCode: "+86" gives "zh", anything else gives "en".
        if (type.equals("+86")){
            updatePhoneReq.setLang("zh");
        }else {
            updatePhoneReq.setLang("en");
        }

        accountModel.updatePhone(updatePhoneReq, new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {

                // Unlike the other two requests, success here is reported without looking at the
                // response or its data.
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    getActivityView().updatePhoneSucceed();
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable t) {

                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    ApiException apiException = ApiUtil.getApiException(t);
                    getActivityView().updatePhoneError(apiException);
                }
            }
        });

    }

}
