/*
 * Requests a password-recovery verification code for the phone entered on the first recovery
 * screen. The request, language choice and callbacks match
 * ForgetPwdCodeActivityPresenterImpl.sendValidCode: usage "password", "zh" for "+86" and "en"
 * otherwise. Loading is shown before the call and hidden in either callback, and the view is
 * called only while one is attached.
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
import com.minonix.puddingplus.account.ui.view.ForgetPwdPhoneActivityView;
import com.minonix.puddingplus.bean.ValidCodeData;
import com.minonix.puddingplus.bean.ValidCodeReq;

public class ForgetPwdPhoneActivityPresenterImpl extends BasePresenter<ForgetPwdPhoneActivityView> implements ForgetPwdPhoneActivityPresenter{

    private AccountModel accountModel;

    public ForgetPwdPhoneActivityPresenterImpl(Context context){
        accountModel = new AccountModelImpl(context);
    }

    @Override
    public void sendValidCode(String phone, String pcode) {
        if(getActivityView() != null ) {
            getActivityView().showLoading("");
        }
        ValidCodeReq validCodeReq = new ValidCodeReq();
        // The phone goes out as typed, without the Util.getPhone normalisation that the reset
        // request applies.
        validCodeReq.setPhone(phone);
        validCodeReq.setUsage("password");
        validCodeReq.setPcode(pcode);
        // pcode must be non-null; any prefix other than "+86" selects English.
        if (pcode.equals("+86")) {
            validCodeReq.setLang("zh");
        } else {
            validCodeReq.setLang("en");
        }
        accountModel.sendValidCode(validCodeReq, new CommonResponseCallback.Listener<ValidCodeData>() {

            @Override
            public void onResponse(BaseResponse<ValidCodeData> response) {
                try{
                    if (getActivityView() != null) {
                        getActivityView().hideLoading();
                    }
                    // Success is reported only when both the response and its data exist;
                    // otherwise only loading is hidden.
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
                    // The raw Throwable becomes an ApiException before the view sees it.
                    ApiException error = ApiUtil.getApiException(throwable);
                    getActivityView().sendVCodeError(error);
                }
            }
        });
    }


}
