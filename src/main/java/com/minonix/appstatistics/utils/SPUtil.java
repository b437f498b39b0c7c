/*
 * Static helpers that read and write long and boolean values in the SharedPreferences file named
 * "statistics", opened in mode 0 (private). They reach that file through BaseApplication.mApp, so
 * the application object must be set before any call.
 */
package com.minonix.appstatistics.utils;

import android.content.SharedPreferences;

import com.minonix.appcommon.BaseApplication;

public class SPUtil {

    private static String sharedPrefsName = "statistics";

    public static void setLongValue(String key, long value) {
        SharedPreferences mSp = BaseApplication.mApp.getSharedPreferences(sharedPrefsName, 0);
        SharedPreferences.Editor mEditor = mSp.edit();
        mEditor.putLong(key, value);
        // commit writes synchronously, so a read made right after returns the new value.
        mEditor.commit();
    }

    public static long getLongValue(String key, long defaultValue) {
        SharedPreferences mSp = BaseApplication.mApp.getSharedPreferences(sharedPrefsName, 0);
        return mSp.getLong(key, defaultValue);
    }

    public static boolean getBooleanValue(String key, boolean defaultValue) {
        SharedPreferences mSp = BaseApplication.mApp.getSharedPreferences(sharedPrefsName, 0);
        return mSp.getBoolean(key, defaultValue);
    }

    public static void setBooleanValue(String key, boolean value) {
        SharedPreferences mSp = BaseApplication.mApp.getSharedPreferences(sharedPrefsName, 0);
        SharedPreferences.Editor mEditor = mSp.edit();
        mEditor.putBoolean(key, value);
        // Same synchronous commit as setLongValue.
        mEditor.commit();
    }

}
