/*
 * An IntentService: each intent is handled in turn on its worker thread, and only a non-null one
 * with ACTION_UPLOAD logs and starts the diagnosis upload; anything else is dropped.
 */
package com.minonix.puddingplus.diagnosis;

import android.app.IntentService;
import android.content.Intent;

import com.minonix.applogcat.MLog;

/**
 * Started by the alarm AppDiagnosisUtil sets when a diagnosis begins: uploads the diagnosis log.
 */
public class DiagnosisService extends IntentService {

    public static final String ACTION_UPLOAD = "com.minonix.pudding.statistics.UPLOAD";

    private static final String TAG = DiagnosisService.class.getSimpleName();

    public DiagnosisService() {
        // TAG names the worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_UPLOAD.equals(intent.getAction())) {
            MLog.logi(TAG, "upload app diagnosis");
            AppDiagnosisUtil.uploadAppDiagnosis();
        }
    }
}
