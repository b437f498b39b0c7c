/*
 * Sends the chosen sound role to the server through SettingModel and drives the sound screen's
 * loading and result states. setPuddingSound shows loading and sends a SettingSoundReq holding
 * only the role. Both callbacks hide loading before reporting success or an ApiException, and they
 * skip all of this once no view is attached.
 */
package com.minonix.puddingplus.setting.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.SettingSoundReq;
import com.minonix.puddingplus.setting.model.SettingModel;
import com.minonix.puddingplus.setting.model.SettingModelImpl;
import com.minonix.puddingplus.setting.ui.view.SettingSoundActivityView;

public class SettingSoundActivityPresenterImpl extends BasePresenter<SettingSoundActivityView> implements SettingSoundActivityPresenter {
    /**
     * Public field, created in the constructor; every sound request goes through it.
     */
    public SettingModel mSettingModel;

    public SettingSoundActivityPresenterImpl(Context context) {
        mSettingModel = new SettingModelImpl(context);

    }

    @Override
    public void setPuddingSound(final String role) {

        // A view must be attached when this is called, since showLoading runs without a null
        // check.
        getActivityView().showLoading("");

        SettingSoundReq reqData = new SettingSoundReq();

        // The role string is passed through as given, with no check for null or empty.
        reqData.setRole(role);

        mSettingModel.setPuddingSound(reqData, new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {

                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    // The response body is not read; any delivered response counts as success, and
                    // nothing is stored locally.
                    getActivityView().setPuddingSoundSuccess();
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable error) {
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    ApiException exception = ApiUtil.getApiException(error);
                    getActivityView().setPuddingSoundError(exception);
                }
            }
        });
    }
}
