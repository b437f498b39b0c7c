/*
 * Started, never bound: launch either just starts the service or also passes an action and a
 * master id. Each start checks the login and initialises the video SDK through the
 * PuddingVideoManager singleton. A push-incoming start also asks that manager to check the waiting
 * call for the given id.
 */
package com.minonix.puddingplus.video.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.video.ui.manager.PuddingVideoManager;

/**
 * Keeps the video connection open while the user is logged in, so the robot can call the app.
 * A "PUSH_INCOMING_ACTION" start (the robot's call announced by push) asks the connection for the
 * robot's waiting call.
 */
public class PuddingVideoService extends Service {

    private static final String TAG = PuddingVideoService.class.getSimpleName();
    public static final String PUSH_INCOMING_ACTION = "PUSH_INCOMING_ACTION";
    private static final String EXTRA_MASTER_ID = "EXTRA_MASTER_ID";

    public static void launch(Context context) {
        context.startService(new Intent(context, PuddingVideoService.class));
    }

    public static void launch(Context context, String action, String masterId) {
        Intent intent = new Intent(context, PuddingVideoService.class);
        intent.setAction(action);
        intent.putExtra(EXTRA_MASTER_ID, masterId);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Checked on every start; a logged-out start stops the service and asks the system not to
        // recreate it.
        if (!AccountUtil.isLogin()) {
            MLog.logi(TAG, "not logged in, video service stops");
            stopSelf();
            return START_NOT_STICKY;
        }
        PuddingVideoManager manager = PuddingVideoManager.getInstance();
        // Called on every start, including repeated launches while the service is already running.
        manager.initVideoSdk();
        // The intent is null when the system restarts this sticky service, so that case only
        // re-initialises.
        if (intent != null && PUSH_INCOMING_ACTION.equals(intent.getAction())) {
            String masterId = intent.getStringExtra(EXTRA_MASTER_ID);
            MLog.logi(TAG, "incoming call from " + masterId);
            if (!TextUtils.isEmpty(masterId)) {
                manager.checkPassiveCall(masterId);
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
