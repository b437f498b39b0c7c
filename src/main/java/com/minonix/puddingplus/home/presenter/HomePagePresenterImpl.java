/*
 * Requests home page content and operations info through a HomePageModel built from the given
 * Context and reports the results to the attached view. Both home page methods send the age as
 * text and report to the same success and error view methods; they differ only in which model call
 * they make. Operations info is stored through SerialUtil before the view is told.
 */
package com.minonix.puddingplus.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.HomePageData;
import com.minonix.puddingplus.bean.HomePageOperateData;
import com.minonix.puddingplus.bean.HomePageReq;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.common.SerialUtil;
import com.minonix.puddingplus.home.model.HomePageModel;
import com.minonix.puddingplus.home.model.HomePageModelImpl;
import com.minonix.puddingplus.home.ui.other.OperationUtil;
import com.minonix.puddingplus.home.ui.view.HomePageView;

public class HomePagePresenterImpl extends BasePresenter<HomePageView> implements HomePagePresenter {
    /**
     * Public and assigned once in the constructor; every request goes through it.
     */
    public HomePageModel mModel;

    public HomePagePresenterImpl(Context context){
        mModel = new HomePageModelImpl(context);
    }

    @Override
    public void getHomePageData(int age) {
        HomePageReq homePageReq = new HomePageReq();
        // Age is sent as text, so 3 becomes "3".
        homePageReq.setAge(age + "");
        mModel.getHomePageData(homePageReq,
            new CommonResponseCallback.Listener<HomePageData>() {
                @Override
                public void onResponse(BaseResponse<HomePageData> response) {
                    // Success is reported only when the response carries data. A null body or null
                    // data produces no view call at all, neither success nor error.
                    if (getActivityView() != null && response != null && response.getData() != null) {
                            getActivityView().getHomePageDataSuccess(response.getData());
                        }
                }
            }, new CommonResponseCallback.ErrorListener() {
                @Override
                public void onErrorResponse(Throwable e) {
                    if (getActivityView() != null) {
                        // The view receives whatever ApiUtil maps the throwable to, with no null
                        // check on it here.
                        ApiException apiException = ApiUtil.getApiException(e);
                        getActivityView().getHomePageDataError(apiException);
                }
            }
        });
    }

    @Override
    public void getHomePageDataS(int age) {
        HomePageReq homePageReq = new HomePageReq();
        homePageReq.setAge(age + "");
        // Same request and handling as getHomePageData, except that the model's getHomePageDataS
        // call is used.
        mModel.getHomePageDataS(homePageReq,
                new CommonResponseCallback.Listener<HomePageData>() {
                    @Override
                    public void onResponse(BaseResponse<HomePageData> response) {
                        if (getActivityView() != null && response != null && response.getData() != null) {
                            getActivityView().getHomePageDataSuccess(response.getData());
                        }
                    }
                }, new CommonResponseCallback.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable e) {
                        if (getActivityView() != null) {
                            ApiException apiException = ApiUtil.getApiException(e);
                            getActivityView().getHomePageDataError(apiException);
                        }
                    }
                });
    }


    @Override
    public void getHomeOperateInfo(String mainctl, final boolean keepon) {
        JuanReqData data = new JuanReqData();
        data.setMainctl(mainctl);
        mModel.getHomeOperateInfo(data,
            new CommonResponseCallback.Listener<HomePageOperateData>() {
                @Override
                public void onResponse(BaseResponse<HomePageOperateData> response) {
                    if (getActivityView() != null && response != null && response.getData() != null) {
                        HomePageOperateData operateData = response.getData();
                        // The cache is read before the new data overwrites it. On the first run
                        // there is nothing cached, so the data is stored without touching the
                        // animation count.
                        HomePageOperateData  cacheOperateData = SerialUtil.readHomePageOperateData();
                        //首次没有缓存
                        if (cacheOperateData == null) {
                            SerialUtil.writeHomePageOperateData(operateData);
                        } else {
                            //运营id变化时重置动画次数
                            if (!TextUtils.equals(operateData.getId(), OperationUtil.getLocalOperateId())) {
                                OperationUtil.resetOperationAnimationTiems();
                            }
                            SerialUtil.writeHomePageOperateData(operateData);
                        }
                        // keepon is passed back unchanged, so the view decides whether to carry on
                        // once the info is stored. Nothing is reported when the response has no
                        // data.
                        getActivityView().getHomeOperateInfoSuccess(keepon);
                    }
                }
            }, new CommonResponseCallback.ErrorListener() {
                @Override
                public void onErrorResponse(Throwable e) {

                    if (getActivityView() != null) {
                        ApiException apiException = ApiUtil.getApiException(e);
                        getActivityView().getHomeOperateInfoError(apiException);
                    }
                }
            });
    }

}
