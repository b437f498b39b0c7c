/*
 * Builds request objects, hands them to an AllResourceModel created from the given Context, and
 * routes each asynchronous result back to the attached view. Every callback first checks that a
 * view is still attached, so a result that arrives after the view is gone is dropped. Only the
 * resource request shows a loading indicator around the call.
 */
package com.minonix.puddingplus.home.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.HomeCatModluesData;
import com.minonix.puddingplus.bean.HomePageModulesSelectRspData;
import com.minonix.puddingplus.bean.HomePageSelectReq;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.home.model.AllResourceModel;
import com.minonix.puddingplus.home.model.AllResourceModelImpl;
import com.minonix.puddingplus.home.ui.view.AllResourceSelectView;

public class AllResourceSelectPresenterImpl extends BasePresenter<AllResourceSelectView> implements AllResourceSelectPresenter {

    private AllResourceModel model;

    public AllResourceSelectPresenterImpl(Context context) {
        model = new AllResourceModelImpl(context);
    }

    @Override
    public void getCateOrModulesResourceData(int moduleId, final int page, int pagesize) {
        // The indicator is shown before the request and hidden in both the success and the error
        // callback, but only if a view is still attached at that point.
        getActivityView().showLoading("");
        HomePageSelectReq req = new HomePageSelectReq();
        // The numeric id is sent as text and the type is fixed to "mod". For example, moduleId 12
        // becomes id "12" with type "mod".
        req.setId(moduleId + "");
        req.setType("mod");
        req.setPage(page);
        req.setPagesize(pagesize);
        model.getCateOrModulesResourceData(req, new CommonResponseCallback.Listener<HomeCatModluesData>() {
            @Override
            public void onResponse(BaseResponse<HomeCatModluesData> response) {
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    // A response with no body or no data clears the loading indicator and leaves
                    // the view's current content unchanged.
                    if (response != null && response.getData() != null) {
                        getActivityView().setData(response.getData());
                    }
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable e) {
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    ApiException apiException = ApiUtil.getApiException(e);
                    // Errors that ApiUtil cannot map to an ApiException are not passed on to the
                    // view.
                    if (apiException != null) {
                        getActivityView().getResourceError(apiException);
                    }
                }
            }
        });

    }

    @Override
    public void getModulesData(int irrelevantId) {
        // The module list request is sent with no fields set here, and no loading indicator is
        // shown for it.
        JuanReqData req = new JuanReqData();
        model.getModulesData(req, new CommonResponseCallback.Listener<HomePageModulesSelectRspData>() {
            @Override
            public void onResponse(BaseResponse<HomePageModulesSelectRspData> response) {
                if (getActivityView() != null) {
                    if (response != null && response.getData() != null) {
                        getActivityView().setFilterModules(response.getData().getList());
                    }
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable e) {
                if (getActivityView() != null) {
                    ApiException apiException = ApiUtil.getApiException(e);
                    // Unlike the resource request, this path passes the mapped exception on
                    // without checking it for null.
                    getActivityView().getModulesError(apiException);
                }
            }
        });
    }
}
