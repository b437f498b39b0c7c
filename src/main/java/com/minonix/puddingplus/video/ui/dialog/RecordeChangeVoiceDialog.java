/*
 * Shows a recording dialog with a looping frame animation and an mm:ss elapsed-time label, and
 * exposes the elapsed time and a callback for when the time limit is reached. showRecordingDialog
 * builds the views and then starts the timer and the animation. Each second a Timer posts a step
 * to the UI thread that advances a Date used as a millisecond counter. From the 60-second cap on,
 * each tick calls the callback instead. dimissDialog stops the timer and the animation, then
 * dismisses the dialog. getRecordeDuration only counts from zero once showRecordingDialog has
 * reset the counter.
 */
package com.minonix.puddingplus.video.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonix.puddingplus.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 声潮录音和变声界面
 */
public class RecordeChangeVoiceDialog {
    private Activity mActivity;
    private Dialog dialog;
    private AnimationDrawable animDrawable;
    private TextView timeText;

    public static final long MIN_RECORDE_DURATION = 1000;
    /**
     * Cap, in milliseconds, on the counter: ticks stop advancing it once it reaches this value.
     */
    public static final long MAX_RECORDE_DURATION = 60000;

    private DateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.CHINESE);

    {
        // The formatter works in UTC so a Date holding a plain millisecond count prints as elapsed
        // time with no local offset, e.g. 65000 prints as "01:05".
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * Used only as a millisecond counter, not as a clock time; startTiming resets it to 0.
     */
    private Date recordeTime = Calendar.getInstance().getTime();
    private Timer timer = null;

    private ImageView animProgress;

    private MaxRecordeDurationCallback callback;

    public RecordeChangeVoiceDialog(Activity activity) {
        this.mActivity = activity;
    }

    public void showRecordingDialog() {
        dialog = new Dialog(mActivity, R.style.recorde_changevoice_dialog_style);
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.recorde_voicechange_dialog, null);
        dialog.setContentView(dialogView);

        timeText = (TextView) dialog.findViewById(R.id.recorder_time);
        animProgress = (ImageView) dialog.findViewById(R.id.recorder_anim_progress);
        // The layout's progress image must carry an AnimationDrawable, or this cast throws.
        animDrawable = (AnimationDrawable) animProgress.getDrawable();
        animDrawable.setOneShot(false);
        animDrawable.setDither(true);

        startTiming();
        startAnimation();
        dialog.show();
    }

    public void setMaxRecordeDurationCallback(MaxRecordeDurationCallback callback) {
        this.callback = callback;
    }

    public long getRecordeDuration() {
        return recordeTime.getTime();
    }

    private void startAnimation() {
        animDrawable.start();
    }

    private void stopAnimation() {
        if (animDrawable != null) {
            animDrawable.stop();
        }
    }

    private void startTiming() {
        recordeTime.setTime(0);
        timer = new Timer("record_timing_timer");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so the counter update and setText
                // are posted to the view's UI thread.
                timeText.post(new Runnable() {
                    @Override
                    public void run() {
                        long recordeTimeDur = recordeTime.getTime();
                        // Trace: after 60 ticks the counter is 60000 and the label reads 01:00;
                        // every later tick skips the increment and fires the callback again until
                        // the timer is stopped.
                        if (recordeTimeDur < MAX_RECORDE_DURATION) {
                            recordeTime.setTime(recordeTimeDur + 1000);
                            timeText.setText(timeFormat.format(recordeTime));
                        } else {
                            if (callback != null) {
                                callback.onResult();
                            }
                        }
                    }
                });
            }
        }, 1000, 1000);
        // Shows 00:00 at once, because the first tick only comes after the initial 1000 ms delay.
        timeText.setText(timeFormat.format(recordeTime));
    }

    private void stopTiming() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    public void dimissDialog() {
        try {
            stopTiming();
            stopAnimation();
            // The dialog is dismissed and dropped only while the activity is not finishing; the
            // timer and animation are stopped in either case.
            if (!mActivity.isFinishing() && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public interface MaxRecordeDurationCallback {
        public void onResult();
    }
}
