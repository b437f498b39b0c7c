/*
 * Runs an on-demand diagnosis session for the app. beginAppDiagnosis turns on the global
 * LogcatConstant.DEBUG flag, initialises a Log4j file logger and sets an alarm that starts
 * DiagnosisService after a given number of seconds. uploadAppDiagnosis zips the file at
 * GlobalConstant.logFilePath next to itself and sends the archive through ApiHelper. Its callbacks
 * clear the debug flag and delete both files.
 */
package com.minonix.puddingplus.diagnosis;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.LogcatConstant;
import com.minonix.applogcat.MLog;
import com.minonix.applogcat.log.GlobalConstant;
import com.minonix.applogcat.log.Log4jHelper;
import com.minonix.puddingplus.bean.UploadDiagnosisFileReq;
import com.minonix.puddingplus.common.FileUtil;
import com.minonix.puddingplus.common.ZipUtil;
import com.minonix.puddingplus.network.ApiHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * app 诊断工具
 *
 */
public class AppDiagnosisUtil {

    private static final String LOG_TAG = AppDiagnosisUtil.class.getSimpleName();

    public static final int DELAY_TIME = 600;
    /**
     * 诊断开始，初始化、打开log日志、注册一个定时任务
     */
    public static void beginAppDiagnosis(Context context,int second) {
        // Call order matters: logging is enabled and the logger created before the alarm is set,
        // so output from the whole session reaches the log file.
        MLog.logi(LOG_TAG, "beginAppDiagnosis...");
        // This static flag stays true until an upload callback resets it.
        LogcatConstant.DEBUG = true;
        //初始化日志，以备使用
        initLogger();
        scheduleUpload(context,second);
    }

    /**
     * app的诊断log文件压缩，并且上传请求接口
     */
    public static void uploadAppDiagnosis(){
        try {
            final String logPath = GlobalConstant.logFilePath;
            final File resFile = new File(logPath);
            if (resFile != null && resFile.exists()) {
                // The archive is placed in the same directory as the log file, with a name that
                // includes the time.
                String zipFilePath = buildZipPath(resFile.getParent());
                MLog.logi(LOG_TAG, "uploadAppDiagnosis zipFilePath:" + zipFilePath + "  resFile.getParent():"
                    + resFile.getParent());
                // The request is built only if zipping reports success and the archive file
                // exists; otherwise the method returns with no callback and the debug flag stays
                // on.
                final boolean ret = ZipUtil.zipFile(zipFilePath, logPath);
                if (ret && !TextUtils.isEmpty(zipFilePath)) {
                    final File destFile = new File(zipFilePath);
                    if (destFile != null && destFile.exists()) {
                        UploadDiagnosisFileReq req = new UploadDiagnosisFileReq();
                        // Start 0 with size equal to fullsize sends the whole archive as one
                        // piece.
                        req.setStart(0L);
                        req.setSize(destFile.length());
                        req.setFullsize(destFile.length());
                        req.setFile(destFile.getName());
                        //log文件存在上传
                        ApiHelper.getInstance().uploadDiagnosis(BaseApplication.mApp, zipFilePath, req, new CommonResponseCallback.Listener<Object>() {
                            @Override
                            public void onResponse(BaseResponse<Object> response) {
                                MLog.logi(LOG_TAG, "endAppDiagnosis commit file success...");
                                LogcatConstant.DEBUG = false;
                                // 删除log文件
                                FileUtil.deleteFile(resFile);
                                FileUtil.deleteFile(destFile);
                                Toaster.show("诊断日志上传成功！");
                            }
                        }, new CommonResponseCallback.ErrorListener() {
                            @Override
                            public void onErrorResponse(Throwable e) {
                                MLog.logi(LOG_TAG, "endAppDiagnosis commit file failed...");
                                LogcatConstant.DEBUG = false;
                                FileUtil.deleteFile(resFile);
                                FileUtil.deleteFile(destFile);
                                Toaster.show("诊断日志上传失败！");
                            }
                        });
                    }
                }
            }
        }catch (Exception e){
            // Only catches errors from the synchronous part (zipping and building the request);
            // callbacks run later, outside this try.
            e.printStackTrace();
            MLog.loge(LOG_TAG,"endAppDiagnosis zip file failed:" +e);
        }
    }

    private static void scheduleUpload(Context context,int second){
        Intent intent = new Intent(context, DiagnosisService.class);
        intent.setAction("com.minonix.pudding.statistics.UPLOAD");
        // Request code 0, no flags and the same action each time give an equal PendingIntent.
        // AlarmManager.set then replaces any earlier pending alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
            intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // For example, second = 600 gives a trigger time 600000 ms (10 minutes) from now;
        // RTC_WAKEUP wakes the device to deliver it.
        long upgradeTime = System.currentTimeMillis()+second*1000;
        alarmManager.set(AlarmManager.RTC_WAKEUP, upgradeTime, pendingIntent);
    }
    /**
     * 初始化日志类
     *
     */
    private static void initLogger() {
        try {
            // Any failure here is only printed; the diagnosis still goes on and the alarm is still
            // set.
            Log4jHelper.getLogger("puddingplus", "puddingplus.log", "%d{yyyy-MM-dd HH:mm:ss,SSS} %-5p %l - %m")
                .info("Logger init success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String buildZipPath(String parentPath) {
        final StringBuilder sb = new StringBuilder();
        String logname;
        // The timestamp is to the second, so two archives built in the same second get the same
        // path.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINESE);
        logname = df.format(Calendar.getInstance().getTime());
        sb.append(parentPath).append(File.separator).append("AppDiagnosisLog_");
        sb.append(logname).append(".zip");
        return sb.toString();
    }
}
