/*
 * Plays a bundled raw video full screen and, when it ends, opens ConfigAfterActivity and closes
 * itself shortly after. Playback starts in onCreate, is restarted in onResume when not playing and
 * is stopped in onStop. The Handler created in onCreate delays the final finish.
 */
package com.minonix.puddingplus.soundbind.ui.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Bind;

import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;

public class AddSuccessActivity extends PlusBaseActivity {
    @Bind(R.id.videoView)
    VideoView mVideoView;

    /**
     * Handler on the thread that runs onCreate, used only to post the delayed finish.
     */
    private Handler handler;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_add_success;
    }

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVideoView();
        handler = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null && !mVideoView.isPlaying()) {
            // stopPlayback in onStop releases the media player, so resume() reopens the video
            // before start() plays it again.
            mVideoView.resume();
            mVideoView.start();
        }
    }

    private void initVideoView() {
        mVideoView = (VideoView) findViewById(R.id.videoView);
        // Builds an android.resource URI naming a raw resource of this package by its numeric id.
        String uri = "android.resource://" + getPackageName() + "/raw/"
                + "2131165185";
        mVideoView.setVideoPath(uri);
        // Matching the parent and aligning all four edges stretches the video over its parent,
        // which must be a RelativeLayout for these params to apply.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mVideoView.setLayoutParams(layoutParams);
        mVideoView.canPause();
        mVideoView.start();
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlayFinished();
                MLog.logd("-------------video play complete-----------");
                // The next screen is started before this one finishes, so it is already opening
                // when the delayed finish runs.
                ConfigAfterActivity.showConfigAfterActivity(AddSuccessActivity.this);
                finishAfterDelay();
            }
        });
    }

    //延迟一段时间finish，留一些缓冲时间吧
    private void finishAfterDelay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check avoids a second finish when the activity is already closing, for
                // example after back was pressed during the delay.
                if (!isFinishing()) {
                    AddSuccessActivity.this.finish();
                }
            }
        }
        , 300);
    }

    private void onPlayFinished(){

    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }
}
