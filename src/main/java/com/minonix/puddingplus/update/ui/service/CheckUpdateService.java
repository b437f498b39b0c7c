/*
 * A started service that asks the server whether the app, and the current robot, have an update,
 * then opens UpgradeDialogActivity with whatever it found and stops. onStartCommand skips the run
 * if a check is already going or if the last successful app check is under CHECK_INTERVAL old.
 * startCheck sets pendingCount to the number of requests sent. Every callback, success or failure,
 * calls onOneFinished, and its countdown to zero decides when the results are read. The two
 * responses and the checking flag are fields shared by these callbacks. The robot check runs only
 * when logged in with a master id and onlyForceUpdate is false.
 */
package com.minonix.puddingplus.update.ui.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.bean.CheckMasterReq;
import com.minonix.puddingplus.bean.CheckUpdateModule;
import com.minonix.puddingplus.bean.CheckUpdateReqData;
import com.minonix.puddingplus.bean.CheckUpdateRspData;
import com.minonix.puddingplus.bean.MasterUpdateData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.NetworkUtil;
import com.minonix.puddingplus.common.SharedPreferencesUtil;
import com.minonix.puddingplus.update.model.UpdateModel;
import com.minonix.puddingplus.update.model.UpdateModelImpl;
import com.minonix.puddingplus.update.ui.activity.UpgradeDialogActivity;
import com.minonix.puddingplus.update.ui.other.UpdateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks in the background whether the app (and, when not only forced updates count, the current
 * robot) has an update, and hands what it finds to UpgradeDialogActivity. A check runs at most once
 * a day unless the caller ignores the interval; a forced update dialog resets the last check time
 * ("key_last_check_update") to 0 so the next start checks again.
 */
public class CheckUpdateService extends Service {

    private static final String TAG = CheckUpdateService.class.getSimpleName();
    private static final String EXTRA_ONLY_FORCE_UPDATE = "EXTRA_ONLY_FORCE_UPDATE";
    private static final String EXTRA_IGNORE_INTERVAL = "EXTRA_IGNORE_INTERVAL";
    /**
     * Holds the time in ms of the last successful app check; here only a successful app response
     * writes it.
     */
    public static final String KEY_LAST_CHECK_UPDATE = "key_last_check_update";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
     */
    private static final long CHECK_INTERVAL = 24 * 60 * 60 * 1000L;

    private UpdateModel updateModel;
    private boolean checking;
    private boolean onlyForceUpdate;
    private int pendingCount;
    private BaseResponse<List<CheckUpdateRspData>> appResponse;
    private BaseResponse<MasterUpdateData> masterResponse;

    public static void launch(Activity activity, boolean onlyForceUpdate) {
        launch(activity, onlyForceUpdate, false);
    }

