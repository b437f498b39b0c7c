package com.minonix.applogcat;

import android.util.Log;

import com.minonix.applogcat.log.Log4jHelper;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Logs only while {@link LogcatConstant#DEBUG} is on: to logcat, and to the log file once
 * {@link Log4jHelper} has set one up. A diagnosis switches DEBUG on while it fills that file.
 */
public class MLog {

    public static void logd(String msg) {
        logd(LogcatConstant.LOG_TAG_DEFAULT, msg);
    }

    public static void logd(String tag, String msg) {
        if (LogcatConstant.DEBUG) {
            Log.d(tag, String.valueOf(msg));
            toFile(Level.DEBUG, tag, msg);
        }
    }

    public static void logi(String tag, String msg) {
        if (LogcatConstant.DEBUG) {
            Log.i(tag, String.valueOf(msg));
            toFile(Level.INFO, tag, msg);
        }
    }

    public static void loge(String msg) {
        loge(LogcatConstant.LOG_TAG_DEFAULT, msg);
    }

    public static void loge(String tag, String msg) {
        if (LogcatConstant.DEBUG) {
            Log.e(tag, String.valueOf(msg));
            toFile(Level.ERROR, tag, msg);
        }
    }

    private static void toFile(Level level, String tag, String msg) {
        Logger logger = Log4jHelper.fileLogger;
        if (logger != null) {
            logger.log(MLog.class.getName(), level, tag + ": " + msg, null);
        }
    }
}
