/*
 * Sends the user's feedback content and contact through the suggest model and reports the outcome
 * to the attached view. It shows a loading indicator, builds a SuggestReqData and passes two
 * callbacks. Either callback hides the loading before calling the view's success or error method.
 * Every view call is skipped when no view is attached, so an answer that arrives after detach is
 * dropped.
 */
package com.minonix.puddingplus.setting.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.SuggestReqData;
import com.minonix.puddingplus.setting.model.SuggestModel;
import com.minonix.puddingplus.setting.model.SuggestModelImpl;
import com.minonix.puddingplus.setting.ui.view.SuggestView;

/**
 * Sends the user's feedback and tells the view how it went.
 */
public class SuggestPresenterImpl extends BasePresenter<SuggestView> implements SuggestPresenter {
    private SuggestModel suggestModel;

    public SuggestPresenterImpl(Context context) {
        suggestModel = new SuggestModelImpl(context);
    }

    @Override
    public void addSuggestInfo(String content, String contact) {
        // The null check lets the call run even with no view attached; the request is then still
        // sent.
        if (getActivityView() != null) {
            getActivityView().showLoading("");
        }
        SuggestReqData reqData = new SuggestReqData();
        reqData.setContent(content);
        reqData.setContact(contact);
        suggestModel.addSuggestInfo(reqData, new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {
                // The view is checked again here because it may have detached while the request
                // was in flight.
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    getActivityView().addSuggestSuccess();
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable error) {
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    // The view's error method takes an ApiException, so the raw throwable is
                    // converted first.
                    ApiException exception = ApiUtil.getApiException(error);
                    getActivityView().addSuggestError(exception);
                }
            }
        });
    }
}
