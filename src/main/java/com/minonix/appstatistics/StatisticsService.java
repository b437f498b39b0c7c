/*
 * Receives statistics intents and turns them into work on one background HandlerThread. INIT
 * prepares the record file, RECORD appends one pipe-separated line per event, and COMMIT zips the
 * file and uploads it. Record writes, zipping and the post-upload trim are all posted to the same
 * handler, so they run one at a time in the order they were posted. The handler is static so the
 * upload callbacks can post back to it, and it is recreated on each onCreate.
 */
package com.minonix.appstatistics;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.applogcat.MLog;
import com.minonix.appstatistics.bean.Event;
import com.minonix.appstatistics.bean.InitData;
import com.minonix.appstatistics.bean.UploadFile;
import com.minonix.appstatistics.network.ApiStatisticsHelper;
import com.minonix.appstatistics.utils.SPUtil;
import com.minonix.appstatistics.utils.StatisticsFile;
import com.minonix.appstatistics.utils.StatisticsUtil;
import com.minonix.appstatistics.utils.ZipStatisticsUtil;

import java.io.File;

public class StatisticsService extends Service {
    private static final String TAG = StatisticsService.class.getSimpleName();
    /**
     * Shared with the upload callbacks. It is set in onCreate, which Android runs before the first
     * onStartCommand, so it is non-null when intents arrive.
     */
    private static Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        MLog.logi(TAG, "StatisticsService onCreate...");
        HandlerThread handlerThread = new HandlerThread("statistics_t");
        handlerThread.start();
        // Work posted here runs serially on the statistics_t thread.
        handler = new Handler(handlerThread.getLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MLog.logi(TAG, "StatisticsService onStartCommand...");
        if (intent != null) {
            final String action = intent.getAction();
            MLog.logi(TAG, "action:" + action);
            
            if (StatisticsConstant.ACTION_STATISTICS_INIT.equals(action)) {
                InitData initData = intent.getParcelableExtra(StatisticsConstant.EXTRA_STATISTICS_INITDATA);
                MLog.logi(TAG, "initData:" + initData);
                // Set on the main thread before the file init is queued, so events posted after
                // this intent already see the app version.
                StatisticsConstant.mInitData = initData;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        initStatisticsFile();
                    }
                });
            } else if (StatisticsConstant.ACTION_STATISTICS_RECORD.equals(action)) {
                final Event event = intent.getParcelableExtra(StatisticsConstant.EXTRA_STATISTICS_EVENT);
                // An intent without an Event is ignored; unknown actions fall through and do
                // nothing.
                if (event != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            recordEvent(event);
                        }
                    });
                }
            } else if (StatisticsConstant.ACTION_STATISTICS_COMMIT.equals(action)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        commitStatisticsFile();
                    }
                });
            }
        }
        // START_NOT_STICKY: if the process is killed, the service is not restarted just to receive
        // a null intent.
        return START_NOT_STICKY;
    }

    /**
     * Preparing the record file is left to StatisticsFile.init; it runs on the handler thread
     * because the INIT branch posts it there.
     */
    private void initStatisticsFile() {
        StatisticsFile.init(this);
    }

    private void recordEvent(Event event) {
        // Types 0 and 1 match the values EventAgent sets; any other type is dropped without
        // writing anything.
        switch (event.getType()) {
            case 0:
                recordCountEvent(event.getKey(), event.getDate());
                break;
            case 1:
                recordValueEvent(event.getKey(), event.getDesc(), event.getDate());
                break;
            default:
                break;
        }
    }


    //事件名|clientId|版本号|时间|事件类型|onceId|功能描述(可选)
    private void recordCountEvent(String funcEvent, long date) {
        // Example: key "play" before INIT yields play|<clientId>|1.0|<date>|0|<onceId>, six fields
        // with no description.
        StringBuffer countAppender = new StringBuffer();
        countAppender.append(funcEvent);
        countAppender.append(StatisticsConstant.SPLTER_ONE);
        countAppender.append(StatisticsUtil.getClientId());
        countAppender.append(StatisticsConstant.SPLTER_ONE);

        if(StatisticsConstant.mInitData != null){
            countAppender.append(StatisticsConstant.mInitData.getAppVersionName());
        }else{
            countAppender.append("1.0");
        }
        
        countAppender.append(StatisticsConstant.SPLTER_ONE);
        countAppender.append(date);
        countAppender.append(StatisticsConstant.SPLTER_ONE);
        // 事件类型只为统计次数
        countAppender.append(0);
        countAppender.append(StatisticsConstant.SPLTER_ONE);
        countAppender.append(StatisticsUtil.getOnceId());

        MLog.logi(TAG, "eventFunc str:" + countAppender.toString());
        StatisticsFile.write(this, countAppender.toString());
    }
    
    private void recordValueEvent(String key, String desc, long date){
        // Same layout as a count event plus a seventh field; a null desc is appended by
        // StringBuffer as the text null.
        StringBuffer durationAppender = new StringBuffer();
        durationAppender.append(key);
        durationAppender.append(StatisticsConstant.SPLTER_ONE);
        durationAppender.append(StatisticsUtil.getClientId());
        durationAppender.append(StatisticsConstant.SPLTER_ONE);

        if(StatisticsConstant.mInitData != null){
            durationAppender.append(StatisticsConstant.mInitData.getAppVersionName());
        }else{
            durationAppender.append("1.0");
        }
        
        durationAppender.append(StatisticsConstant.SPLTER_ONE);
        durationAppender.append(date);
        durationAppender.append(StatisticsConstant.SPLTER_ONE);
        // 事件类型为带描述的统计
        durationAppender.append(1);
        durationAppender.append(StatisticsConstant.SPLTER_ONE);
        durationAppender.append(StatisticsUtil.getOnceId());
        durationAppender.append(StatisticsConstant.SPLTER_ONE);
        durationAppender.append(desc);

        MLog.logi(TAG, "eventStatistics str:" + durationAppender.toString());
        StatisticsFile.write(this, durationAppender.toString());
    }

    /**
     * 提交统计信息
     */
    private void commitStatisticsFile() {
        // 将搜集到的统计文件进行压缩打包，然后异步提交给服务器
        try {
            String originFilePath = StatisticsUtil.getStatisticsFilePath(this);
            File originFile = new File(originFilePath);
            // A missing or empty record file means there is nothing to send, so no zip is made and
            // no request is sent.
            if (null != originFile && originFile.exists() && originFile.length() >= 1) {
                String generatePath = StatisticsUtil.getStatisticsZipFilePath(this);
                // Records are written on this thread only, so these bytes are the ones zipped.
                final long zippedLength = originFile.length();
                // If zipping fails, nothing is uploaded and the record file is left in place for
                // the next commit.
                boolean zipSuccess = ZipStatisticsUtil.zipFile(generatePath,originFilePath);
                if (zipSuccess) {
                    final File zipFile = new File(generatePath);

                    ApiStatisticsHelper apiStatisticsHelper = ApiStatisticsHelper.getInstance(this);
                    UploadFile uploadFile = new UploadFile();
                    // The zip goes up as one part: offset 0, with size equal to full size.
                    uploadFile.setStart(0L);
                    uploadFile.setSize(zipFile.length());
                    uploadFile.setFullsize(zipFile.length());
                    uploadFile.setFile(zipFile.getName());

                    apiStatisticsHelper.uploadStatisticsFile(generatePath,
                            uploadFile, new CommonResponseCallback.Listener<Object>() {
                                @Override
                                public void onResponse(BaseResponse<Object> response) {
                                    MLog.logi(TAG, "commit file success...");
                                    // Only on success are the zipped records and the zip deleted and
                                    // the upload time stored. On failure the raw file is not deleted
                                    // here, so its events are not discarded. Records written during
                                    // the upload stay; the deletion runs on the records' thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            StatisticsFile.deleteFile(zippedLength);
                                        }
                                    });
                                    // The zip removal and the stored upload time run directly in
                                    // the callback rather than through the handler.
                                    StatisticsUtil.deleteFile(zipFile);
                                    SPUtil.setLongValue(StatisticsConstant.SP_KEY_LAST_UPLOAD_STATISTICS, System.currentTimeMillis());
                                }
                            }, new CommonResponseCallback.ErrorListener() {
                                @Override
                                public void onErrorResponse(Throwable error) {
                                    MLog.logi(TAG, "commit file failed...");
                                    // On failure the zip is deleted too, so the next commit zips
                                    // the raw file again, including records written since.
                                    StatisticsFile.checkFile();
                                    StatisticsUtil.deleteFile(zipFile);
                                }
                            });
                }
            }
        } catch (Exception e) {
            // Any exception while locating the file, zipping it or starting the upload is logged,
            // and the commit is abandoned.
            e.printStackTrace();
            MLog.loge(TAG, "zip file failed:" + e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MLog.logi(TAG, "StatisticsService onDestroy...");
        // quitSafely still runs messages that are already due, so queued record writes finish
        // before the thread stops.
        handler.getLooper().quitSafely();
    }
}
