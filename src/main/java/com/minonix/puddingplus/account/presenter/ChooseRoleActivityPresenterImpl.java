/*
 * Sends a chosen role name to the server as the user's name and, on success, writes it into the
 * locally stored login data. uploadRole shows a loading state and issues updateUserName through
 * AccountModel. In either callback it hides loading and reports to the view. Each view call is
 * guarded because the view may have detached before the response arrives.
 */
package com.minonix.puddingplus.account.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.puddingplus.account.model.AccountModel;
import com.minonix.puddingplus.account.model.AccountModelImpl;
import com.minonix.puddingplus.account.ui.view.ChooseRoleActivityView;
import com.minonix.puddingplus.bean.UpdateUserName;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.SerialUtil;

public class ChooseRoleActivityPresenterImpl extends BasePresenter<ChooseRoleActivityView> implements ChooseRoleActivityPresenter{

    private AccountModel accountModel;

    public ChooseRoleActivityPresenterImpl(Context context){
        accountModel = new AccountModelImpl(context);
    }

    @Override
    public void uploadRole(final String roleName) {
        if(getActivityView() != null ) {
            getActivityView().showLoading("");
        }
        UpdateUserName updateName = new UpdateUserName();
        updateName.setName(roleName);
        accountModel.updateUserName(updateName, new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    // The local copy is updated only while a view is still attached, and before
                    // the view hears of success, so a view that reads LoginData on success already
                    // sees the new name.
                    saveLocalName(roleName);
                    getActivityView().uploadRoleSuccess(roleName);
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable throwable) {
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    // ApiUtil turns the raw Throwable into an ApiException the view can show.
                    ApiException error = ApiUtil.getApiException(throwable);
                    getActivityView().uploadRoleError(error);
                }
            }
        });
    }

    private void saveLocalName(String roleName){
        // When no login data is stored, nothing is written locally and only the server holds the
        // new name.
        LoginData loginData = SerialUtil.readLoginData();
        if(loginData != null ){
            loginData.setName(roleName);
            AccountUtil.setLoginData(loginData);
        }

    }
}
