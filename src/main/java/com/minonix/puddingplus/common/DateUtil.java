package com.minonix.puddingplus.common;

import android.text.TextUtils;

import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.model.data.NightMode;
import com.minonix.pudding.model.data.NightModeTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting. Server times are epoch seconds; times of day are "HH:mm"; a time
 * section is "HH:mm-HH:mm".
 */
public class DateUtil {

    /** Weekday names, Monday first; week day numbers are 1-based on this table. */
    public static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** Weekday names without the "周" prefix. */
    public static final String[] WEEK_SIMPLE = {"一", "二", "三", "四", "五", "六", "日"};

    /**
     * Now, for file names: "yyyyMMddHHmmss".
     */
    public static String getSimpleDateFile() {
        return format(new Date(), "yyyyMMddHHmmss");
    }

    /**
     * The time of day now, "HH:mm".
     */
    public static String getCurrentTime() {
        return format(new Date(), "HH:mm");
    }

    /**
     * 2016-01-01 00:00 local time in milliseconds: the base that alarm offsets within a day are
     * added to.
     */
    public static long parse2016DatetimeToTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2016, Calendar.JANUARY, 1, 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    public static String parseDate(long timeMillis, String pattern) {
        return format(new Date(timeMillis), pattern);
    }

    /**
     * A birthday "y-M-d" as a Date, or null when it does not parse.
     */
    public static Date parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            return new SimpleDateFormat("y-M-d", Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The time of day of a moment in milliseconds, "HH:mm".
     */
    public static String getSimpleTime(long timeMillis) {
        return format(new Date(timeMillis), "HH:mm");
    }

    /**
     * A play length in seconds as "mm:ss", or "H:mm:ss" from one hour on.
     */
    public static String formatPlayTotalTime(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * The day of an epoch-seconds time, "yyyy-MM-dd", which heads a day's family moments; "" for
     * a time that is not set.
     */
    public static String formatDate2(long timeSeconds) {
        return timeSeconds <= 0 ? "" : format(new Date(timeSeconds * 1000), "yyyy-MM-dd");
    }

    /**
     * The time of day of an epoch-seconds time, "HH:mm"; "" for a time that is not set.
     */
    public static String formatDate3(long timeSeconds) {
        return timeSeconds <= 0 ? "" : format(new Date(timeSeconds * 1000), "HH:mm");
    }

    /**
     * A listening total in seconds as hours and minutes, e.g. "1h 5min".
     */
    public static String getListenStr(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        return hours > 0 ? hours + "h " + minutes + "min" : minutes + "min";
    }

    /**
     * A time section from its two ends, "start-end".
     */
    public static String getSecTime(String start, String end) {
        return start + "-" + end;
    }

    /**
     * The start of a time section "start-end".
     */
    public static String getStartTime(String timeSection) {
        return timeSection.split("-")[0].trim();
    }

    /**
     * The end of a time section "start-end", as a plain "HH:mm".
     */
    public static String getDefEndTime(String timeSection) {
        String[] parts = timeSection.split("-");
        return parts[parts.length - 1].replaceAll("[^0-9:]", "");
    }

    /**
     * Whether the current master's night mode is on and now falls in one of its periods.
     */
    public static boolean isInNightMode() {
        MasterDetail master = AccountUtil.getCurrentMaster();
        NightMode nightMode = master == null ? null : master.getNightMode();
        if (nightMode == null || !"1".equals(nightMode.getState()) || nightMode.getNightModeTimes() == null) {
            return false;
        }
        String now = getCurrentTime();
        for (NightModeTime time : nightMode.getNightModeTimes()) {
            if (time != null && Util.isCurrentTimeSection(now, time.getStart(), time.getEnd())) {
                return true;
            }
        }
        return false;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
