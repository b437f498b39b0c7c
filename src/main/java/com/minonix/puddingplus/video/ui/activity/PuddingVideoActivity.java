/*
 * Shows a live video session with the current master and handles the user's actions on it. After
 * binding its views, it asks PuddingVideoManager to start monitoring and reacts to the manager's
 * PuddingVideoListener callbacks (progress, rendering, errors, recording, capture, mode changes),
 * moving between the loading, connected and reload states. The videoConnected flag gates most user
 * actions, and the landscape flag picks which of the paired portrait and landscape widgets get
 * updated. Plus mode is true when the activity is launched from an incoming call or when the
 * master reports isPuddingPLUS; it forces landscape call mode and exits instead of returning to
 * portrait. Camera rotation goes through videoPresenter, resource playback through
 * playResPresenter and EventBus events, and pause handling through VideoHelper's timer.
 */
package com.minonix.puddingplus.video.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.AppConfig;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.BitmapUtil;
import com.minonix.puddingplus.common.IntentUtil;
import com.minonix.puddingplus.common.NetworkUtil;
import com.minonix.puddingplus.common.MinonixVideoUtil;
import com.minonix.puddingplus.common.SharedPreferencesUtil;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.common.view.CloudController;
import com.minonix.puddingplus.common.view.CloudEngryBar;
import com.minonix.puddingplus.common.view.LandCloudController;
import com.minonix.puddingplus.common.view.RoundedImageView;
import com.minonix.puddingplus.event.PlayServiceErrorEvent;
import com.minonix.puddingplus.event.PlayServiceStopEvent;
import com.minonix.puddingplus.event.PlayServiceSuccessEvent;
import com.minonix.puddingplus.gallery.ui.activity.PuddingGalleryActivity;
import com.minonix.puddingplus.playlist.presenter.PlayResPresenter;
import com.minonix.puddingplus.playlist.presenter.PlayResPresenterImpl;
import com.minonix.puddingplus.playlist.ui.view.PlayResView;
import com.minonix.puddingplus.service.PlayService;
import com.minonix.puddingplus.video.presenter.PuddingVideoActivityPresenter;
import com.minonix.puddingplus.video.presenter.PuddingVideoActivityPresenterImpl;
import com.minonix.puddingplus.video.ui.fragment.BaseVideoFragment;
import com.minonix.puddingplus.video.ui.fragment.PuddingHandleView;
import com.minonix.puddingplus.video.ui.helper.VideoHelper;
import com.minonix.puddingplus.video.ui.manager.PuddingVideoManager;
import com.minonix.puddingplus.video.ui.view.PuddingVideoActivityView;
import com.minonix.puddingplus.video.ui.view.VideoPlayStatusView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the view for two presenters, as the observer passed to VideoHelper, and as the
 * back-press host for BaseVideoFragment. The presenter fields are non-null only between
 * attachPresenter and detachPresenter.
 */
