package com.minonix.puddingplus.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.minonix.appcommon.BaseApplication;
import com.minonix.applogcat.util.SysUtil;
import com.minonix.puddingplus.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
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

    public static DisplayMetrics getDisplayMetrics() {
        return BaseApplication.mApp.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2pxInt(int dp) {
        return dip2px(BaseApplication.mApp, dp);
    }

    /**
     * The measured size of a view that may not be laid out yet.
     */
    public static int getViewHeight(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    public static int getViewWidth(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    public static boolean isActivityFinishing(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /**
     * A phone number as typed, without spaces and dashes.
     */
    public static String getPhone(String phone) {
        return phone == null ? null : phone.replaceAll("[\\s-]", "");
    }

    public static void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Whether a touch falls outside the input field, so the keyboard should be hidden; a touch
     * inside it keeps the keyboard.
     */
    public static boolean isShouldHideInput(View view, MotionEvent event) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return !(event.getX() > location[0] && event.getX() < location[0] + view.getWidth()
                && event.getY() > location[1] && event.getY() < location[1] + view.getHeight());
    }

    public static void enableBtn(TextView button, int backgroundRes) {
        button.setEnabled(true);
        button.setBackgroundResource(backgroundRes);
    }

    public static void disableBtn(TextView button, int backgroundRes) {
        button.setEnabled(false);
        button.setBackgroundResource(backgroundRes);
    }

    /**
     * The parenting advice for a baby of the given age in months, one entry per year of age.
     */
    public static String getBabyAdvice(Context context, int month) {
        String[] advice = context.getResources().getStringArray(R.array.baby_advice);
        return advice[Math.min(Math.max(month, 0) / 12, advice.length - 1)];
    }

    /**
     * The week days (1 = Monday) set in a bit mask whose lowest bit is Monday.
     */
    public static List<Integer> getWeekArrayFromInteger(int week) {
        List<Integer> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            if ((week & (1 << i)) != 0) {
                days.add(i + 1);
            }
        }
        return days;
    }

    /**
     * Whether the time of day now ("HH:mm") lies in the section from start to end; a section
     * whose end is before its start runs over midnight.
     */
    public static boolean isCurrentTimeSection(String now, String start, String end) {
        if (TextUtils.isEmpty(now) || TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return false;
        }
        if (start.compareTo(end) <= 0) {
            return now.compareTo(start) >= 0 && now.compareTo(end) < 0;
        }
        return now.compareTo(start) >= 0 || now.compareTo(end) < 0;
    }

    /**
     * The text of an asset file, or null when it cannot be read.
     */
    public static String getFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Makes another master the current one and tells the screens.
     */
    public static void changeCurrMaster(String masterId) {
        if (!TextUtils.equals(masterId, AccountUtil.getCurrentMasterId())) {
            AccountUtil.setCurrentMasterId(masterId);
            IntentUtil.sendReceiverChangeCurrentMaster();
        }
    }
}
