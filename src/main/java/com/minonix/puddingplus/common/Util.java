package com.minonix.puddingplus.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;

import com.minonix.appcommon.BaseApplication;
import com.minonix.applogcat.util.SysUtil;

import java.io.File;
import java.util.List;

public class Util {

    /**
     * The name of the process this code runs in, or "" when the system does not list it.
     */
    public static String getCurrentProcessName() {
        return SysUtil.getCurProcessName(BaseApplication.mApp);
    }

    /**
     * The activity on top of the front task, or null.
     */
    public static ComponentName getTopComponentName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity;
    }

    /**
     * Whether one of this app's activities is in front.
     */
    public static boolean isOpen() {
        ComponentName top = getTopComponentName(BaseApplication.mApp);
        return top != null && BaseApplication.mApp.getPackageName().equals(top.getPackageName());
    }

    public static boolean isServiceWork(Context context, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(100);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(serviceName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The external cache folder when the card is mounted, else the internal one.
     */
    public static String getCacheDir(Context context) {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : null;
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    /**
     * The external files folder when the card is mounted, else the internal one.
     */
    public static String getFileDirPath(Context context) {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalFilesDir(null) : null;
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
