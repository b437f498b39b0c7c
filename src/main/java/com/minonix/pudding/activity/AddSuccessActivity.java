/*
 * Plays a bundled full-screen ceremony video. When playback completes, it reports the ceremony to
 * the server and opens the configuration screen. The video resumes when the activity comes back to
 * the foreground and is stopped in onStop.
 */
package com.minonix.pudding.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.minonix.pudding.BaseActivity;
import com.minonix.pudding.R;
import com.minonix.pudding.model.data.JuanHttpMasterCmd;
import com.minonix.pudding.model.data.NearHeartReqData;
import com.minonix.pudding.network.api.ApiHelper;
import com.minonix.pudding.util.AccountUtil;
import com.minonix.pudding.util.IntentUtil;
import com.minonix.pudding.util.MLog;
import com.umeng.analytics.MobclickAgent;

public class AddSuccessActivity extends BaseActivity {
    private VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_success);
        initVideo();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback on return to the foreground, but only when the video is not already
        // playing.
        if (videoView != null && !videoView.isPlaying()) {
            videoView.resume();
            videoView.start();
        }
    }

    /**
     * 添加成功仪式
     */
    private void initVideo() {
        videoView = (VideoView) findViewById(R.id.videoView);
        // Addresses the raw video by its numeric resource id within this package.
        String path = "android.resource://" + getPackageName() + "/raw/"
                + R.raw.ic_bind_ceremony;
        videoView.setVideoPath(path);
        // MATCH_PARENT plus all four ALIGN_PARENT rules pins the VideoView to every edge of its
        // RelativeLayout parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoView.setLayoutParams(lp);

        videoView.canPause();
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reports before navigating; reportCeremony catches its own exceptions, so the
                // configuration screen still opens if the report fails.
                reportCeremony();
                MLog.logd("-------------video play complete-----------");
                IntentUtil.showConfigAfterActivity(AddSuccessActivity.this);
            }
        });
    }



    /**
     * 上报仪式完成
     */
    private void reportCeremony() {
        try {
            NearHeartReqData nearHeartReqData = new NearHeartReqData();
            // The request carries the current master id as mainctl plus the user id, and is sent
            // to the 'VoiceServer/ceremony' action with the tag 'ceremony'.
            nearHeartReqData.setMainctl(AccountUtil.getCurrentMasterId());
            nearHeartReqData.setUid(AccountUtil.getUserId());
            JuanHttpMasterCmd juanHttpMasterCmd = new JuanHttpMasterCmd();
            juanHttpMasterCmd.setAction("VoiceServer/ceremony");
            juanHttpMasterCmd.setData(nearHeartReqData);
            ApiHelper.getInstance().sendMasterCmd(juanHttpMasterCmd, "ceremony", null, null);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are also sent to MobclickAgent's error reporting, not only printed.
            MobclickAgent.reportError(getApplicationContext(), e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoView != null) {
            // Releases the player when the screen is no longer visible; onResume calls resume()
            // and start() to play again.
            videoView.stopPlayback();
        }
    }
}
