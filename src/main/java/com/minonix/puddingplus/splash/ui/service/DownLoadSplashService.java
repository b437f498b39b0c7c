/*
 * A background service that fetches the splash-screen list and picks one image per entry through
 * SplashUtil. It downloads any image not yet cached, saves the list, and stops itself once every
 * entry is accounted for. totalCount and finishedCount track one batch, and each entry bumps
 * finishedCount once: on download success or failure, for an already cached file, for an empty
 * URL, or when it has no image. The service also stops when the request fails or returns no data.
 * Each start command sends a new request.
 */
package com.minonix.puddingplus.splash.ui.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.minonix.appcommon.download.DownloadUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.appcommon.util.MD5Util;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.SplashScreen;
import com.minonix.puddingplus.bean.SplashScreenImage;
import com.minonix.puddingplus.bean.SplashScreenRspData;
import com.minonix.puddingplus.common.SerialUtil;
import com.minonix.puddingplus.splash.model.SplashModel;
import com.minonix.puddingplus.splash.model.SplashModelImpl;
import com.minonix.puddingplus.splash.ui.other.SplashUtil;

import java.io.File;
import java.util.List;

public class DownLoadSplashService extends Service {

    private static final String logTag = DownLoadSplashService.class
            .getSimpleName();

    private SplashModel splashModel;

    /**
     * totalCount is the number of entries in the current batch, and finishedCount is how many are
     * resolved. Both are zero when idle, so isAllFinished is true and a new batch may begin.
     */
    private int totalCount;
    private int finishedCount;
    /**
     * Guards the increments made from download callbacks and the comparison in isAllFinished.
     * beginBatch and resetCounters write without it.
     */
    private final byte[] lock = new byte[1];


    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, DownLoadSplashService.class);
        activity.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        requestSplashScreens();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        splashModel = new SplashModelImpl(this);
    }


    private void requestSplashScreens() {
        JuanReqData reqData = new JuanReqData();

        splashModel.getSplashScreen(reqData,
                new CommonResponseCallback.Listener<SplashScreenRspData>() {

                    @Override
                    public void onResponse(BaseResponse<SplashScreenRspData> rsp) {
                        // A null response or null data stops the service without touching the
                        // counters.
                        if (rsp != null && rsp.getData() != null) {
                            List<SplashScreen> pics = rsp.getData().getPictures();
                            handleSplashScreens(pics);
                        } else {
                            stopSelfService();
                        }
                    }
                }, new CommonResponseCallback.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable t) {
                        stopSelfService();
                    }
                });

    }

    private void handleSplashScreens(List<SplashScreen> pics) {
        // A new batch starts only when the previous one is complete. While downloads are still
        // pending, an incoming list is ignored, and a null list does nothing.
        if (pics != null && isAllFinished()) {

            beginBatch(pics.size());


            for (SplashScreen item : pics) {
                SplashScreenImage finalAp = SplashUtil.getNearSplashScreenImage(item
                        .getImgs());
                if (finalAp != null) {
                    // Stores the chosen URL on the entry before the list is written, so the saved
                    // list records which cached file belongs to each entry.
                    item.setImageUrl(finalAp.getUrl());
                    downloadImage( finalAp.getUrl());
                } else {
                    markOneFinished();
                }
            }

            // Runs after the loop, so every entry with an image already carries its chosen URL.
            SerialUtil.writeSplashScreenFile(pics);
            // Handles batches that finish inside the loop. For example, with three entries all
            // cached, finishedCount reaches 3 here and the service stops. Pending downloads stop
            // it later from their callbacks.
            stopServiceIfFinished();

        }

    }

    private void downloadImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            String name = MD5Util.md5(url);
            String mPath = SplashUtil.getSplashScreenPath() + name;

            File file = new File(mPath);
            // An existing file counts as finished and is not downloaded again. Its path matches
            // SplashUtil.getSplashImageFile for the same URL.
            if (!file.exists()) {
                DownloadUtil.download(DownLoadSplashService.this, url, name, mPath,
                        new DownloadUtil.DownloadCallback() {
                            @Override
                            public void success() {
                                markOneFinished();
                                stopServiceIfFinished();
                            }

                            @Override
                            public void downloading(long l, long l1, boolean b) {
                            }

                            @Override
                            public void fail(HttpException e, String s) {
                                // A failure still counts as finished, so the batch can complete
                                // and the service can stop.
                                markOneFinished();
                                stopServiceIfFinished();
                            }


                        });
            } else {
                markOneFinished();
            }
        } else {
            markOneFinished();
        }
    }

    private void stopServiceIfFinished() {
        if (isAllFinished()) {
            stopSelfService();
        }
    }

    private void beginBatch(int count) {
        totalCount = count;
        finishedCount = 0;
    }

    private void resetCounters() {
        totalCount = 0;
        finishedCount = 0;
    }

    private void markOneFinished() {
        synchronized (lock) {
            finishedCount++;
        }
    }

    private boolean isAllFinished() {
        synchronized (lock) {
            return finishedCount == totalCount;
        }
    }

    private void stopSelfService() {
        stopSelf();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Zeroing both counters lets a later start of the service begin a fresh batch.
        resetCounters();
    }
}
