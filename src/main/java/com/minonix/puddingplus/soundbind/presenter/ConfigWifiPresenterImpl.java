/*
 * Drives the Wi-Fi configuration screen by building requests and turning model replies into calls
 * on the ConfigWifiActivityView. Two models are built from the given context: one sends commands
 * to the current master, the other queries the configuration result. Result replies reach the view
 * only when getActivityView() returns one, and both failure paths return the caller's resultCode
 * with the error.
 */
package com.minonix.puddingplus.soundbind.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.GetConfigWifiResultReq;
import com.minonix.puddingplus.bean.JuanReqMasterCmdData;
import com.minonix.puddingplus.bean.WifiResultData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.home.model.MasterInfoModel;
import com.minonix.puddingplus.home.model.MasterInfoModelImpl;
import com.minonix.puddingplus.soundbind.model.ConfigWifiModel;
import com.minonix.puddingplus.soundbind.model.ConfigWifiModelImpl;
import com.minonix.puddingplus.soundbind.ui.view.ConfigWifiActivityView;

public class ConfigWifiPresenterImpl extends BasePresenter<ConfigWifiActivityView> implements ConfigWifiPresenter {

    private ConfigWifiModel configWifiModel;
    private MasterInfoModel masterInfoModel;

    public ConfigWifiPresenterImpl(Context context) {
        configWifiModel = new ConfigWifiModelImpl(context);
        masterInfoModel = new MasterInfoModelImpl(context);
    }


    @Override
    public void openMasterSoundWaveMode() {
        // The request targets the currently selected master, whose id is sent as mainctl with the
        // VoiceServer/startSoundWaveMode command.
        JuanReqMasterCmdData juanReqMasterCmdData = new JuanReqMasterCmdData();
        juanReqMasterCmdData.setMainctl(AccountUtil.getCurrentMasterId());
        masterInfoModel.sendMasterCmd(juanReqMasterCmdData, "VoiceServer/startSoundWaveMode", new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {

            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable tr) {
            }
        });
    }

    /**
     * resultCode is never sent; the callbacks only hold it and return it on failure, so a call
     * with resultCode 2 that fails yields getWifiConfigResultErro(apiE, 2). The from value goes
     * into the request.
     */
    @Override
    public void getWifiConfigResult(final int resultCode, String from) {
        GetConfigWifiResultReq req = new GetConfigWifiResultReq();
        req.setFrom(from);
        configWifiModel.getConfigWifiResult(req, new CommonResponseCallback.Listener<WifiResultData>() {
            @Override
            public void onResponse(BaseResponse<WifiResultData> response) {
                if (getActivityView() != null) {
                    // A reply without data counts as a failed query.
                    if (response != null && response.getData() != null) {
                        getActivityView().getWifiConfigResultSuccess(response.getData());
                    } else {
                        // An empty ApiException is used because no Throwable exists on this path.
                        getActivityView().getWifiConfigResultErro(new ApiException(), resultCode);
                    }
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable tr) {
                if (getActivityView() != null) {
                    // ApiUtil turns the raw Throwable, whatever its type, into the ApiException
                    // the view expects.
                    ApiException apiE = ApiUtil.getApiException(tr);
                    getActivityView().getWifiConfigResultErro(apiE,resultCode);
                }
            }
        });
    }
}
