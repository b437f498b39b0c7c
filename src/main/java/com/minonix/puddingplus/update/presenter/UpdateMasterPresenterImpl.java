/*
 * Drives the master version check and update flow for UpdateMasterView. getVersionInfo first
 * resets or shows the updating state, then requests the master's max version. A response with
 * modules caches the version, joins their feature texts and marks an update as available; one
 * without modules marks nothing to update. silentCheck hides toasts and the update dialog for
 * automatic checks. It is true at construction and after a force-update result, and false after a
 * user tap, a successful response, or a non-network error. masterUpdateAvailable keeps the last
 * outcome so the mask can be shown at once on the next tap.
 */
package com.minonix.puddingplus.update.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.ForceUpdateMasterVersionReq;
import com.minonix.puddingplus.bean.GetMasterMaxVersionReq;
import com.minonix.puddingplus.bean.MasterMaxData;
import com.minonix.puddingplus.bean.UpdateModules;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.SharedPreferencesUtil;
import com.minonix.puddingplus.update.model.UpdateModel;
import com.minonix.puddingplus.update.model.UpdateModelImpl;
import com.minonix.puddingplus.update.ui.view.UpdateMasterView;
import com.minonix.puddingplus.utils.PlusUtil;

import java.util.List;
import com.minonix.appcommon.network.ErrorCodeData;

public class UpdateMasterPresenterImpl extends BasePresenter<UpdateMasterView> implements UpdateMasterPresenter {
    /**
     * 50 minutes in milliseconds: 50 × 60 × 1000 = 3,000,000.
     */
    public static final long MASER_UPDATING_MAX_TIME = 50 * 60 * 1000L;

    private UpdateModel updateModel;
    /**
     * Holds the non-empty feature texts from the latest response, joined by line breaks.
     */
    private String featureText;
    private boolean masterUpdateAvailable;
    private boolean silentCheck;

    public UpdateMasterPresenterImpl(Context mContext) {
        this.updateModel = new UpdateModelImpl(mContext);
        // Starts silent, so the first automatic check shows no toast or dialog.
        silentCheck = true;
    }




    /**
     * Calls getActivityView() without a null check, so a view must be attached.
     */
    public void dealUpdataMaster() {
        // Set before the request goes out, so the response to this tap shows its toasts and
        // dialog.
        silentCheck = false;
        if (PlusUtil.isMasterUpdateing()) {
            Toaster.show(BaseApplication.mApp.getString(R.string.master_updating));
        } else {
            // Shows the mask right away from the previous result while the new request runs.
            if (masterUpdateAvailable) {
                getActivityView().updateMasterUpdateMask(true);
            }
            getVersionInfo();
        }
    }

    @Override
    public void forceUpdateMaxVersion() {
        ForceUpdateMasterVersionReq req = new ForceUpdateMasterVersionReq();
        req.setProduction("pudding1s.appupdate");
        updateModel.forceUpdateMaxVersion(req, new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {
                if (getActivityView() != null) {
                    getActivityView().onForceUpdateMasterSuccess();
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable t) {
                if (getActivityView() != null) {
                    ApiException ex = ApiUtil.getApiException(t);
                    getActivityView().onForceUpdateMasterFailed(ex);
                }
            }
        });
    }

    @Override
    public void getVersionInfo() {
        // When no update is running, the stored updating state is reset; otherwise the view
        // switches to its updating UI. The version request is sent in both cases.
        if (!PlusUtil.isMasterUpdateing()) {
            PlusUtil.resetMasterUpdating();
        } else {
            getActivityView().setMasterIsUpdatingUi();
        }
        requestMasterMaxVersion();
    }

    @Override
    public void onReceiveForceUpdateResult(String data) {
        // Clears the known update and re-checks silently, so a "no update needed" toast is not
        // shown after a forced update.
        masterUpdateAvailable = false;
        silentCheck = true;
        getVersionInfo();
    }


    private void requestMasterMaxVersion() {


        GetMasterMaxVersionReq req = new GetMasterMaxVersionReq();
        req.setProduction("pudding1s.appupdate");
        req.setClientId(AccountUtil.getCurrentMasterId());

        updateModel.getMasterMaxVersion(req, new CommonResponseCallback.Listener<MasterMaxData>() {
            @Override
            public void onResponse(BaseResponse<MasterMaxData> response) {
                MasterMaxData data = null;
                if (getActivityView() != null) {
                    if (response != null && response.getData() != null) {
                        data = response.getData();
                    }

                    if (data != null) {
                        applyMasterMaxData(data);
                        // Runs after applyMasterMaxData, which therefore still sees the old
                        // silentCheck value. Later checks are no longer silent.
                        silentCheck = false;
                    } else {
                        // Missing data only hides the mask and leaves silentCheck unchanged.
                        getActivityView().updateMasterUpdateMask(false);
                    }
                }

            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable t) {
                if (getActivityView() != null) {
                    ApiException ex = ApiUtil.getApiException(t);
                    // A network failure shows only the network toast and leaves the mask, the
                    // shown version and silentCheck untouched.
                    if (ex != null && ErrorCodeData.NET_BAD_CODE == ex.getErrorCode()) {
                        Toaster.show(R.string.network_disable);
                    } else {
                        if (PlusUtil.isMasterUpdateing()) {
                            Toaster.show(BaseApplication.mApp.getString(R.string.master_updating));
                        } else if (!silentCheck) {
                            Toaster.show(R.string.check_master_version_fail);
                        }
                        // After any other error, later checks show toasts, and the view falls back
                        // to the last cached master version.
                        silentCheck = false;
                        getActivityView().updateMasterUpdateMask(false);
                        getActivityView().setMasterVersion(SharedPreferencesUtil.getMasterVersion());
                    }
                }


            }
        });
    }

    private void applyMasterMaxData(MasterMaxData data) {
        String version = data.getVersion();
        // An empty version keeps the cached value, but the raw version is still passed to
        // setMasterVersion at the end.
        if (!TextUtils.isEmpty(version)) {
            SharedPreferencesUtil.setMasterVersion(version);
        }
        List<UpdateModules> modules = data.getModules();
        if (modules != null && !modules.isEmpty()) {
            masterUpdateAvailable = true;
            StringBuilder sb = new StringBuilder();
            for (UpdateModules m : modules) {
                // Skips empty features and puts separators only between the kept ones, so "A", ""
                // and "B" become "A\r\nB".
                if (!TextUtils.isEmpty(m.getFeature())) {
                    if (sb.length() > 0) {
                        sb.append("\r\n");
                    }
                    sb.append(m.getFeature());
                }
            }
            featureText = sb.toString();
            // The dialog appears only for non-silent checks while no update is running, but the
            // mask is shown either way.
            if (!silentCheck && !PlusUtil.isMasterUpdateing()) {
                getActivityView().showMasterUpdateDialog(featureText);
            }
            getActivityView().updateMasterUpdateMask(true);
        } else {
            masterUpdateAvailable = false;
            if (!silentCheck) {
                Toaster.show(R.string.master_need_not_update);
            }

            // With no modules there is nothing to install, so the stored updating state is
            // cleared.
            PlusUtil.resetMasterUpdating();
            getActivityView().updateMasterUpdateMask(false);
        }
        getActivityView().setMasterVersion(version);
    }
}