    /**
     * @param onlyForceUpdate only a forced app update is offered (before login: no robot check)
     * @param ignoreInterval  check even if the last check was less than a day ago
     */
    public static void launch(Activity activity, boolean onlyForceUpdate, boolean ignoreInterval) {
        Intent intent = new Intent(activity, CheckUpdateService.class);
        intent.putExtra(EXTRA_ONLY_FORCE_UPDATE, onlyForceUpdate);
        intent.putExtra(EXTRA_IGNORE_INTERVAL, ignoreInterval);
        activity.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        updateModel = new UpdateModelImpl(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start that arrives while a check runs is ignored rather than queued, and its extras
        // are not used; a null intent carries no extras, so it is ignored too.
        if (checking || intent == null) {
            return START_NOT_STICKY;
        }
        onlyForceUpdate = intent.getBooleanExtra(EXTRA_ONLY_FORCE_UPDATE, false);
        boolean ignoreInterval = intent.getBooleanExtra(EXTRA_IGNORE_INTERVAL, false);
        long now = System.currentTimeMillis();
        long last = SharedPreferencesUtil.getLongValue(KEY_LAST_CHECK_UPDATE, 0L);
        // The last <= now test means a stored time in the future never blocks a check. For
        // example, last = now − 3 h skips, while last = now − 25 h or last = 0 checks.
        if (!ignoreInterval && last <= now && now - last < CHECK_INTERVAL) {
            MLog.logd(TAG, "checked less than a day ago, skip");
            // Nothing is pending, so the service stops right away.
            stopSelf();
            return START_NOT_STICKY;
        }
        startCheck();
        // START_NOT_STICKY means the system does not recreate the service if its process is killed
        // mid-check.
        return START_NOT_STICKY;
    }

    private void startCheck() {
        // Set before any request so that a second start during the check is refused.
        checking = true;
        // Cleared so that results from an earlier run cannot be offered again.
        appResponse = null;
        masterResponse = null;
        // When not logged in the id is null, which TextUtils.isEmpty treats as empty, so there is
        // no robot check.
        String masterId = AccountUtil.isLogin() ? AccountUtil.getCurrentMasterId() : null;
        boolean checkMaster = !onlyForceUpdate && !TextUtils.isEmpty(masterId);
        // Set before the requests go out so every callback counts against the right total. Logged
        // in with a master id and onlyForceUpdate false gives 2; before login it gives 1.
        pendingCount = checkMaster ? 2 : 1;
        checkApp();
        if (checkMaster) {
            checkMaster(masterId);
        }
    }

    private void checkApp() {
        CheckUpdateReqData reqData = new CheckUpdateReqData();
        reqData.setClientId(AccountUtil.getUserId());
        reqData.setNet(NetworkUtil.getNetState(this));
        CheckUpdateModule module = new CheckUpdateModule();
        module.setName(UpdateUtil.getPackageName(this));
        module.setVname(UpdateUtil.getVersionName(this));
        module.setVcode(UpdateUtil.getVersionCode(this));
        List<CheckUpdateModule> modules = new ArrayList<CheckUpdateModule>();
        modules.add(module);
        reqData.setModules(modules);

        updateModel.checkUpdate(reqData, new CommonResponseCallback.Listener<List<CheckUpdateRspData>>() {
            @Override
            public void onResponse(BaseResponse<List<CheckUpdateRspData>> response) {
                // Only a successful app answer records the check time; a failure leaves it, so the
                // next start tries again.
                SharedPreferencesUtil.setLongValue(KEY_LAST_CHECK_UPDATE, System.currentTimeMillis());
                appResponse = response;
                onOneFinished();
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable t) {
                MLog.loge(TAG, "check app update fail: " + t);
                // Failures still count down so the run can finish; appResponse stays null and is
                // then not offered.
                onOneFinished();
            }
        });
    }

    private void checkMaster(String masterId) {
        CheckMasterReq req = new CheckMasterReq();
        req.setProduction("pudding1s.appupdate");
        req.setClientId(masterId);
        updateModel.checkMasterUpdate(req, new CommonResponseCallback.Listener<MasterUpdateData>() {
            @Override
            public void onResponse(BaseResponse<MasterUpdateData> response) {
                masterResponse = response;
                onOneFinished();
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable t) {
                MLog.loge(TAG, "check master update fail: " + t);
                // A failed robot check leaves masterResponse null, so only an app update can still
                // be offered.
                onOneFinished();
            }
        });
    }

    /**
     * Once every check has answered, the dialog opens if there is anything to offer.
     */
    private void onOneFinished() {
        // Pre-decrement: with 2 pending, the first answer leaves 1 and returns, and the second
        // reaches 0 and goes on.
        if (--pendingCount > 0) {
            return;
        }
        // An app response counts only with a non-empty data list; a robot response counts as soon
        // as its data is non-null.
        boolean hasApp = appResponse != null && appResponse.getData() != null && !appResponse.getData().isEmpty();
        boolean hasMaster = masterResponse != null && masterResponse.getData() != null;
        if (hasApp || hasMaster) {
            // A response without content is passed as null, and onlyForceUpdate is passed on
            // together with the responses.
            UpgradeDialogActivity.launch(this, hasApp ? appResponse : null, hasMaster ? masterResponse : null,
                    onlyForceUpdate);
        }
        // Reset before stopping so that a later start can run again if this instance is still
        // alive.
        checking = false;
        stopSelf();
    }
}
