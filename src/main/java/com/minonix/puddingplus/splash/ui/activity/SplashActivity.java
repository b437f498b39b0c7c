/*
 * Shows a launch screen that either times out or shows a cached promotional image with a countdown
 * before moving on. onCreate sets window flags and starts analytics, push, the statistics upload
 * and, when logged in, the video service. It then posts a 1.5 second timeout and asks the
 * presenter for the splash entry valid now. If that entry's image file loads, the timeout is
 * cancelled and a per-second countdown from the entry's duration starts. The countdown reaching
 * zero, the timeout, a tap on the skip area or a tap on an image with a web link all end in
 * navigateNext, which picks the target by login state and finishes.
 */
package com.minonix.puddingplus.splash.ui.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.puddingplus.AppConfig;
import com.minonix.appstatistics.EventAgent;
import com.minonix.appstatistics.utils.StatisticsUtil;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.account.ui.activity.PreLoginActivity;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.SplashScreen;
import com.minonix.puddingplus.bind.ui.activity.PreAddPuddingActivity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.ViewUtil;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;
import com.minonix.puddingplus.push.helper.PuddingPushHelper;
import com.minonix.puddingplus.splash.presenter.SplashActivityPresenter;
import com.minonix.puddingplus.splash.presenter.SplashActivityPresenterImpl;
import com.minonix.puddingplus.splash.ui.other.SplashUtil;
import com.minonix.puddingplus.splash.ui.service.DownLoadSplashService;
import com.minonix.puddingplus.splash.ui.view.SplashActivityView;
import com.minonix.puddingplus.update.ui.service.CheckUpdateService;
import com.minonix.puddingplus.video.ui.service.PuddingVideoService;
import com.minonix.puddingplus.web.ui.activity.MinonixWebViewActivity;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 启动页面
 *
 */
public class SplashActivity extends PlusBaseActivity implements SplashActivityView {
    public static final String TAG = SplashActivity.class.getSimpleName();
    @Bind(R.id.im_splash)
    ImageView mIvSplash;
    @Bind(R.id.tv_jump_time)
    TextView mTvJumpRemainTime;
    @Bind(R.id.ll_jump)
    LinearLayout mLlJumpRemainTime;

    private int remainingSeconds;
    SplashActivityPresenter presenter;

    private SplashScreen splashScreen;