@SuppressWarnings("deprecation")
public class PuddingVideoActivity extends PlusBaseActivity implements PlayResView, BaseVideoFragment.BackHandledInterface
        ,VideoHelper.VideoHeplerObserver,PuddingVideoActivityView {
    private final static String TAG = PuddingVideoActivity.class.getSimpleName();
    /**
     * When this value is passed as EXTRA_LAUNCHER_FROM, isPuddingPlusMode is true and handleIntent
     * may switch the current master.
     */
    public static final String LAUNCH_FROM_INCALL_VIDEO = "launch_from_incall_video";
    /**
     * Read from the intent in handleIntent and compared case-insensitively against
     * LAUNCH_FROM_INCALL_VIDEO.
     */
    private String launchFrom;
    private PuddingVideoActivityPresenter videoPresenter;
    private PlayResPresenter playResPresenter;
    /**
     * Set by onPauseHangOff and cleared at the start of onResume. While it is true, startMonitor
     * returns without starting a connection.
     */
    private boolean hangOffByPause;

    /**
     * A null source means normal mode, unless the master itself reports plus.
     */
    public static void launch(Context context) {
        launch(context, null);
    }

    public static void launch(Context context, String from) {
        Intent intent = new Intent(context, PuddingVideoActivity.class);
        intent.putExtra("EXTRA_LAUNCHER_FROM", from);
        context.startActivity(intent);
    }

    /**
     * Marks the launch as in-call, which makes isPuddingPlusMode true for the whole session. It
     * also passes the master id so that handleIntent can make that master current.
     */
    public static void launchFromIncall(Context context,String masterId) {
        Intent intent = new Intent(context, PuddingVideoActivity.class);
        intent.putExtra("EXTRA_LAUNCHER_FROM", LAUNCH_FROM_INCALL_VIDEO);
        intent.putExtra("EXTRA_MASTER_ID", masterId);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an activity. No launch
     * source is set, so the mode depends only on the master.
     */
    public static void launch(Context context, String masterName, String masterId) {
        Intent intent = new Intent(context, PuddingVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_TITLE", masterName);
        intent.putExtra("EXTRA_MASTER_ID", masterId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MLog.logi(TAG, "onCreate begin1....");
        super.onCreate(savedInstanceState);
        MLog.logi(TAG, "onCreate begin2....");
        // Guarded because greenrobot EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Lets the video screen appear over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // finish() only schedules the close; the rest of onCreate still runs after it.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toaster.show(R.string.network_disable);
            finish();
        }

        handleIntent(getIntent());

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initData();
        // Gives the network tip once at start; later changes reach showNetworkTip through
        // networkChanged.
        showNetworkTip(NetworkUtil.getNetState(getApplicationContext()));
        MLog.logi(TAG, "onCreate end....");
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_video;
    }

    @Override
    protected void attachPresenter() {
        // Both presenters take this activity as their view: videoPresenter handles rotation, and
        // playResPresenter handles resource play and stop.
        videoPresenter = new PuddingVideoActivityPresenterImpl(this);
        videoPresenter.attachView(this);

        playResPresenter = new PlayResPresenterImpl(this);
        playResPresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        videoPresenter.detachView();
        videoPresenter = null;

        playResPresenter.detachView();
        playResPresenter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MLog.logi(TAG, "onResume begin....");

        // Cleared first so that the startMonitor call inside reloadVideo is not blocked by the
        // pause flag.
        hangOffByPause = false;
        // Reconnects only when the helper reports that the video was hung up because of a pause. A
        // session that is still connected is simply resumed below.
        if (!videoConnected && videoHelper.isPauseHangOffVideo()) {
            reloadVideo();
        }

        // 当视频是因为pause被挂断,无论重连成功失败，此处都应该取消pause定时任务
        videoHelper.cancelActivityPauseTimer();
        // The mute state may have changed while paused, so the icon is refreshed from the manager.
        if (videoConnected) {
            videoManager.onResumeVideo();
            updateVolumeIcon(videoManager.isMute());
        }
        MLog.logi(TAG, "onResume end....");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MLog.logi(TAG, "----------onPause-----------");
        // 当视频是因为pause被挂断,应该开启定时任务，定时时间后若还没有resume则需要取消视频连接
        videoHelper.initActivityPauseTimer();
        // A connected session is paused right away. The hang-up, if it happens, comes later from
        // the helper through onPauseHangOff.
        if (videoConnected) {
            videoManager.onPauseVideo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        MLog.logi(TAG, "----------onStop-----------");
    }

    /**
     * Runs once from onCreate: it resets state, restores the last thumbnail path, builds the
     * views, then starts monitoring. In plus mode, monitoring starts with calling disabled,
     * switchOrientation(false) enters landscape, and a call is started at once; otherwise
     * monitoring starts with calling enabled. Either way, audio ends up unmuted on the speaker.
     */
    private void initData() {
        videoManager = PuddingVideoManager.getInstance();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        videoConnected = false;
        master = AccountUtil.getCurrentMaster();
        // Elapsed time counts from zero; the record timer adds to it.
        recordTime.setTime(0);
        fragmentManager = getSupportFragmentManager();
        // Saved by updateMediaStore or onEventRecorderStopped. It can be null, in which case
        // initViews falls back to the default icons.
        lastSnapshotPath = SharedPreferencesUtil.getStringValue("last_snapshot_path",
                null);

        MinonixVideoUtil.createRecordDir();
        initViews();
        videoManager.setLogFactory();
        // startLoading uses videoHelper, which initViews creates, so this call must come after
        // initViews.
        startLoading(null);
        initVideoFrame();
        if (isPuddingPlusMode()){
            startMonitor(false);
            switchOrientation(false);
            startCallMode();
        }else {
            startMonitor(true);
        }
        videoManager.setMute(false);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * Inflates the stub on demand. It is called only outside plus mode, so handleView stays null
     * in plus mode and every use of it checks for null.
     */
    private void initHandleView() {
        handleViewStub = (ViewStub) findViewById(R.id.viewstub_pudding_handle_view);
        handleViewStub.inflate();
        handleView = (PuddingHandleView) findViewById(R.id.pudding_handle);
    }

    private void initViews() {
        MLog.logi(TAG, "mLastSnapShotPath: " + lastSnapshotPath);
        Bitmap bitmap = BitmapUtil.decodeFile(lastSnapshotPath);
        // Set before the bitmap check, so the thumbnails become eligible to show once connected
        // even when only a default icon was loaded.
        hasSnapshot = true;
        if (bitmap != null){
            mLandSnapshotThumbnail.setBitmap(bitmap);
            mSnapshotThumbnail.setBitmap(bitmap);
        } else {
            mLandSnapshotThumbnail.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_photos));
            mSnapshotThumbnail.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_video_picture));
        }
        mCloudEngryBar.setVisibility(View.GONE);
        mCloudController.setCloudChangedListener(cloudChangedListener);
        mLandCloudController.setCloudChangedListener(cloudChangedListener);
        mPreViewFrame.setVisibility(View.GONE);
        // The black placeholder fills the remote frame until onVideoRendering replaces it with the
        // received surface.
        placeholderSurface = new SurfaceView(this);
        //黑色背景的占位surfaceView
        mVideoFrame.addView(placeholderSurface);
        mVideoFrame.setBackgroundColor(Color.BLACK);
        mVideoFrame.setOnTouchListener(touchListener);

        if (!isPuddingPlusMode()){
            // 初始化HandleView
            initHandleView();
            if (handleView != null) {
                handleView.setFragmentManager(fragmentManager);
                handleView.setViewEnable(false);
            }
        }

        // VideoHelper owns the loading image, the tip text and the pause timer, and reports back
        // to this activity as its observer.
        videoHelper = new VideoHelper(getApplicationContext(),loading,tips,this);

        updateVolumeIcon(false);
        mVPstatus.setPuddingVideoPlayStatusListener(playStatusListener);
        if (isPuddingPlusMode()){
            mFullScreen.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the portrait and landscape volume buttons in step. Callers pass videoManager.isMute()
     * after a change, or false after starting a call or a reload.
     */
    private void updateVolumeIcon(boolean mute) {
        if (mute) {
            mVolume.setImageResource(R.drawable.video_volume_off);
            mLandscapeVolume.setImageResource(R.drawable.icon_mute_sel);
        } else {
            mVolume.setImageResource(R.drawable.video_volume_on);
            mLandscapeVolume.setImageResource(R.drawable.icon_mute);
        }
    }

    private void checkMasterVolume() {
        if (master != null && master.getVolume() == 0) {
            Toaster.show(R.string.master_sound_off);
        }
    }

    /**
     * Shows the reload overlay as a loading panel. Its click listener is cleared, so a tap during
     * loading does nothing until showReloadButton reattaches reloadVideo.
     */
    private void startLoading(String tip) {
        mReloadVideo.setVisibility(View.VISIBLE);
        mReloadVideo.setOnClickListener(null);
        videoHelper.startVideoLoadingAnim(tip);
    }

    /**
     * Only clears the manager's progress point; the loading image and the tip text are changed by
     * the caller.
     */
    public void stopVideoLoadingAnim() {
        MLog.logi(TAG,"--------------stopVideoLoadingAnim-----------------");
        videoManager.setProgreessPoint(null);
    }

    /**
     * Turns the loading overlay into a reload button: the image and text change, and a tap calls
     * reloadVideo.
     */
    private void showReloadButton() {
        stopVideoLoadingAnim();
        loading.setImageResource(R.drawable.sel_btn_reload);
        tips.setText(getString(R.string.reload_video));
        mReloadVideo.setVisibility(View.VISIBLE);
        mReloadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadVideo();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        if (selectedFragment != null && selectedFragment.onBackPressed()) {
            MLog.logi(TAG, "handle back press for fragment self");
        } else if (!hideHandleViewIfShown()) {
            if (landscape) {
                switchOrientation(true);
            } else {
                exitActivity();
            }
        }
    }

    @Override
    public void setSelectedFragment(BaseVideoFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    private void initVideoFrame() {
        MLog.logi(TAG, "initVideoFrame");
        if (mVideoFrame == null) {
            MLog.loge(TAG, "remote renderer is null,stop init video");
            return;
        }
        mVideoFrame.setVisibility(View.VISIBLE);
        // videoListener is the path by which every connection, recording and capture event
        // arrives.
        videoManager.setPuddingVideoListener(videoListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MLog.logi(TAG, "----------onDestroy-----------");
        EventBus.getDefault().unregister(this);
        removePreviewView();
        videoManager.hangUp();
        // Cleared after hangUp, so later manager callbacks no longer reach this finished activity.
        videoManager.setPuddingVideoListener(null);
        cleanup();
        videoHelper.onDestroy();
    }

    private void cleanup() {

    }

    @Override
    public void onPauseHangOff() {
        hangOffByPause = true;
        stopVideo();
        videoManager.hangUp();
        MLog.logi(TAG, "视频页面onPause后停掉视频");
        videoConnected = false;
        loadingStarted = false;
    }

    @Override
    public void onRotateMax() {
        Toast.makeText(this, R.string.rotate_nonplus,Toast.LENGTH_SHORT).show();
    }

    /**
     * Ends any active call on the UI thread, stops an ongoing recording, then resets the play
     * status widget. Each step is guarded, so with no call or recording running only the reset
     * takes place.
     */
    private void stopVideo() {
        if (videoManager.isCallEnabled()) {
            endCallOnUiThread();
        }
        if (recording) {
            videoManager.stopRecord();
        }
        resetPlayStatus();
    }

    /**
     * Landscape calls use the preview style and end with endCall, which also removes the preview.
     * Portrait calls end with stopCall, which only stops the button animation.
     */
    private void endCallOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (landscape) {
                    endCall();
                } else {
                    stopCall();
                }
            }
        });
    }

    private void startMonitor(boolean setCallEnable) {
        // Reset before the pause check, so the next 30% progress event after a restart is treated
        // as the first one.
        loadingStarted = false;
        if (hangOffByPause) {
            MLog.logi(TAG, "current hang off by pause,return");
            return;
        }
        videoHelper.startVideoLoadingAnim(null);
        videoManager.startVideoMonitor(setCallEnable);
    }

    /**
     * Announces the recording only if the path is set and the file exists. It then clears the path
     * so that the same file cannot be reported twice.
     */
    private void notifyRecordSaved() {
        if (TextUtils.isEmpty(recordFilePath)) {
            return;
        }
        File recordFile = new File(recordFilePath);
        if (!recordFile.exists()) {
            return;
        }
        IntentUtil.sendRefreshGalleryBroadcast(recordFilePath);
        Toaster.show(R.string.record_save_success);
        recordFilePath = null;
    }

    /**
     * Remembers the image as the latest thumbnail for the next launch, then asks the media scanner
     * to index the file.
     */
    private void updateMediaStore(Context context, final String filePath) {
        MLog.logi(TAG, "updateMediaStore: " + filePath);
        try {
            SharedPreferencesUtil.setStringValue("last_snapshot_path", filePath);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + filePath)));
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.show("更新图库失败");
        }
    }

    /**
     * Animates the captured image and, when the animation ends, hides the overlay and shows the
     * image as the thumbnail. If the file is missing, it returns before showing anything; any
     * exception is printed and ignored.
     */
    private void showShotAnim(final String filePath) {
        try {
            // Cleared first so that a previous capture does not flash while the new file loads.
            mShotAnimView.setImageDrawable(null);
            MLog.logi(TAG, "showShotAnim  filePath:" + filePath);
            File file = new File(filePath);
            if (!file.exists()) {
                return;
            }
            mLayoutShotAnim.setVisibility(View.VISIBLE);
            mLayoutShotAnim.bringToFront();
            mLayoutShotAnim.requestLayout();
            mLayoutShotAnim.invalidate();
            ImageLoadUtil.showImageForFilePath(filePath, mShotAnimView);
            mShotAnimView.clearAnimation();
            AnimationSet snapshotAnimationSet;
            if (landscape) {
                snapshotAnimationSet = MinonixVideoUtil.getLandSnapshotAnimationSet();
            } else {
                // The portrait animation takes four values derived from the loading view and the
                // portrait thumbnail; landscape uses a fixed set.
                int[] ps = MinonixVideoUtil.getSnapshotAnimationSetParams(loading, mSnapshotThumbnail, landscape);
                snapshotAnimationSet = MinonixVideoUtil.getSnapshotAnimationSet(ps[0], ps[1], ps[2], ps[3]);
            }
            snapshotAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLayoutShotAnim.setVisibility(View.GONE);
                    showSnapshotThumbnail(filePath);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mShotAnimView.startAnimation(snapshotAnimationSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plus mode always updates the landscape thumbnail, matching the landscape layout it forces.
     * The bitmap is decoded inside post, on the UI thread, with a sample argument of 180.
     * hasSnapshot is set only when decoding returns a bitmap.
     */
    private void showSnapshotThumbnail(final String filePath) {
        if (isPuddingPlusMode()||landscape) {
            mLandSnapshotThumbnail.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = BitmapUtil.getBitmapSample(filePath, 180);
                    if (bitmap != null) {
                        mLandSnapshotThumbnail.setBitmap(bitmap);
                        hasSnapshot = true;
                        setControlsVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            mSnapshotThumbnail.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = BitmapUtil.getBitmapSample(filePath, 180);
                    if (bitmap != null) {
                        mSnapshotThumbnail.setBitmap(bitmap);
                        hasSnapshot = true;
                        setControlsVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    /**
     * Landscape-style call start: the manager starts the call, then the hang-up icon and the local
     * preview are shown.
     */
    private void startCallMode() {
        videoManager.startCall();
        enterCallMode();
    }

    private void enterCallMode() {
        updateVolumeIcon(false);
        mLandVoice.setImageResource(R.drawable.icon_hang_up);
        showPreviewView();
    }

    /**
     * Counterpart of startCallMode: it stops the call and removes the preview.
     */
    private void endCall() {
        videoManager.stopCall();
        resetCallIcon();
    }

    private void resetCallIcon() {
        removePreviewView();
        // Plus mode exits on hang-up, so the calling icon is not restored.
        if (isPuddingPlusMode()){
            return;
        }
        mLandVoice.setImageResource(R.drawable.icon_calling);
    }

    /**
     * Portrait-style call start: it animates the call button but adds no preview window.
     */
    private void startCall(){
        videoManager.startCall();
        showCallAnim();
    }

    private void showCallAnim() {
        updateVolumeIcon(false);
        if (mCall != null) {
            mCall.setImageResource(R.drawable.anim_video_call);
            // The anim_video_call drawable is an AnimationDrawable, kept here so that stopCallAnim
            // can stop it.
            callAnimation = (AnimationDrawable) mCall.getDrawable();
            callAnimation.start();
        }
    }

    public void stopCall() {
        videoManager.stopCall();
        stopCallAnim();
    }

    public void stopCallAnim() {
        if (mCall != null) {
            mCall.setImageResource(R.drawable.btn_tts_video_call);
            if (callAnimation != null) {
                callAnimation.stop();
            }
        }
    }

    /**
     * Also called from switchOrientation to move the hint to the new orientation. The old timer is
     * cancelled and a new one started without resetting recordTime, so the count carries on.
     */
    private void startRecordingUi() {
        if (landscape) {
            mRecordingHint.setVisibility(View.GONE);
            mLandRecordingHint.setVisibility(View.VISIBLE);
            mLandRecordingHint.bringToFront();
            // Below API 19, bringToFront is followed by a re-layout and redraw.
            if (android.os.Build.VERSION.SDK_INT < 19) {
                mLandRecordingHint.requestLayout();
                mLandRecordingHint.invalidate();
            }

        } else {
            mLandRecordingHint.setVisibility(View.GONE);
            mRecordingHint.setVisibility(View.VISIBLE);
            mRecordingHint.bringToFront();
            if (android.os.Build.VERSION.SDK_INT < 19) {
                mRecordingHint.requestLayout();
                mRecordingHint.invalidate();
            }

        }

        if (recordTimer != null) {
            recordTimer.purge();
            recordTimer.cancel();
            recordTimer = null;
        }
        // Fires immediately and then every 1000 ms on the timer's own thread. Each tick adds one
        // second to recordTime and posts the mm:ss text to the view, because views are changed
        // only on the UI thread. For example, after 75 ticks recordTime has grown by 75000 ms,
        // which is one minute fifteen seconds.
        recordTimer = new Timer("record_timing_timer");
        recordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Once the activity is finishing, the timer cancels itself so that it does not
                // outlive the screen.
                if (isFinishing()) {
                    if (recordTimer != null) {
                        recordTimer.purge();
                        recordTimer.cancel();
                        recordTimer = null;
                    }
                    return;
                }
                recordTime.setTime(recordTime.getTime() + 1000);
                if (landscape) {
                    if (mLandRecordingHint != null) {
                        mLandRecordingHint.post(new Runnable() {
                            @Override
                            public void run() {
                                mLandRecordingHint.setText(timeFormat.format(recordTime));
                            }
                        });
                    }
                } else {
                    if (mRecordingHint != null) {
                        mRecordingHint.post(new Runnable() {
                            @Override
                            public void run() {
                                mRecordingHint.setText(timeFormat.format(recordTime));
                            }
                        });
                    }
                }
            }
        }, 0, 1000);
        showRecordIcon();
        // recording becomes true only when the recorder reports that it started, not when the
        // button is pressed.
        recording = true;
    }

    private void showRecordIcon() {
        if (landscape) {
            mLandRecord.setImageResource(R.drawable.icon_video_sel);
        } else {
            if (mRecord != null) {
                mRecord.setImageResource(R.drawable.anim_video_recording);
                recordAnimation = (AnimationDrawable) mRecord.getDrawable();
                recordAnimation.start();
            }
        }
    }

    /**
     * Also called by switchOrientation when not recording, so it copes with having no timer
     * running (recordTimer is checked for null).
     */
    private void stopRecordingUi() {
        mLandRecordingHint.setVisibility(View.GONE);
        mRecordingHint.setVisibility(View.GONE);
        mRecordingHint.bringToFront();
        if (android.os.Build.VERSION.SDK_INT < 19) {
            mRecordingHint.requestLayout();
            mRecordingHint.invalidate();
        }
        if (recordTimer != null) {
            recordTimer.purge();
            recordTimer.cancel();
            recordTimer = null;
        }
        if (landscape) {
            mLandRecord.setImageResource(R.drawable.icon_video);
        } else {
            if (mRecord != null) {
                mRecord.setImageResource(R.drawable.btn_tts_video_record);
                if (recordAnimation != null) {
                    recordAnimation.stop();
                }
            }
        }
        recording = false;
    }

    /**
     * The argument is the current state: true leaves landscape for portrait, and false enters
     * landscape, so the fullscreen button passes landscape to toggle. In plus mode, leaving
     * landscape exits instead. The call and recording widgets are then redrawn, because each
     * orientation uses its own widgets.
     */
    private void switchOrientation(boolean land) {
        if (land) {
            // 竖屏
            if (isPuddingPlusMode()){
                exitActivity();
                return;
            }else {
            // With FLAG_FULLSCREEN as the mask, this call clears fullscreen.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mFullScreen.setImageResource(R.drawable.sel_btn_video_fullscreen);
            if (mTTSContainer != null) {
                mTTSContainer.setVisibility(View.VISIBLE);
            }
            if (handleView != null) {
                handleView.setVisibility(View.VISIBLE);
            }
            landscape = false;
            // Portrait shows an active call as the animated button, while landscape shows the
            // hang-up icon plus preview, so the same call state is redrawn in the new form.
            if (videoManager.isCallEnabled()) {
                showCallAnim();
            } else {
                stopCallAnim();
            }
            }
        } else {
            // 横屏
            if (handleView != null) {
                // Hides the keyboard before hiding the handle view, so the keyboard is not left
                // open over the landscape video.
                handleView.hideSoftInput();
                handleView.setVisibility(View.GONE);
            }
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mFullScreen.setImageResource(R.drawable.bg_video_landscape_resize);
            if (mTTSContainer != null) {
                mTTSContainer.setVisibility(View.GONE);
            }
            landscape = true;
            if (videoManager.isCallEnabled()) {
                enterCallMode();
            } else {
                resetCallIcon();
            }
        }
        if (recording) {
            startRecordingUi();
        } else {
            stopRecordingUi();
        }
        setControlsVisibility(View.VISIBLE);
    }

    /**
     * Releases the handle view, stops any call and recording, then finishes; onDestroy does the
     * hang-up.
     */
    private void exitActivity() {
        if (handleView != null) {
            handleView.onDestory();
        }
        stopVideo();
        finish();
    }

    private void reloadVideo() {
       // Offline, it only shows a toast. Otherwise it restarts monitoring with calling enabled,
       // asks the manager to reload with the plus-mode flag, and resets the icon to unmuted.
       if (mBaseHelper.isNoNetWork()) {
           Toaster.show(R.string.network_disable);
       } else {
           MLog.logi(TAG, "reloadVideo hideReLoading and startVideoLoadingAnim");
           startLoading(getResources().getString(R.string.reloading_video));
           startMonitor(true);
           videoManager.reloadVideo(isPuddingPlusMode());
           updateVolumeIcon(false);
       }
    }

    /**
     * Returns true when the handle view was open, so a back press stops there. The reset to its
     * initial state runs 200 ms after the keyboard is hidden and is skipped if the activity is
     * finishing by then.
     */
    private boolean hideHandleViewIfShown() {
        boolean handled = false;
        if (handleView != null && handleView.isShow()) {
            handled = true;
            Util.hideInputMethod(getApplicationContext(), handleView.getInputView());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        handleView.backInitStatus();
                    }
                }
            }, 200);
        }
        return handled;
    }

    public boolean isVideoConnected() {
        return videoConnected;
    }

    @Override
    public void networkOffline() {
        MLog.logi(TAG, "show showReLoading for networkOffline");
        // Resets only the play status widget; connection state changes come through the manager
        // callbacks.
        resetPlayStatus();
    }
    
    @Override
    public void networkChanged(String netState) {
        super.networkChanged(netState);
        showNetworkTip(netState);
    }

    private void showNetworkTip(String netState) {
        // Only the exact state string "mobile" triggers the tip; all other states are silent.
        if (TextUtils.equals("mobile", netState)) {
            Toaster.show(R.string.video_mobil_tip);
        }
    }

    private void handleCloudRotate(int angle, boolean alwaysTurn, boolean leftTurn) {
        // The on-screen angle is converted by the controller for the current orientation before it
        // goes to the presenter.
        int puddingAngel = landscape ? mLandCloudController.convertPhoneAngle2PuddingAngel(angle) : mCloudController.convertPhoneAngle2PuddingAngel(angle);
        videoPresenter.handleRotate(puddingAngel, alwaysTurn, leftTurn);
    }

    /**
     * In portrait, the visibility applies to volume, thumbnails and play status, while back and
     * the cloud controller stay visible. In landscape, the portrait-only widgets are hidden and
     * the visibility applies to the landscape controller and back. controlsVisible records the
     * result for the touch toggle.
     */
    private void setControlsVisibility(int visibility) {
        if (!landscape) {
            mVolume.setVisibility(visibility);
            mBack.setVisibility(View.VISIBLE);
            mCloudController.setVisibility(View.VISIBLE);
            mLandscapeController.setVisibility(View.GONE);
            // The thumbnails are changed only once there is something to show.
            if (hasSnapshot) {
                mSnapshotThumbnailView.setVisibility(visibility);
                mLandSnapshotThumbnail.setVisibility(visibility);
            }
            mVPstatus.setVisibleStatus(visibility);
        } else {
            // 横屏
            mSnapshotThumbnailView.setVisibility(View.GONE);
            mLandSnapshotThumbnail.setVisibility(View.VISIBLE);
            mVolume.setVisibility(View.GONE);
            mCloudController.setVisibility(View.GONE);
            mLandscapeController.setVisibility(visibility);
            mBack.setVisibility(visibility);
            mVPstatus.hideView();
        }
        if (!isPuddingPlusMode()){
            mFullScreen.setVisibility(visibility);
        }
        if (visibility == View.VISIBLE) {
            controlsVisible = true;
        } else {
            controlsVisible = false;
        }
    }

    /**
     * For in-call or invite launches that name a different master, this makes that master current,
     * so the session that follows and getCurrentMaster use it. In all other cases the current
     * master is kept.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        launchFrom = intent.getStringExtra("EXTRA_LAUNCHER_FROM");
        boolean isVideoInvite = intent.getBooleanExtra("EXTRA_NOTIFY_TO_VIDEO", false);
        boolean isFromIncall = LAUNCH_FROM_INCALL_VIDEO.equalsIgnoreCase(launchFrom);
        String masterId = intent.getStringExtra("EXTRA_MASTER_ID");
        MLog.logi(TAG, "handleIntent " +
                " masterId:" + masterId
                + "   isFromVideoInvite:" + isVideoInvite
                + "   isFromIncall:" + isFromIncall);
        if ((isFromIncall || isVideoInvite)) {
            if (!TextUtils.isEmpty(masterId) &&
                    !TextUtils.equals(AccountUtil.getCurrentMasterId(), masterId)) {
                AccountUtil.setCurrentMasterId(masterId);
                return;
            }
        }

    }

    @Override
    public int getNextProgressPoint(int currentPoint) {
        return videoManager.getNextProgressPoint(currentPoint);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MLog.logi(TAG, "--------------onNewIntent-----------------");
        handleIntent(intent);
        master = AccountUtil.getCurrentMaster();
        videoManager.hangUp();
        loadingStarted = false;
        startMonitor(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean dealed = true;
        switch (keyCode) {
            // 没有audioManager时交给默认处理
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (audioManager != null) {
                    if (handleView!=null && handleView.isChangeVoiceShow()) {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 1);
                    } else {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, 1);
                    }
                    break;
                }
            // Without audioManager, no branch reaches break, so VOLUME_UP falls through this check
            // and then into default.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (audioManager != null) {
                    if (handleView!=null && handleView.isChangeVoiceShow()) {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 1);
                    } else {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, 1);
                    }
                    break;
                }
            default:
                dealed = super.onKeyDown(keyCode, event);
                break;
        }
        return dealed;
    }

    /**
     * Removes the black placeholder once; later calls do nothing because the field is nulled.
     */
    private void removeLocalSurface() {
        if (placeholderSurface != null){
            mVideoFrame.removeView(placeholderSurface );
            placeholderSurface  = null;
        }
    }
    // 显示预览视频
    private void showPreviewView() {
        // preSurface is null until onVideoRendering supplies the local view, and again after
        // removePreviewView.
        if (null == mPreViewFrame || null == preSurface) {
            return;
        }
        // 开启通话功能时 才添加预览界面，关闭时移除预览界面
        if (videoManager.isCallEnabled()) {
            MLog.logi(TAG, "addPreVideoView called mPreSurfaceView:" + preSurface.toString());
            mPreViewFrame.setVisibility(View.VISIBLE);
            // Removed first because addView rejects a child that already has a parent.
            mPreViewFrame.removeView(preSurface);
            mPreViewFrame.addView(preSurface);
            // The media overlay places the local preview above the remote surface, which
            // onVideoRendering sets below.
            preSurface.setZOrderMediaOverlay(true);
            videoManager.startPreview();
        }
    }

    // 移除预览界面
    private void removePreviewView() {
        if (null != mPreViewFrame && null != preSurface) {
            MLog.logi(TAG, "removePreVideoView called mPreSurfaceView:" + preSurface.toString());
            mPreViewFrame.removeView(preSurface);
            // With the surface nulled, the preview cannot be shown again until the next
            // onVideoRendering.
            preSurface = null;
            mPreViewFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Requires master to be non-null, so it is valid only after initData has read the current
     * master.
     */
    private boolean isPuddingPlusMode(){
        return LAUNCH_FROM_INCALL_VIDEO.equalsIgnoreCase(launchFrom)
               || master.isPuddingPLUS();
    }

    /**
     * Ignored while disconnected, so the play status widget changes only during a live session.
     */
    public void playStatusSuccess() {
        if (videoConnected) {
            mVPstatus.setPlayStatus();
        }
    }

    public void stopStatusSuccess() {
        if (videoConnected) {
            mVPstatus.setStopStatus();
        }
    }

    /**
     * Posted to the UI thread so it can be called from any thread. It disables the widget only
     * when SharedPreferencesUtil.getMasterPlay() is false.
     */
    private void resetPlayStatus() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!SharedPreferencesUtil.getMasterPlay()) {
                    if (mVPstatus != null){
                        mVPstatus.setCanEnable(false);
                        mVPstatus.backInitStatus();
                    }
                }
            }
        });
    }

    @Override
    public void rotateFreq() {
        Toaster.show(R.string.rotate_too_frequent);
    }

    @Override
    public void handleRotateSuccess() {

    }

    @Override
    public void handleRotateError(ApiException e) {
        Toaster.show(R.string.rotate_failed);
    }

    @Override
    public void playResourceSuccess() {
        // Both play success and stop success open the PlayService play page; either error puts the
        // widget back through onStartPlayError.
        PlayService.startPlayPage(this);
    }

    @Override
    public void playResourceError(ApiException e) {
        mVPstatus.onStartPlayError();
    }

    @Override
    public void stopResourceSuccess() {
        PlayService.startPlayPage(this);
    }

    @Override
    public void stopResourceError(ApiException e) {
        mVPstatus.onStartPlayError();
    }

    /**
     * greenrobot EventBus calls onEventMainThread handlers on the main thread, choosing the
     * handler by parameter type. They are active between register in onCreate and unregister in
     * onDestroy, and events without play data are ignored.
     */
    public void onEventMainThread(PlayServiceSuccessEvent event) {
        if (event.getPlayInfoData() != null) {
            mVPstatus.onStartPlaySuccess(event.getPlayInfoData());
        }
    }

    public void onEventMainThread(PlayServiceErrorEvent event) {
        mVPstatus.onStartPlayError();
    }

    public void onEventMainThread(PlayServiceStopEvent event) {
        if (event.getPlayInfoData() != null) {
            mVPstatus.onStopPlaySuccess(event.getPlayInfoData());
        }
    }

    @Nullable
    @OnClick({R.id.fragment_video_back, R.id.btn_video_landscape_record, R.id.btn_video_record
            , R.id.btn_video_landscape_voice, R.id.btn_video_landscape_snapshot, R.id.btn_video_fullscreen
            , R.id.btn_video_call, R.id.btn_video_snapshot_thumbnail, R.id.btn_video_snapshot,
            R.id.btn_video_volume, R.id.btn_land_video_snapshot_thumbnail, R.id.btn_video_landscape_volume})
    public void onViewClick(View v) {
        MLog.logi(TAG, "onClick: " + v.getId());
        if (v.getId() == R.id.fragment_video_back) {
            if (landscape) {
                switchOrientation(true);
            } else {
                exitActivity();
            }
            return;
        }else if (v.getId() == R.id.btn_video_landscape_voice && isPuddingPlusMode()){
            exitActivity();
            return;
        }
        if (!videoConnected && v.getId() != R.id.btn_video_snapshot_thumbnail  && v.getId() != R.id.btn_land_video_snapshot_thumbnail) {
            Toaster.show(R.string.wait_for_video_connected);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_video_record:
            case R.id.btn_video_landscape_record:
                // Reset in both branches so that the next recording counts from zero. The
                // recording flag and UI change only on the recorder callbacks.
                recordTime.setTime(0);
                if (recording) {
                    mRecordingHint.setVisibility(View.GONE);
                    videoManager.stopRecord();
                    MLog.logi(TAG, "---------stop record---------");
                } else {
                    MinonixVideoUtil.createRecordDir();
                    // The file is named after the start time in yyyy-MM-dd-HH-mm-ss form plus
                    // .mp4, under the record cache directory. The path is kept for
                    // notifyRecordSaved and the thumbnail.
                    recordFilePath = AppConfig.VIDEO_RECORD_CACHE_DIR + new SimpleDateFormat(
                            "yyyy-MM-dd-HH-mm-ss", Locale.CHINESE).format(Calendar
                            .getInstance().getTime()) + ".mp4";
                    videoManager.recordVideo(recordFilePath);
                    MLog.logi(TAG, "---------start record---------");
                }
                break;
            case R.id.btn_video_snapshot:
            case R.id.btn_video_landscape_snapshot:
                MLog.logi(TAG, "---------start captrue---------");
                videoManager.captureImage();
                break;
            case R.id.btn_video_fullscreen:
                // Passes the current state so the button toggles between portrait and landscape.
                switchOrientation(landscape);
                break;
            case R.id.btn_video_call:
                if (videoManager.isCallEnabled()) {
                        stopCall();
                } else {
                    // Before calling, it warns if the master's volume is zero and stops any
                    // resource the play status widget is playing.
                    checkMasterVolume();
                    mVPstatus.stopResource();
                        startCall();
                }
                break;
            case R.id.btn_video_landscape_volume:
            case R.id.btn_video_volume:
                videoManager.dealVolume();
                updateVolumeIcon(videoManager.isMute());
                break;
            case R.id.btn_video_landscape_voice:
                if (videoManager.isCallEnabled()) {
                    if (isPuddingPlusMode()){
                        exitActivity();
                    } else {
                        endCall();
                    }
                } else {
                    checkMasterVolume();
                    mVPstatus.stopResource();
                    // Starts the call in landscape style, with the preview window and hang-up
                    // icon.
                    startCallMode();
                }
                break;
            case R.id.btn_video_snapshot_thumbnail:
            case R.id.btn_land_video_snapshot_thumbnail:
                PuddingGalleryActivity.launch(this);
                break;
        }
    }



    /**
     * Links a capture result to the file system. The background step polls every 100 ms and keeps
     * waiting as long as the captured file is absent. onPostExecute, on the UI thread, then plays
     * the shot animation and records the file as the latest snapshot. Raw AsyncTask types mean the
     * parameters and result are cast by hand.
     */
    class ShotFileWaitTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return waitForFile((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onFileReady((String) o);
        }

        protected String waitForFile(String... args) {
            if (args != null && args.length > 0) {
                // Background priority keeps the polling loop from competing with the UI and video
                // work.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                File file = new File(args[0]);
                while (!file.exists()) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return file.getPath();
            } else {
                return null;
            }
        }

        /**
         * A null path comes only from empty arguments, and in that case nothing happens.
         */
        protected void onFileReady(String path) {
            if (path != null) {
                showShotAnim(path);
                updateMediaStore(PuddingVideoActivity.this, path);
            }
        }
    }

    @Bind(R.id.fragment_video_back)
    View mBack;
    @Bind(R.id.remoteVideoContainer)
    FrameLayout mVideoFrame;
    @Bind(R.id.preViewVideoContainer)
    FrameLayout mPreViewFrame;
    @Bind(R.id.reload_video)
    View mReloadVideo;
    @Bind(R.id.btn_video_call)
    ImageView mCall;
    @Bind(R.id.btn_video_record)
    ImageView mRecord;
    @Bind(R.id.btn_video_landscape_record)
    ImageView mLandRecord;
    @Bind(R.id.btn_video_landscape_voice)
    ImageView mLandVoice;
    @Bind(R.id.btn_video_landscape_volume)
    ImageView mLandscapeVolume;
    @Bind(R.id.landscape_controller)
    View mLandscapeController;
    @Bind(R.id.btn_video_fullscreen)
    ImageView mFullScreen;
    @Bind(R.id.land_record_time)
    TextView mLandRecordingHint;
    @Bind(R.id.tv_video_recording_hint)
    TextView mRecordingHint;
    @Bind(R.id.container_video_snapshot_thumbnail)
    View mSnapshotThumbnailView;
    @Bind(R.id.tts_container)
    View mTTSContainer;
    @Bind(R.id.btn_video_snapshot_thumbnail)
    RoundedImageView mSnapshotThumbnail;
    @Bind(R.id.btn_land_video_snapshot_thumbnail)
    RoundedImageView mLandSnapshotThumbnail;
    @Bind(R.id.layout_snapshot_anim)
    View mLayoutShotAnim;
    @Bind(R.id.snapshot_anim)
    ImageView mShotAnimView;
    @Bind(R.id.btn_video_volume)
    ImageView mVolume;
    @Bind(R.id.cloudEnergyBar)
    CloudEngryBar mCloudEngryBar;
    @Bind(R.id.cloudController)
    CloudController mCloudController;
    @Bind(R.id.landCloudController)
    LandCloudController mLandCloudController;
    @Bind(R.id.video_loading)
    ImageView loading;
    @Bind(R.id.video_tip)
    TextView tips;
    @Bind(R.id.video_play_status)
    VideoPlayStatusView mVPstatus;

    private PuddingVideoManager videoManager;
    private AudioManager audioManager;
    private FragmentManager fragmentManager;
    private ViewStub handleViewStub;
    private PuddingHandleView handleView;
    private BaseVideoFragment selectedFragment;
    private SurfaceView placeholderSurface;
    /**
     * Local camera view from onVideoRendering; it is null before rendering and after
     * removePreviewView.
     */
    private SurfaceView preSurface;
    private VideoHelper videoHelper;
    /**
     * True from startRecordingUi until stopRecordingUi. It survives orientation switches and picks
     * which record UI switchOrientation redraws.
     */
    private boolean recording = false;
    /**
     * Path of the file being recorded; notifyRecordSaved clears it.
     */
    private String recordFilePath;
    private AnimationDrawable recordAnimation;
    private Timer recordTimer = null;
    /**
     * Holds elapsed time rather than a clock reading: it is reset to 0, advanced by the timer, and
     * formatted as mm:ss.
     */
    private Date recordTime = Calendar.getInstance().getTime();
    private DateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.CHINESE);
    /**
     * True from onVideoRendering until an error, a close or a pause hang-up. It gates button
     * actions and cloud control.
     */
    private boolean videoConnected;
    private boolean videoConnectedOnce = false;
    /**
     * Limits the cloud-gesture wait toast to one per disconnected period; it is reset when
     * progress reaches 90.
     */
    private boolean connectWaitShown = false;
    private Handler handler = new Handler();
    /**
     * Tells the first 30% progress event after startMonitor apart from a repeat; see
     * onEventVideoProgress.
     */
    private boolean loadingStarted;
    /**
     * Whether the thumbnails may be shown; set in initViews and after a snapshot decodes.
     */
    private boolean hasSnapshot;
    private MasterDetail master;

    private AnimationDrawable callAnimation;
    private String lastSnapshotPath;
    /**
     * Current orientation as set by switchOrientation; it selects which widget of each
     * portrait/landscape pair gets updated.
     */
    private boolean landscape;

    /**
     * Shared by the portrait and landscape cloud controllers. Dragging moves the energy bar in
     * portrait. Releasing into a continuous turn or a fixed angle hides the bar and sends a
     * rotation, or a stop, to the presenter. Nothing is sent while disconnected.
     */
    CloudController.OnCloudChangedListener cloudChangedListener = new CloudController.OnCloudChangedListener() {
        @Override
        public void onCloudChanged(float distance, int angel) {
            if (!videoConnected) {
                if (!connectWaitShown) {
                    connectWaitShown = true;
                    Toaster.show(R.string.wait_for_video_connected);
                }
                return;
            }
            MLog.logi(TAG, "onCloudChanged angel:" + angel + "  distance:" + distance);
            if (!landscape) {
                mCloudEngryBar.setVisibility(View.VISIBLE);
                mCloudEngryBar.moveCloudEngryBar(distance, angel);
            }
        }

        @Override
        public void onCloudAlwaysTurn(boolean left, int angle) {
            if (!landscape) {
                mCloudEngryBar.setVisibility(View.GONE);
            }
            if (!videoConnected) {
                return;
            }
            MLog.logi(TAG, "onCloudAlwaysTurn angle:" + angle + "  leftTurn:" + left);
            handleCloudRotate(angle, true, left);
        }

        @Override
        public void onCloudFixed(int angle, boolean stop) {
            if (!landscape) {
                mCloudEngryBar.setVisibility(View.GONE);
            }
            if (!videoConnected) {
                return;
            }
            if (stop) {
                videoPresenter.stopRotate();
            } else {
                handleCloudRotate(angle, false, false);
            }
        }
    };

    /**
     * Starts true to match the controls being shown; the tap branch of touchListener toggles it.
     */
    private boolean controlsVisible = true;

    /**
     * Compares the down and up points of each gesture. A horizontal move over 50 px in either
     * direction, with under 100 px of vertical drift, hides the controls. Otherwise, a tap first
     * hides an open play status panel, and failing that toggles the controls and closes the handle
     * view. Example: down at (300, 400) and up at (220, 420) give xDistance 80 and yDistance 20,
     * which counts as a swipe.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        float downX = 0;
        float upX = 0;
        float downY = 0;
        float upY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                upX = event.getX();
                upY = event.getY();

                float xDistance = downX - upX;
                float yDistance = Math.abs(downY - upY);

                MLog.logi(TAG, "horizontalDistance: " + xDistance + "  verticalDistance:" + yDistance);

                // 是左右来回滑动
                if (xDistance > 50 && yDistance < 100
                        || -xDistance > 50 && yDistance < 100) {
                    setControlsVisibility(View.GONE);
                } else if (mVPstatus.getVisibleStatus()){
                    mVPstatus.hideView();
                    // The panel closes but the controls stay marked visible, so the next tap hides
                    // them.
                    controlsVisible = true;
                } else {
                    setControlsVisibility(controlsVisible ? View.GONE : View.VISIBLE);
                    hideHandleViewIfShown();
                }

            }
            // Consuming every event keeps ACTION_UP coming to this listener.
            return true;
        }
    };

    /**
     * Most handlers wrap their view work in runOnUiThread, so the manager can call them from other
     * threads.
     */
    private PuddingVideoManager.PuddingVideoListener videoListener = new PuddingVideoManager.PuddingVideoListener() {

        @Override
        public void onEventVideoError(final int errorCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopCall();
                    videoConnected = false;
                    stopVideo();
                    String tip = "";
                    MLog.logi(TAG, "show showReLoading for onHangup");
                    if (1 == errorCode) {
                        tip = "视频不在线";
                    } else if (2 == errorCode) {
                        tip = "布丁拒绝视频";
                    } else if (3 == errorCode) {
                        tip = "此布丁没有正确的绑定,无法视频";
                    } else if (5 == errorCode) {
                        tip = "布丁已贴上休眠贴";
                    } else if (6 == errorCode) {
                        tip = "网络繁忙，请稍后重试";
                    } else if(4 == errorCode){
                        tip = "服务器错误,无法进行视频连接";
                    }else if (100 == errorCode) {
                        tip = "未知错误,无法进行视频连接";
                    } else if (12 == errorCode){
                        tip = "视频数据中断";
                    } else if (10 == errorCode) {
                        IntentUtil.sendReceiverTokenInvalid();
                        return;
                    }
                    showReloadButton();
                    Toaster.show(tip);
                }
            });
        }

        @Override
        public void onEventRecorderStarted() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startRecordingUi();
                }
            });
        }

        @Override
        public void onEventRecorderStopped() {
            // The thumbnail is made on the callback's thread before posting, and it is built from
            // recordFilePath before notifyRecordSaved clears that path.
            final String videoRecordThumbnailPath = MinonixVideoUtil.createVideoThumbnail(recordFilePath);
            SharedPreferencesUtil.setStringValue("last_snapshot_path", videoRecordThumbnailPath);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopRecordingUi();
                    notifyRecordSaved();
                    showSnapshotThumbnail(videoRecordThumbnailPath);
                }
            });
        }

        @Override
        public void onEventRecorderError() {
            Toaster.show(R.string.record_failed);
        }

        @Override
        public void onEventVideoClose() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoConnected = false;
                    stopVideo();
                    String tip = getResources().getString(R.string.pudding_video_closed);
                    MLog.logi(TAG, "show showReLoading for onHangup");
                    showReloadButton();
                    Toaster.show(tip);
                }
            });
        }

        @Override
        public void onEventVideoProgress(int progress) {
            MLog.logi(TAG, "EVENT_VIDEO_PROGRESS, code=" + progress);
            // The first 30 after startMonitor only sets loadingStarted. A repeated 30 updates the
            // bar and, if the manager has no video client, reloads.
            if ( progress== 30) {
                if (loadingStarted) {
                    videoHelper.updateLoadingProgress(30);
                    MLog.logi(TAG, "current video loading progress 30%");
                    boolean isInit = videoManager.isVideoClientNotNull();
                    if (isInit){
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reloadVideo();
                            // Set after reloadVideo, whose startMonitor clears the flag, so a
                            // later 30 again counts as a repeat.
                            loadingStarted = true;
                        }
                    });
                }
                loadingStarted = true;

            } else if (progress >= 90) {
                MLog.logi(TAG, "connected");
                if (!videoConnectedOnce) {
                    videoConnectedOnce = true;
                }
                videoHelper.updateLoadingProgress(100);
                connectWaitShown = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mReloadVideo.setVisibility(View.GONE);
                        MLog.logi(TAG, "current video loading progress 100%");
                        // 如果有拍照缩略图显示照片
                        if (hasSnapshot) {
                            if (isPuddingPlusMode() || LAUNCH_FROM_INCALL_VIDEO.equalsIgnoreCase(launchFrom)||landscape) {
                                mLandSnapshotThumbnail.setVisibility(View.VISIBLE);
                                mSnapshotThumbnailView.setVisibility(View.GONE);
                            } else {
                                mLandSnapshotThumbnail.setVisibility(View.GONE);
                                mSnapshotThumbnailView.setVisibility(View.VISIBLE);
                            }
                        }
                        if (handleView != null) {
                            handleView.setViewEnable(true);
                        }
                        // The play status controls are offered only outside plus mode.
                        if (!isPuddingPlusMode()){
                            // 可以点击
                            mVPstatus.setCanEnable(true);
                            mVPstatus.showView();
                            mVPstatus.showChildView();
                        } else {
                            mVPstatus.setVisibleStatus(View.GONE);
                        }
                    }
                });
            } else {
                videoHelper.updateLoadingProgress(progress);
            }
        }

        @Override
        public void onEventCaptureResult(final int errCode, final String localPath) {
            // Code 1001 means failure. Any other code counts as success, and the task then waits
            // for the file to exist before animating it.
            if (errCode == 1001) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toaster.show(R.string.pudding_video_capture_failed);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toaster.show(R.string.pudding_video_capture_success);
                    }
                });
                new ShotFileWaitTask().execute(new String[]{localPath});
            }
        }

        @Override
        public void onEventNetBad() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toaster.show(R.string.pudding_video_netbad);
                }
            });
        }

        @Override
        public void onEventAudioRecordFail() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toaster.show(R.string.pudding_video_open_audio_premission);
                }
            });
        }

        @Override
        public void onEventVideoModeMonitor() {
            endCallOnUiThread();
            if (isPuddingPlusMode()){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitActivity();
                    }
                }, 500);
            }
        }

        @Override
        public void onEventVideoModeCall() {
            if (isPuddingPlusMode()){
                enterCallMode();
            }
        }

        @Override
        public void onEventStartCall(String puddingID) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (landscape) {
                        startCallMode();
                    } else {
                        startCall();
                    }
                }
            });
        }

        @Override
        public void onVideoRendering(long userId, SurfaceView receiveView, SurfaceView localView) {
            MLog.logi(TAG, "onVideoRendering called...");
            videoConnected = true;
            if (mVideoFrame != null && receiveView != null) {
                removeLocalSurface();
                mVideoFrame.removeAllViews();
                mVideoFrame.addView(receiveView);
                receiveView.setZOrderMediaOverlay(false);
            }
            // 本地预览视频视图
            preSurface = localView;
            // 增加本地预览视频
            showPreviewView();
        }

        @Override
        public void onVideoDismiss(long userId, SurfaceView receiveView, SurfaceView localView) {
            MLog.logi(TAG, "onVideoDismiss called...");
            if (mVideoFrame != null && receiveView != null) {
                mVideoFrame.removeView(receiveView);
            }
            // 移除本地预览视频
            removePreviewView();
        }
    };
    /**
     * Forwards the play status widget's requests to playResPresenter with the current master's id;
     * requests without a master or a resource are dropped.
     */
    VideoPlayStatusView.PuddingVideoPlayStatusListener playStatusListener = new VideoPlayStatusView.PuddingVideoPlayStatusListener(){

        @Override
        public void playResource(HomePageCenterData resource ,int currentMaxItem) {
            if (master != null && resource != null) {
                String masterId = master.getId();
                playResPresenter.playResource(masterId, resource, currentMaxItem, true);
            }

        }

        @Override
        public void stopResource(HomePageCenterData resource) {
            if (master != null && resource != null) {
                String masterId = master.getId();
                int resId = resource.getId();
                playResPresenter.stopResource(masterId, resId);
            }
        }

        @Override
        public void showCLickPlayStatus() {
            // Shows the click play status in the handle view when there is one.
            if (handleView != null) {
                handleView.showClickPlayStatus();
            }
        }
    };
}
