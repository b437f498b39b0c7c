/*
 * Each call builds a request, hands it to a BindModel that runs it asynchronously, and routes the
 * outcome back to the attached AddBabyInfoActivityView. Success and error callbacks read the view
 * through getActivityView and skip it when it is null, so responses that arrive after the view
 * detaches are dropped. Failures are first turned into an ApiException by ApiUtil, so the view
 * always gets one error type. Only uploadBabyImage drives a loading indicator: it is shown before
 * the request and hidden on both outcomes.
 */
package com.minonix.puddingplus.bind.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.pudding.configwifi.data.BabyInfoData;
import com.minonix.puddingplus.bean.AddBabyInfoReq;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.UploadBabyAvatarData;
import com.minonix.puddingplus.bind.model.BindModel;
import com.minonix.puddingplus.bind.model.BindModelImpl;
import com.minonix.puddingplus.bind.ui.view.AddBabyInfoActivityView;
import com.minonix.puddingplus.common.AccountUtil;

import java.util.List;

public class AddBabyInfoActivityPresenterImpl extends BasePresenter<AddBabyInfoActivityView> implements
        AddBabyInfoActivityPresenter {
    private BindModel model;

    /**
     * The context goes straight into BindModelImpl; the presenter keeps no other reference to it.
     */
    public AddBabyInfoActivityPresenterImpl(Context context) {
        model = new BindModelImpl(context);
    }


    @Override
    public void addBabyInfo(final String nickname, final String birthday, final String sex) {
        AddBabyInfoReq req = new AddBabyInfoReq();
        req.setNickname(nickname);
        req.setBirthday(birthday);
        req.setSex(sex);
        // The baby is attached to whichever master AccountUtil currently marks as selected, so
        // that selection has to be set before this call.
        req.setMainctl(AccountUtil.getCurrentMasterId());
        model.addBabyInfo(req, new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> baseResponse) {
                // Any exception thrown by the view's handler is caught and only printed, so a
                // failing UI update does not propagate into the network callback.
                try {
                    AddBabyInfoActivityView activityView = getActivityView();
                    if (activityView != null) {
                        // The view gets back the values it submitted, not anything from the
                        // response, whose Object payload is ignored.
                        activityView.addBabyInfoSuccess(nickname, birthday, sex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable e) {
                AddBabyInfoActivityView activityView = getActivityView();
                if (activityView != null) {
                    ApiException apiException = ApiUtil.getApiException(e);
                    activityView.addBabyInfoError(apiException);
                }

            }
        });
    }


    @Override
    public void getBabyInfo() {
        // A freshly constructed JuanReqData with no fields set is sent.
        JuanReqData data = new JuanReqData();
        model.getBabyInfo(data, new CommonResponseCallback.Listener<List<BabyInfoData>>() {
            @Override
            public void onResponse(BaseResponse<List<BabyInfoData>> listBaseResponse) {
                try {
                    // A null response or null data list triggers neither the success nor the error
                    // callback, so the view hears nothing in that case; an empty list is still
                    // passed on.
                    if (listBaseResponse != null && listBaseResponse.getData() != null) {
                        AddBabyInfoActivityView activityView = getActivityView();
                        if (activityView != null) {
                            activityView.getBabyInfoSuccess(listBaseResponse.getData());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable e) {
                AddBabyInfoActivityView activityView = getActivityView();
                if (activityView != null) {
                    ApiException apiException = ApiUtil.getApiException(e);
                    activityView.getBabyInfoError(apiException);
                }
            }
        });
    }

    @Override
    public void uploadBabyImage(final String imgPath) {
        // The loading indicator is shown with an empty message before the upload starts.
        if (getActivityView() != null) {
            getActivityView().showLoading("");
        }
        model.uploadBabyImage(imgPath, new CommonResponseCallback.Listener<UploadBabyAvatarData>() {
            @Override
            public void onResponse(BaseResponse<UploadBabyAvatarData> uploadBabyAvatarDataBaseResponse) {
                try {
                    // Loading is hidden before the data check, so it disappears even when the
                    // response carries no data.
                    if (getActivityView() != null) {
                        getActivityView().hideLoading();
                    }
                    if (uploadBabyAvatarDataBaseResponse != null
                            && uploadBabyAvatarDataBaseResponse.getData() != null
                            && getActivityView() != null) {
                        // imgPath is handed back with the server data so the view can pair the
                        // uploaded avatar with the local file.
                        getActivityView().uploadBabyImageSuccess(uploadBabyAvatarDataBaseResponse.getData(), imgPath);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable e) {
                // On failure the indicator is hidden first, then the converted ApiException is
                // reported.
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    ApiException apiException = ApiUtil.getApiException(e);
                    getActivityView().uploadBabyImageError(apiException);
                }

            }
        });

    }
}
