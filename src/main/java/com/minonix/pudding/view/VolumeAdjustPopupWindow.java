/*
 * Shows a bottom popup with two seek bars: one sets a remote master volume through an HTTP
 * command, and the other sets the phone's voice-call stream volume through AudioManager. The
 * constructor inflates the layout and wires up the bars, and each show re-reads both volumes into
 * the bars before displaying. Releasing the master bar sends the new value and keeps that bar
 * disabled until the request answers; on success it stores the value in the MasterDetail and the
 * account cache. Releasing the phone bar sets the stream volume at once and tells the
 * OnPuddingVolumeListener whether the new value is zero.
 */
package com.minonix.pudding.view;

import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.minonix.pudding.R;
import com.minonix.pudding.home.view.MyPopupWindows;
import com.minonix.pudding.model.ChangeVolumeData;
import com.minonix.pudding.model.data.JuanHttpMasterCmd;
import com.minonix.pudding.model.data.JuanRspData;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.network.api.ApiHelper;
import com.minonix.pudding.network.api.VolleyErrorHelper;
import com.minonix.pudding.statistics.EventAgent;
import com.minonix.pudding.util.AccountUtil;
import com.minonix.pudding.util.MLog;
import com.minonix.pudding.util.Toaster;

public class VolumeAdjustPopupWindow extends MyPopupWindows {
    private SeekBar           masterSeekBar;
    private SeekBar           phoneSeekBar;
    private TextView          cancelView;

    private Context           context;
    private View              contentView;
    /**
     * Holds the master volume shown on the bar; it is updated and saved again after each
     * successful change.
     */
    private MasterDetail      masterDetail;
    private OnPuddingVolumeListener      volumeListener;
    private AudioManager      audioManager;
    private int               maxPhoneVolume;
    private int               volumeStep;

    public VolumeAdjustPopupWindow(Context c, MasterDetail masterDetail) {
        super(c);
        this.context = c;
        this.masterDetail = masterDetail;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Read once here; syncVolumeProgress reads the maximum again each time it sets the phone
        // bar's range.
        maxPhoneVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        volumeStep = maxPhoneVolume / 10;
        volumeStep = volumeStep == 0 ? 1 : volumeStep;
        contentView = View.inflate(context, R.layout.view_volume_adjust, null);
        this.setContentView(contentView);
        initViews();
    }

