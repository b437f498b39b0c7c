/*
 * Refreshes master data from the network through a MasterInfoModel and writes the results into the
 * account state held by AccountUtil. It then tells the view which request finished: code 1 for the
 * detail request, 2 for the list request. Both failures go to the same getMasterInfoError call, so
 * the error alone does not say which request failed. The list request merges server entries with
 * locally known masters before saving them into the login data.
 */
package com.minonix.puddingplus.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.MainctrlListData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.SharedPreferencesUtil;
import com.minonix.puddingplus.home.model.MasterInfoModel;
import com.minonix.puddingplus.home.model.MasterInfoModelImpl;
import com.minonix.puddingplus.home.ui.view.MasterInfoView;

import java.util.ArrayList;

public class MasterInfoPresenterImpl extends BasePresenter<MasterInfoView> implements MasterInfoPresenter{

    private MasterInfoModel model;

    public MasterInfoPresenterImpl(Context context){
        model = new MasterInfoModelImpl(context);
    }

    @Override
    public void getMasterDetailFromNet() {
        String masterId = AccountUtil.getCurrentMasterId();
        JuanReqData juanReqData = new JuanReqData();
        // The current master id from AccountUtil is sent as the mainctl field.
        juanReqData.setMainctl(masterId);
        model.getMasterDetail(juanReqData, new CommonResponseCallback.Listener<MasterDetail>() {
            @Override
            public void onResponse(BaseResponse<MasterDetail> response) {
                if (getActivityView() != null && response != null && response.getData() != null) {
                    // The detail is stored and the loaded flag set before the view is notified, so
                    // the view can read the fresh detail in its callback.
                    AccountUtil.setMasterDetail(response.getData());
                    SharedPreferencesUtil.setMasterDetailLoaded();
                    getActivityView().getMasterInfoSuccess(1);
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable e) {
                if (getActivityView() != null) {
                    ApiException apiException = ApiUtil.getApiException(e);
                    getActivityView().getMasterInfoError(apiException);
                }
            }
        });
    }

    @Override
    public void getMainCtrlListFromNet() {
        JuanReqData juanReqData = new JuanReqData();
        model.getMainCtrlList(juanReqData, new CommonResponseCallback.Listener<MainctrlListData>() {
            @Override
            public void onResponse(BaseResponse<MainctrlListData> response) {
                if (getActivityView() != null && response != null && response.getData() != null) {
                    ArrayList<MasterDetail> masters = response.getData().getMasters();
                    //这里去处理masters里面的数据
                    MasterDetail currentMaster = AccountUtil.getCurrentMaster();
                    if (currentMaster != null && masters != null) {
                        // Each slot is replaced by remove(i) followed by add(i), which keeps the
                        // list size and order, so index i stays valid throughout.
                        for (int i = masters.size() - 1; i >= 0; i--) {
                            MasterDetail master = masters.get(i);
                            if (master != null) {
                                // Only masters already known to AccountUtil are merged. Unknown
                                // ones stay in the list exactly as the server returned them.
                                MasterDetail itemMaster = AccountUtil.getMasterById(master.getId());
                                if (itemMaster != null) {
                                    MasterDetail detail = masters.get(i).getDetail();
                                    if (detail != null) {
                                        //如果是当前这个主控替换
                                        boolean isNeedReplace = TextUtils.equals(currentMaster.getId(), detail.getId());
                                        if (isNeedReplace) {
                                            AccountUtil.setMasterDetail(detail);
                                        }
                                    } else {
                                        //没有detail时用返回的基本信息更新本地主控
                                        itemMaster.setName(master.getName());
                                        itemMaster.setDefense(master.isDefense());
                                        itemMaster.setBattery(master.getBattery());
                                        itemMaster.setPower(master.isPower());
                                        itemMaster.setPowerSupply(master.isPowerSupply());
                                    }
                                    masters.remove(i);
                                    masters.add(i, detail == null ? itemMaster : detail);
                                }
                                //是否当前主控
                                if (TextUtils.equals(currentMaster.getId(), master.getId())) {
                                    masters.get(i).setUsed(true);
                                }
                            }
                        }
                    }
                    // With no current master or no list, the merge is skipped, and the server
                    // list, possibly null, is still written to the login data.
                    LoginData loginData = AccountUtil.getLoginData();
                    if (loginData != null) {
                        loginData.setMasters(masters);
                        AccountUtil.setLoginData(loginData);
                    }
                    getActivityView().getMasterInfoSuccess(2);
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable e) {
                if (getActivityView() != null) {
                    ApiException apiException = ApiUtil.getApiException(e);
                    getActivityView().getMasterInfoError(apiException);
                }
            }
        });
    }

}