    private boolean imageReady = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are applied before super.onCreate; initServices comes last because it
        // reaches loadSplashImage, which uses presenter and mIvSplash.
        setupWindowFlags();
        super.onCreate(savedInstanceState);
        setupAnalytics();
        initViews();
        initServices();
    }

    private void setupWindowFlags() {
        // 透明状态栏和导航栏，低版本全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        } else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_splash;
    }

    @Override
    protected void attachPresenter() {
        presenter = new SplashActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @OnClick({ R.id.im_splash, R.id.ll_jump})
    public void onViewClick(View view) {
        // imageReady turns true as soon as the cached file exists, before the image has finished
        // loading; without such a file both taps do nothing.
        if (!imageReady) {
            return;
        }
        switch (view.getId()) {
        case R.id.im_splash:
            // An image tap acts only when the entry has a web link: the next screen is started
            // first, then the web page, and the pending countdown is cancelled so it can't
            // navigate again.
            if(!TextUtils.isEmpty(splashScreen.getWeburl())){
                navigateNext();
                MinonixWebViewActivity.launch(SplashActivity.this,splashScreen.getWeburl());
                cancelMessage(MESSAGE_COUNTDOWN);
                finish();
                break;
            }
            return;
        case R.id.ll_jump:
            prepareJump();
            navigateNext();
            // The timeout message is not removed here; handleMessage returns early once the
            // activity is finishing, which covers it.
            cancelMessage(MESSAGE_COUNTDOWN);
            finish();
            break;
        }
    }

    private void navigateNext() {
        try{
            // Logged in with no masters leads to PreAddPuddingActivity, logged in with at least
            // one to HomePageActivity, and not logged in to PreLoginActivity plus an update check.
            if (AccountUtil.isLogin()) {
                if (AccountUtil.getMasterCount() == 0) {
                    PreAddPuddingActivity.launch(SplashActivity.this);
                } else {
                    HomePageActivity.launch(SplashActivity.this);
                }
            } else {
                PreLoginActivity.launch(SplashActivity.this);
                checkUpdate();
            }
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initServices() {
        //保存下屏幕的尺寸
        ViewUtil.initSize();

        //启动推送
        PuddingPushHelper.getInstance().startPush();

        // 上传统计数据 (at most every 8 hours, as the old version's splash did)
        if (StatisticsUtil.isNeedUpload()) {
            EventAgent.commit();
        }

        //启动视频服务
        if (AccountUtil.isLogin()) {
            PuddingVideoService.launch(this);
        }


        startBackgroundTasks();
    }

    private static final int MESSAGE_NAVIGATE = 10;

    private void startBackgroundTasks() {

        //设置一个超时的调度定时跳转，免的下不了就卡死了
        scheduleSplashTimeout();

        //加载闪屏
        loadSplashImage();

        //下载闪屏
        DownLoadSplashService.launch(this);
    }

    private void scheduleSplashTimeout() {
        // Fallback so the screen moves on after 1500 ms when no image is shown; showSplashScreen
        // cancels it.
        handler.sendEmptyMessageDelayed(MESSAGE_NAVIGATE, 1500);
    }

    private void setupAnalytics() {
        //友盟初始化
        // umeng 6 sets the channel through its start configuration (5.x had AnalyticsConfig.setChannel)
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, AnalyticsConfig.getAppkey(this), AppConfig.APP_CHANNEL_NAME));
        String appChannelName = AppConfig.APP_CHANNEL_NAME;
        //debug 不强制截数据
        if (!TextUtils.isEmpty(AppConfig.APP_CHANNEL_NAME) && !appChannelName.toLowerCase().contains("online")) {
            MobclickAgent.setDebugMode(false);
        }
    }

    private void initViews() {
    }


    private void loadSplashImage() {
        // 从文件读取闪屏数据
        splashScreen = presenter.getLocalSplashScreenImage();


        // 异步加载图片
        if (splashScreen != null) {

            String curUrl = splashScreen.getImageUrl();

            if (curUrl != null) {
                final File curImageFile = SplashUtil.getSplashImageFile(curUrl);

                // Only a file already on disk is shown and nothing is fetched here, so a missing
                // file leaves the pending timeout to navigate.
                if (curImageFile.exists()) {


                    imageReady = true;
                    mIvSplash.setVisibility(View.VISIBLE);

                    // 开始异步加载
                    ImageLoadUtil.loadBitmapForFile(curImageFile, mIvSplash,
                            new ImageLoadUtil.ImageLoadCallback() {

                                @Override
                                public void onResourceReady(Bitmap resource) {


                                    // The load finishes asynchronously, so the activity may
                                    // already be finishing because the timeout or a tap has
                                    // navigated away.
                                    if (!isFinishing()) {
                                        showSplashScreen(splashScreen);

                                        reportSplashEvent( "" + splashScreen.getId());
                                    }

                                }

                                @Override
                                public void onException(Exception e) {
                                    // A file that fails to load is deleted and the view hidden,
                                    // and the still-pending timeout then navigates; imageReady is
                                    // not reset.
                                    curImageFile.delete();

                                    mIvSplash.setVisibility(View.GONE);
                                }
                            });

                }
            }
        }
    }

    private void showSplashScreen(SplashScreen splashScreen) {
        mLlJumpRemainTime.setVisibility(View.VISIBLE);
        mIvSplash.setVisibility(View.VISIBLE);

        //取消调度
        cancelMessage(MESSAGE_NAVIGATE);
        //开始倒计时
        this.remainingSeconds = splashScreen.getDuration();
        // E.g. a duration of 3 shows 3, then 2 and 1 a second apart, and navigates one second
        // after 1 is shown; a duration of 0 or 1 navigates after the first second.
        showRemainTime(remainingSeconds);
        scheduleCountdown();
    }

    private void reportSplashEvent(String s) {
        //暂不做统计
    }

    private void prepareJump() {
        //暂不做统计
    }


    private void cancelMessage(int message) {
        // Removes every pending message with that what value and does nothing if none is queued.
        if (handler.hasMessages(message)) {
            handler.removeMessages(message);
        }
    }


    private void scheduleCountdown() {
        // 倒计时
        handler.sendEmptyMessageDelayed(MESSAGE_COUNTDOWN, 1000);
    }

    private static final int MESSAGE_COUNTDOWN = 11;

    /**
     * Created on the thread that constructs the activity, so messages run there; both message
     * types are ignored once the activity is finishing, so a late one can't start a second
     * navigation.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {
                case MESSAGE_COUNTDOWN:
                    // 倒计时
                    remainingSeconds--;
                    if (remainingSeconds >= 1) {
                        showRemainTime(remainingSeconds);
                        scheduleCountdown();
                    } else {

                        //倒计时完了
                        navigateNext();
                    }
                    break;
                case MESSAGE_NAVIGATE:
                    //超时了就需要跳转啦
                    navigateNext();
                    break;
            }
        }
    };

    private void showRemainTime(int remainingSeconds) {
        mTvJumpRemainTime.setText(" " + remainingSeconds);
    }

    private void checkUpdate() {
        // Reached only on the not-logged-in path of navigateNext.
        CheckUpdateService.launch(this, true, true);
    }
}
