/*
 * Statistics helpers. They build a client id and a per-process session id, falling back to genUUID
 * when InitData provides no client id. They also derive the cache paths for the statistics file
 * and its zip archive, gate uploads with an eight-hour interval and a first-install flag stored
 * through SPUtil, and delete files recursively.
 */
package com.minonix.appstatistics.utils;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.util.MD5Util;
import com.minonix.appstatistics.StatisticsConstant;

import java.io.File;
import java.util.Map;
import java.util.UUID;

public class StatisticsUtil {

    /**
     * A static cache, so one value serves the whole process once it is set.
     */
    private static String onceId = null;

    /**
     * For example, {a=1, b=2} yields "a=1,b=2," with a trailing comma, in the map's own key order;
     * a null or empty map yields "".
     */
    public static String mapToString(Map<String, String> item) {
        StringBuffer stringBuffer = new StringBuffer();
        if (item != null && !item.isEmpty()) {
            for (String key : item.keySet()) {
                stringBuffer.append(key).append("=").append(item.get(key)).append(",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * When no client id is configured, genUUID runs on every call. It hashes device identifiers,
     * so it gives the same result each time on the same device.
     */
    public static String getClientId() {
        String clientId = null;
        if (StatisticsConstant.mInitData != null) {
            clientId = StatisticsConstant.mInitData.getAppClientId();
        }
        if (TextUtils.isEmpty(clientId)) {
            clientId = StatisticsUtil.genUUID(BaseApplication.mApp);
        }
        return clientId;
    }

    public static String getOnceId() {
        if (TextUtils.isEmpty(onceId)) {
            String clientId = null;
            if (StatisticsConstant.mInitData != null) {
                clientId = StatisticsConstant.mInitData.getAppClientId();
            }
            if (TextUtils.isEmpty(clientId)) {
                clientId = StatisticsUtil.genUUID(BaseApplication.mApp);
            }
            // Appending the current time makes the hash differ between processes, even on the same
            // device.
            clientId += System.currentTimeMillis();
            String once_id = MD5Util.md5(clientId);
            // onceId is assigned only inside this branch; if the hash is 16 characters or shorter,
            // null is returned and the next call computes the value again.
            if (once_id.length() > 16) {
                once_id = once_id.substring(0, 16);
                onceId = once_id;
            }
        }
        return onceId;
    }

    public static String getStatisticsFilePath(Context context) {
        // For example, package com.example.app gives
        // <cacheDir>/pudding/statistics/com.example.app.sta, the same path on every call.
        String filePathZip = context.getPackageName() + ".sta";
        filePathZip = getCacheDir(context) + "/pudding/statistics/" + filePathZip;
        return filePathZip;
    }

    public static String getStatisticsZipFilePath(Context context) {
        // The timestamp follows the package name with no separator, so each call produces a new
        // archive name.
        String filePathZip = context.getPackageName() + System.currentTimeMillis() + ".zip";
        filePathZip = getCacheDir(context) + "/pudding/statistics/" + filePathZip;
        return filePathZip;
    }

    public static boolean isNeedUpload() {

        long last_upload_time =
                SPUtil.getLongValue("SP_KEY_LAST_UPLOAD_STATISTICS", 0);
        // upload at most once every 8 hours
        return Math.abs(System.currentTimeMillis() - last_upload_time) >= 28800000L;
    }

    public static boolean isFirstInstall() {
        boolean is_first =
                SPUtil.getBooleanValue("SP_KEY_APP_FIRST_INSTALL", true);
        // The flag is cleared on the first read, so only the first call after install, or after
        // the preferences are cleared, returns true.
        if (is_first) {
            SPUtil.setBooleanValue("SP_KEY_APP_FIRST_INSTALL", false);
        }
        return is_first;
    }

    public static String genUUID(Context context) {
        final TelephonyManager tm =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Concatenating with "" turns a null result into the text "null", so a missing value still
        // hashes.
        final String tmDevice = "" + tm.getDeviceId();
        final String tmSerial = "" + tm.getSimSerialNumber();
        final String androidId =
                "" + Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
        UUID deviceUuid =
                new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    public static String getCacheDir(Context context) {
        String cacheDir = "";
        File fileDir;
        // The external cache is used when storage is mounted or not removable. If the chosen
        // directory is null, "" is returned, and the derived paths then start with
        // "/pudding/statistics/".
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            fileDir = context.getExternalCacheDir();
        } else {
            fileDir = context.getCacheDir();
        }
        if (fileDir != null) {
            cacheDir = fileDir.getPath();
        }
        return cacheDir;
    }

    /**
     * 删除目录或文件
     */
    public static boolean deleteFile(File file) {
        // A plain file is deleted directly. A directory is emptied depth-first and stops at the
        // first child that fails, returning false. A path that is neither a file nor a directory,
        // such as one that does not exist, returns true.
        boolean isOK = false;
        if (file.isFile()) {
            return file.delete();
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return file.delete();
            }
            for (File file2 : files) {
                isOK = deleteFile(file2);
                if (!isOK) {
                    return isOK;
                }
            }
            return file.delete();
        }
        isOK = true;
        return isOK;
    }

}
