/*
 * Changes the signed-in user's password. updatePwd shows a loading indicator and builds a request
 * from the stored user id and both passwords, each passed through PasswordUtil.getJuanPassword. It
 * then hands the request to the account model, which answers through one of two callbacks. Both
 * callbacks hide the indicator and tell the view of success, or of the ApiException derived from
 * the failure; they do nothing when no view is attached.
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
import com.minonix.puddingplus.account.ui.view.UpdatePasswordActivityView;
import com.minonix.puddingplus.bean.UpdatePasswordReq;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.PasswordUtil;

/**
 * <p/>
 * 修改密码P类具体实现
 * <p/>
 */
public class UpdatePasswordActivityPresenterImpl extends BasePresenter<UpdatePasswordActivityView> implements UpdatePasswordActivityPresenter {

    /**
     * Built once in the constructor from the given Context and used for every request.
     */
    private AccountModel accountModel;

    public UpdatePasswordActivityPresenterImpl(Context context) {
        accountModel = new AccountModelImpl(context);
    }

    @Override
    public void updatePwd(String oldPwd, String newPwd) {
        if (getActivityView() != null) {
            getActivityView().showLoading("");
        }

        UpdatePasswordReq updatePasswordReq = new UpdatePasswordReq();
        updatePasswordReq.setUserId(AccountUtil.getUserId());
        updatePasswordReq.setOldPasswd(PasswordUtil.getJuanPassword(oldPwd));
        updatePasswordReq.setNewPasswd(PasswordUtil.getJuanPassword(newPwd));


        // The call returns without waiting, so the view stays in its loading state until one of
        // the two listeners below runs.
        accountModel.updatePwd(updatePasswordReq, new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {
                if (getActivityView() != null){
                    getActivityView().hideLoading();
                    getActivityView().updatePwdSucceed();
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable t) {
                if (getActivityView() != null){
                    getActivityView().hideLoading();
                    ApiException apiException = ApiUtil.getApiException(t);
                    getActivityView().updatePwdError(apiException);
                }
            }
        });



    }

}
