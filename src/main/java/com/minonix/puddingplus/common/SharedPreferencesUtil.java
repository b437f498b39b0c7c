package com.minonix.puddingplus.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.minonix.appcommon.BaseApplication;

/**
 * The app's settings and small per-master values, in one preferences file. Values kept per
 * master take the master id as a key suffix; those without an id argument belong to the
 * current master.
 */
public class SharedPreferencesUtil {

    private static final String PREFS_NAME = "puddingplus_sp";

    private static final String KEY_MASTER_PLAY = "key_master_play";
    private static final String KEY_NEED_UPDATE = "key_need_update";
    private static final String KEY_KEYBOARD_HEIGHT = "key_keyboard_height";
    private static final String KEY_TTS_NEW_RESPONSE = "key_tts_new_response_json";
    private static final String KEY_OPERATION_SHOW_TIMES = "key_operation_show_times";
    private static final String KEY_MSG_FIRST_ID = "key_msg_first_id_";
    private static final String KEY_FAMILY_DYNAMICS_FIRST_ID = "key_family_dynamics_first_id_";
    private static final String KEY_MASTER_VERSION = "key_master_version_";
    private static final String KEY_MASTER_UPDATE_START = "key_master_update_start_";
    private static final String KEY_MASTER_DETAIL_LOADED = "key_master_detail_loaded_";

    private static SharedPreferences getPrefs() {
        return BaseApplication.mApp.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String currentMaster() {
        return String.valueOf(AccountUtil.getCurrentMasterId());
    }

    public static void setStringValue(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static String getStringValue(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static void setLongValue(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public static long getLongValue(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static void setBooleanValue(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    /**
     * The robot's play flag, as PlayUtil.setMasterPlay stores it from the polled play status.
     */
    public static boolean getMasterPlay() {
        return getBooleanValue(KEY_MASTER_PLAY, false);
    }

    public static void setMasterPlay(boolean masterPlay) {
        setBooleanValue(KEY_MASTER_PLAY, masterPlay);
    }

    /**
     * Whether the last update check found a newer app.
     */
    public static boolean getNeedUpdate() {
        return getBooleanValue(KEY_NEED_UPDATE, false);
    }

    /**
     * The soft keyboard height last measured; 270dp until one is measured.
     */
    public static int getKeyboardHeight() {
        return getPrefs().getInt(KEY_KEYBOARD_HEIGHT, Util.dip2px(BaseApplication.mApp, 270));
    }

    public static void setKeyboardHeight(int height) {
        getPrefs().edit().putInt(KEY_KEYBOARD_HEIGHT, height).apply();
    }

    public static String getTtsNewResponseJson() {
        return getStringValue(KEY_TTS_NEW_RESPONSE, null);
    }

    public static void setTtsNewResponseJson(String json) {
        setStringValue(KEY_TTS_NEW_RESPONSE, json);
    }

    /**
     * How many times the home page operation pop-up has been shown.
     */
    public static int getOperationShowTimes() {
        return getPrefs().getInt(KEY_OPERATION_SHOW_TIMES, 0);
    }

    public static void setOperationShowTiems(int times) {
        getPrefs().edit().putInt(KEY_OPERATION_SHOW_TIMES, times).apply();
    }

    /**
     * The newest message id the current master's user has seen.
     */
    public static int getMsgFirstId() {
        return getPrefs().getInt(KEY_MSG_FIRST_ID + currentMaster(), 0);
    }

    public static void setMsgFirstId(int id) {
        getPrefs().edit().putInt(KEY_MSG_FIRST_ID + currentMaster(), id).apply();
    }

    /**
     * The newest family moment id seen for a master.
     */
    public static int getFamilyDynamicsFirstId(String masterId) {
        return getPrefs().getInt(KEY_FAMILY_DYNAMICS_FIRST_ID + masterId, 0);
    }

    public static void setFamilyDynamicsFirstId(String masterId, int id) {
        getPrefs().edit().putInt(KEY_FAMILY_DYNAMICS_FIRST_ID + masterId, id).apply();
    }

    public static String getMasterVersion() {
        return getStringValue(KEY_MASTER_VERSION + currentMaster(), "");
    }

    public static void setMasterVersion(String version) {
        setStringValue(KEY_MASTER_VERSION + currentMaster(), version);
    }

    /**
     * When the current master's firmware upgrade started, or -1 when none is running.
     */
    public static long getMasterUpdingStartTime() {
        return getLongValue(KEY_MASTER_UPDATE_START + currentMaster(), -1);
    }

    public static void setMasterUpdingStartTime(long time) {
        setLongValue(KEY_MASTER_UPDATE_START + currentMaster(), time);
    }

    public static void resetMasterUpdateingTime() {
        resetMasterUpdateingTime(currentMaster());
    }

    public static void resetMasterUpdateingTime(String masterId) {
        setLongValue(KEY_MASTER_UPDATE_START + masterId, -1);
    }

    /**
     * Marks that the current master's detail has been loaded from the cloud.
     */
    public static void setMasterDetailLoaded() {
        setBooleanValue(KEY_MASTER_DETAIL_LOADED + currentMaster(), true);
    }
}