    /**
     * Returns true in every case, so show always goes on to display the window.
     */
    public boolean create() {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.top_window_in);
        Animation mMaskAnim = new AlphaAnimation(0.1f, 1);
        mMaskAnim.setDuration(a.getDuration());
        return true;
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    /**
     * Both bars are refreshed from masterDetail and AudioManager on each show, because the stream
     * volume can change while the popup is hidden.
     */
    public void show(View parent) {
        if (this.create()) {

            syncVolumeProgress();
            mWindow.setContentView(contentView);
            mWindow.update();
            preShow(true);
            // A style of 0 turns off the popup window's enter and exit animation.
            mWindow.setAnimationStyle(0);
            mWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * The volume is the bar's progress taken as-is; no scaling to another range is done.
     */
    private void setMasterVolume(final double volume) {
        //统计设置主人音量，请求期间禁用seekbar
        EventAgent.onEvent("22");
        // Disabling the master bar stops another drag from starting a second request before this
        // one is answered; both the success and the error listener enable it again.
        setVolumeSeekBarEnable(false);
        JuanHttpMasterCmd cmd = new JuanHttpMasterCmd();
        ChangeVolumeData data = new ChangeVolumeData();
        data.setMainctl(AccountUtil.getCurrentMasterId());
        data.setVolume(volume);
        cmd.setAction("VoiceServer/changeMasterVolume");
        cmd.setData(data);
        ApiHelper.getInstance().sendMasterCmd(cmd, new Response.Listener<JuanRspData>() {

            @Override
            public void onResponse(JuanRspData juanRspData) {
                handleSuccess(juanRspData);
                //请求成功,恢复编辑
                setVolumeSeekBarEnable(true);
                // The local copy changes only on success, so after a failed request the next
                // syncVolumeProgress shows the old value again.
                masterDetail.setVolume(volume);
                AccountUtil.setMasterDetail(masterDetail);
                if (volume == 0) {
                    Toaster.show(R.string.master_sound_off);
                }
            }

            // The response contents are not checked; any response that reaches onResponse shows
            // the same success toast.
            public void handleSuccess(JuanRspData baseRspData) {
                Toaster.show("设置音量成功");
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toaster.show(VolleyErrorHelper.getMessage(context, volleyError, "设置音量失败"));
                setVolumeSeekBarEnable(true);
            }
        });    }

    private void initViews() {
        cancelView = (TextView)contentView.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolumeAdjustPopupWindow.this.dismiss();
            }
        });
        masterSeekBar = (SeekBar) contentView.findViewById(R.id.master_volume_adjust);
        masterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MLog.logi("VolumeAdjustPopupWindow", "progress: " + progress );
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                MLog.logi("VolumeAdjustPopupWindow", "onStartTrackingTouch" );
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The request goes out only when the finger lifts, not on every progress step, so
                // one drag sends one command.
                double volume = seekBar.getProgress() / 1.0;
                setMasterVolume(volume);
            }
        });
        phoneSeekBar = (SeekBar) contentView.findViewById(R.id.phone_volume_adjust);
        // syncVolumeProgress below reads the voice-call stream's volume into the bar.
        setVolumeSeekBarEnable(true);
        phoneSeekBar.setProgress(0);
        phoneSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                EventAgent.onEvent("23");
                // SeekBar progress is never negative, so once a listener is set the two branches
                // below cover every value: zero reports muted, and anything else reports not
                // muted.
                int volume = seekBar.getProgress();
                setPhoneVolume(volume);
                //通知监听器手机音量是否被调为0
                if (volumeListener != null && volume == 0) {
                    volumeListener.volumeChanged(true);
                } else if (volumeListener != null && volume > 0) {
                    volumeListener.volumeChanged(false);
                }
            }
        });
        syncVolumeProgress();

    }

    private void setPhoneVolume(int volume) {
        MLog.logi("VolumeAdjustPopupWindow", "set phone volume: " + volume);
        // Flags of 0 mean the system volume panel is not shown and no sound plays for the change.
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
    }

    private void syncVolumeProgress() {
        // The master volume is a double and the cast truncates it, so 37.8 becomes progress 37.
        int volume = (int) (masterDetail.getVolume() * 1.0);
        MLog.logi("VolumeAdjustPopupWindow", "init master volume: " + volume);
        masterSeekBar.setProgress(volume);

        int _maxPhoneVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int phoneVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        MLog.logi("VolumeAdjustPopupWindow", "init phone volume maxPhoneVolume: " + _maxPhoneVolume + "   phoneVolume:" + phoneVolume);
        // The range is set before the progress because SeekBar clamps progress to its current max;
        // this way the value is checked against the stream's own maximum.
        phoneSeekBar.setMax(_maxPhoneVolume);
        phoneSeekBar.setProgress(phoneVolume);
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and null turns
     * notifications off.
     */
    public void setOnPuddingVolumeListener(OnPuddingVolumeListener listener) {
        volumeListener = listener;
    }

    /**
     * <p> 播放音量监听接口 </p><br>
     */
    public interface OnPuddingVolumeListener {

        /**
         * 音量改变监听接口
         *
         * @param isMute true:音量设置为0,false:音量为非零
         */
        void volumeChanged(boolean isMute);
    }

    /**
     * Affects only the master bar; the phone bar stays usable while a master request is pending.
     */
    public void setVolumeSeekBarEnable(boolean enable) {
        if (masterSeekBar != null) {
            masterSeekBar.setEnabled(enable);
            masterSeekBar.setClickable(enable);
            masterSeekBar.setSelected(enable);
            masterSeekBar.setFocusable(enable);
        }
    }
}
