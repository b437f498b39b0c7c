package com.minonix.applogcat;

import android.util.Log;

/**
 * Logs to logcat while {@link LogcatConstant#DEBUG} is on.
 */
public class MLog {

    public static void logd(String msg) {
        logd(LogcatConstant.LOG_TAG_DEFAULT, msg);
    }

    public static void logd(String tag, String msg) {
        if (LogcatConstant.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logi(String tag, String msg) {
        if (LogcatConstant.DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void loge(String msg) {
        loge(LogcatConstant.LOG_TAG_DEFAULT, msg);
    }

    public static void loge(String tag, String msg) {
        if (LogcatConstant.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
