/*
 * Asks the current master to run its app updater by sending a command through MasterInfoModel. The
 * outcome is only logged as success or failure, and the view is never called. It reads the current
 * master id from AccountUtil at the moment of the call.
 */
package com.minonix.puddingplus.update.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.bean.SendMasterUpdate;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.home.model.MasterInfoModel;
import com.minonix.puddingplus.home.model.MasterInfoModelImpl;
import com.minonix.puddingplus.update.ui.view.UpgradeDialogActivityView;

public class UpdateDialogActivityPresenterImpl extends BasePresenter<UpgradeDialogActivityView> implements UpdateDialogActivityPresenter {
    private static final String logTag = UpdateDialogActivityPresenterImpl.class
            .getSimpleName();
    private MasterInfoModel masterInfoModel;

    public UpdateDialogActivityPresenterImpl(Context mContext) {
        this.masterInfoModel = new MasterInfoModelImpl(mContext);
    }




    @Override
    public void toUpdateMaster() {
        SendMasterUpdate masterUpdate = new SendMasterUpdate();
        // Uses the same production key as the master version requests in
        // UpdateMasterPresenterImpl.
        masterUpdate.setProduction("pudding1s.appupdate");
        masterUpdate.setMainctl(AccountUtil.getCurrentMasterId());
        // The update payload is left null, so the command names only the product and the target
        // master.
        masterUpdate.setAppUpdate(null);

        // The second argument is the command path on the master.
        masterInfoModel.sendMasterCmd(masterUpdate, "AppUpdater/updateApp", new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {
                MLog.logi(logTag, "send master update cmd success");
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable t) {
                MLog.loge(logTag, "send master update cmd fail");

            }
        });
    }
}
