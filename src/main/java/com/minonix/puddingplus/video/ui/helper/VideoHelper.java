/*
 * Runs a video screen's loading indicator and an idle hang-up timer, and shows a toast when the
 * rotate broadcast arrives. All timed work is posted to one Handler: startVideoLoadingAnim starts
 * progressTask, which steps the shown percentage toward the next point the observer supplies, and
 * updateLoadingProgress moves the count forward. The hang-up timer and isPauseHangOffVideo share
 * the pauseHangOff flag, and onDestroy drops pending tasks and the receiver.
 */
package com.minonix.puddingplus.video.ui.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.R;

public class VideoHelper
{

    private ImageView loadingImage;

    private Handler handler;

    /**
     * Percentage reached so far, from 0 to 100. Only progressTask writes it to loadingText, and
     * startVideoLoadingAnim is the only place that lowers it, by resetting it to 0.
     */
    private int loadingProgress;

    private TextView loadingText;


    /** 主动挂机定时器 */
    Runnable pauseHangOffTask;

    private Context context;
    private VideoHeplerObserver observer;
    private RotateReceiver rotateReceiver;
    /**
     * Becomes true when pauseHangOffTask fires. It stays true until the next
     * cancelActivityPauseTimer, which initActivityPauseTimer also calls.
     */
    private boolean pauseHangOff;

    public VideoHelper(Context context,
                       ImageView loadingImage,
                       TextView loadingText,
                       VideoHeplerObserver observer)
    {
        pauseHangOffTask = new Runnable()
        {
            @Override
            public void run()
            {
                pauseHangOff = true;
                VideoHelper.this.observer.onPauseHangOff();
            }
        };
        this.loadingImage = loadingImage;
        this.observer = observer;
        this.loadingText = loadingText;
        this.context = context;
        // Tasks run on the looper of the thread that built the helper, so the tasks and callers on
        // that thread touch the fields from one thread.
        handler = new Handler(Looper.myLooper());
        registerRotateReceiver();
        this.loadingImage.setImageResource(R.drawable.video_loading_frame);
    }


    public boolean isPauseHangOffVideo()
    {
        return pauseHangOff;
    }


    /**
     * 开始主动挂机定时器
     */
    public void initActivityPauseTimer()
    {
        cancelActivityPauseTimer();
        // Cancelling first leaves at most one pending task, so each call restarts the full 10
        // seconds.
        handler.postDelayed(pauseHangOffTask, 10 * 1000);
    }


    /**
     * 取消主动挂机定时器
     */
    public void cancelActivityPauseTimer()
    {
        pauseHangOff = false;
        handler.removeCallbacks(pauseHangOffTask);
    }

    private void unregisterRotateReceiver()
    {
        try
        {
            if(rotateReceiver != null)
            {
                context.unregisterReceiver(rotateReceiver);
                // The field is cleared only after a successful unregister; an exception is ignored
                // and leaves the field set.
                rotateReceiver = null;
            }
        }
        catch(Exception e)
        {
        }
    }


    private void registerRotateReceiver()
    {
        // Dropping any earlier receiver makes a repeat call replace the receiver rather than add a
        // second one for the same action.
        unregisterRotateReceiver();
        rotateReceiver = new RotateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.minonix.puddingplus.action.receiver.rotatePlus");
        context.registerReceiver(rotateReceiver, intentFilter);
    }


    public void onDestroy()
    {
        handler.removeCallbacks(progressTask);
        cancelActivityPauseTimer();
        unregisterRotateReceiver();
    }


    public void startVideoLoadingAnim(String textStr)
    {
        MLog.logi("VideoHelper", "*********startVideoLoadingAnim************");
        loadingProgress = 0;
        if(textStr != null)
        {
            loadingText.setText(textStr);
        }
        this.loadingImage.setImageResource(R.drawable.video_loading_frame2);
        // The drawable set above must be an animation list, or this cast throws
        // ClassCastException.
        AnimationDrawable ad = (AnimationDrawable)this.loadingImage.getDrawable();
        ad.setOneShot(false);
        ad.setDither(true);
        ad.start();
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }


    public void updateLoadingProgress(int progress)
    {
        MLog.logi("VideoHelper", "*********updateLoadingProgress************" + progress);
        // Lower values are ignored, so the count never moves back; an equal value still restarts
        // the 20 ms tick.
        if((progress >= loadingProgress))
        {
            loadingProgress = progress;
            handler.removeCallbacks(progressTask);
            handler.postDelayed(progressTask, 20);
        }
    }

    private Runnable progressTask = new Runnable()
    {

        @Override
        public void run()
        {
            if(loadingProgress < 100)
            {
                int nextPoint = observer.getNextProgressPoint(loadingProgress);
                // Counting stops when the observer returns -1 or returns the value one above the
                // count, so the count rests just below that point. With progress 10 and a next
                // point of 15, the text shows 11 to 14 and then waits. A return of 0 while the
                // count is above 0 matches neither test, so counting runs on to 100.
                if((nextPoint != -1) && (nextPoint != loadingProgress + 1))
                {
                    loadingProgress++;
                    loadingText.setText(context.getString(R.string.loading_video_progress,
                                                          loadingProgress));
                    handler.postDelayed(progressTask, 20);
                }
            }
        }
    };

    class RotateReceiver extends BroadcastReceiver
    {
        public RotateReceiver()
        {
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(TextUtils.equals("com.minonix.puddingplus.action.receiver.rotatePlus", intent.getAction()))
            {
                Toaster.show(R.string.rotate_nonplus);
            }
        }
    }

    public interface VideoHeplerObserver
    {
        /**
         * Return -1 to halt counting, or the value just above currentProgress to hold the count
         * below that point.
         */
        int getNextProgressPoint(int currentProgress);

        /** 视频通话挂机 */
        void onPauseHangOff();

        /** 视频通话UI同步滑动最大值 */
        void onRotateMax();
    }
}
