/*
 * Loads growth plan data for the attached view. It builds a request, passes it to a
 * GrowthPlanModelImpl created from the constructor's Context, and routes the asynchronous result
 * back. Both callbacks hide the loading indicator first. Success forwards the payload, and failure
 * forwards an ApiException converted from the Throwable. Results that arrive when no view is
 * attached are dropped.
 */
package com.minonix.puddingplus.growthplan.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.GrowthPlanData;
import com.minonix.puddingplus.bean.GrowthPlanReq;
import com.minonix.puddingplus.growthplan.model.GrowthPlanModel;
import com.minonix.puddingplus.growthplan.model.GrowthPlanModelImpl;
import com.minonix.puddingplus.growthplan.ui.view.GrowthPlanView;

public class GrowthPlanPresenterImpl extends BasePresenter<GrowthPlanView> implements
        GrowthPlanPresenter {
    private GrowthPlanModel model;

    public GrowthPlanPresenterImpl(Context context) {
        model = new GrowthPlanModelImpl(context);
    }

    @Override
    public void getGrowthPlanData() {
        // No fields are set on the request here, so it is sent in its default state.
        GrowthPlanReq req = new GrowthPlanReq();
        model.getGrowthPlanData(req, new CommonResponseCallback.Listener<GrowthPlanData>() {
            @Override
            public void onResponse(BaseResponse<GrowthPlanData> response) {
                // The view may be gone by the time the response arrives, so each callback checks
                // it first.
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    // A null response or null data hides the loader but calls neither the success
                    // nor the error method, so the screen keeps its current state.
                    if (response != null && response.getData() != null) {
                        getActivityView().getGrowthPlanDataSuccess(response.getData());
                    }
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable error) {
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    // ApiUtil turns any Throwable into the single ApiException type the view
                    // accepts.
                    ApiException ae = ApiUtil.getApiException(error);
                    getActivityView().getGrowthPlanDataError(ae);
                }
            }
        });
    }
}
