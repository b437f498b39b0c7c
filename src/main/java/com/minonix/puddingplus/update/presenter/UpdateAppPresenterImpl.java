/*
 * Builds an app update-check request that carries the user id, the network state and this
 * package's name, version name and version code. It sends the request through UpdateModel. It then
 * reports either the response data or the mapped ApiException to the attached view. Both callbacks
 * do nothing when no view is attached at the time they fire.
 */
package com.minonix.puddingplus.update.presenter;

import android.content.Context;

import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.CheckUpdateModule;
import com.minonix.puddingplus.bean.CheckUpdateReqData;
import com.minonix.puddingplus.bean.CheckUpdateRspData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.NetworkUtil;
import com.minonix.puddingplus.update.model.UpdateModel;
import com.minonix.puddingplus.update.model.UpdateModelImpl;
import com.minonix.puddingplus.update.ui.other.UpdateUtil;
import com.minonix.puddingplus.update.ui.view.UpdateAppView;

import java.util.ArrayList;
import java.util.List;

public class UpdateAppPresenterImpl extends BasePresenter<UpdateAppView> implements UpdateAppPresenter {
    private UpdateModel updateModel;


    public UpdateAppPresenterImpl(Context mContext) {
        this.updateModel = new UpdateModelImpl(mContext);
    }




    public void checkAppVersion() {
        CheckUpdateReqData reqData = new CheckUpdateReqData();
        // The user id and network state identify the client; the module below describes the
        // installed app.
        reqData.setClientId(AccountUtil.getUserId());
        reqData.setNet(NetworkUtil.getNetState(BaseApplication.mApp));

        CheckUpdateModule module = new CheckUpdateModule();
        module.setName(UpdateUtil.getPackageName(BaseApplication.mApp));
        module.setVname(UpdateUtil.getVersionName(BaseApplication.mApp));
        module.setVcode(UpdateUtil.getVersionCode(BaseApplication.mApp));
        // The request takes a list of modules, and this app sends a single one describing itself.
        List<CheckUpdateModule> modules = new ArrayList<CheckUpdateModule>();
        modules.add(module);

        reqData.setModules(modules);

        updateModel.checkUpdate(reqData, new CommonResponseCallback.Listener<List<CheckUpdateRspData>>() {
            @Override
            public void onResponse(BaseResponse<List<CheckUpdateRspData>> response) {
                // Only a null response is dropped. The data itself is passed to the view as is,
                // even when null.
                if (getActivityView() != null && response != null) {
                    getActivityView().onCheckAppSuccess(response.getData());
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable t) {
                if (getActivityView() != null) {
                    // Converts the raw throwable into an ApiException before handing it to the
                    // view.
                    ApiException ex = ApiUtil.getApiException(t);
                    getActivityView().onCheckAppError(ex);
                }
            }
        });
    }
}
