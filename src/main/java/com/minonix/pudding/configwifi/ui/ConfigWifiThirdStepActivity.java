/*
 * Runs the last step of Wi-Fi setup for a device. It tells the device to get ready, sends the
 * SSID, password and user id as an audio signal, then polls the server until the response reports
 * whether the device joined and bound. Every timed step goes through one main-thread Handler, and
 * each message chains to the next stage: the start notice, a 7-second wait that enables the
 * buttons, the slide animations, the sound send, and up to 21 status queries 5 seconds apart.
 * initFlag, read from the launching Intent, chooses between first setup and re-setup from
 * settings. The two modes differ in the account data they store, the broadcasts they send and the
 * next screen they open. A local FinishReceiver lets other setup screens close this page, and
 * onDestroy drops queued messages and releases the voice player.
 */
package com.minonix.pudding.configwifi.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nordatra.lib.voicecodec.VoiceSender;
import com.minonix.pudding.BaseActivity;
import com.minonix.pudding.R;
import com.minonix.pudding.configwifi.helper.ConfigWifiHelper;
import com.minonix.pudding.model.GetConfigWifiResultReq;
import com.minonix.pudding.model.GetConfigWifiResultRsp;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.network.api.ApiHelper;
import com.minonix.pudding.statistics.EventAgent;
import com.minonix.pudding.util.AccountUtil;
import com.minonix.pudding.util.DialogUtil;
import com.minonix.pudding.util.IntentUtil;
import com.minonix.pudding.util.MLog;
import com.umeng.analytics.MobclickAgent;

public class ConfigWifiThirdStepActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = "ConfigWifiThirdStepActivity";

    /**
     * Message codes for messageHandler. Each stage posts the next one, so the what value decides
     * which step of the flow runs.
     */
    private static final int MSG_NOTIFY_STARTMODE = 0;
    private static final int MSG_SOUNDWAVE_CONNECT_TIMEOUT = 1;
    private static final int MSG_SOUNDWAVE_CONNECTING = 2;
    private static final int MSG_FREQUENCY_START_GET_STATUS = 3;
    private static final int MSG_BIND_MASTER_SUCCEED = 4;

    /**
     * Status polling limit. tryCount runs from 0 to 20, so up to 21 queries are made: the first
     * comes 5 seconds after the connecting panel appears and each later one comes
     * DELAY_BETWEEN_QUERY after a failure. That is about 105 seconds plus response time before the
     * failure dialog.
     */
    private static final int QUERY_MAX_COUNT = 20;
    /**
     * Milliseconds between a failed status query and the next one.
     */
    private static final int DELAY_BETWEEN_QUERY = 5 * 1000;
    /**
     * Number of resend presses after which the next timeout also shows the resend-failure dialog.
     * resendCount is reset by onResume and by that dialog's second listener.
     */
    private static final int MAX_TRY_COUNT = 2;

    // 初始化标识：首次配网 / 设置中重新配网
    private static final int INIT_FLAG_FIRST = 1;
    private static final int INIT_FLAG_SETTING = 2;

    /**
     * Set from EXTRA_INIT_FLAG, and left at first setup when there is no Intent or no extra. A
     * value other than the two constants takes the else branches of event reporting and neither
     * navigation branch.
     */
    private int initFlag = INIT_FLAG_FIRST;

    /**
     * SSID and password from the Intent. They are encoded into the sound signal and written to the
     * master record after success, and are null if the extras are absent.
     */
    private String wifiSsid;
    private String wifiPassword;
    /**
     * Used as the from field of each status request and encoded into the sound signal.
     */
    private String userId;

    // 界面组件
    private View animLayout1;
    private View anim1View;
    private ImageView anim2Image;
    private View anim3View;

    /**
     * Panels are shown in turn: the first during the ready notice, this one while the sound is
     * sent, animLayout3 while the device connects, and animLayout4 with the prompt shown after the
     * timeout.
     */
    private View animLayout2;

    private ImageView anim4Image;
    private View anim5View;

    private View animLayout3;

    private View anim7View;
    private ImageView anim8Image;
    private View anim9View;

    private View animLayout4;

    private View anim10View;

    private TextView tipsText1;
    private TextView tipsText2;

    /**
     * Both buttons stay visible until the ready press; setButtonsEnabled changes only their look
     * and enabled state.
     */
    private TextView readyButton;
    private TextView resendButton;

    /**
     * Frame animations taken from the three ImageViews in initViews and set to loop until stop is
     * called.
     */
    private AnimationDrawable anim2Drawable;
    private AnimationDrawable anim4Drawable;
    private AnimationDrawable anim8Drawable;

    // 页面参数
    private int resendCount = 0;

    // 处理监听
    private FinishReceiver finishReceiver;

    // 处理消息
    private Handler messageHandler = new Handler()
    {
        // Runs on the main thread, because the Handler takes the looper of the thread that
        // constructs the activity, so every step may update views directly.
        @Override
        public void handleMessage(final Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case MSG_NOTIFY_STARTMODE:
                    // 通知主机开始发声波或探测
                    ConfigWifiHelper.getInstance()
                            .playConfigWifiVoice("opensoudwave.mp3", null);
                    // Only re-setup from settings also asks the helper to open the master's
                    // sound-wave mode.
                    if (initFlag == INIT_FLAG_SETTING)
                    {
                        ConfigWifiHelper.getInstance().openMasterSoundWaveMode();
                    }
                    // Arms the 7-second wait; when it fires, the ready and resend buttons become
                    // usable. Each resend comes back through this message and arms the wait again.
                    scheduleTimeoutCheck(5);

                    break;
                case MSG_SOUNDWAVE_CONNECT_TIMEOUT:
                    // 声波网络连接超时
                    showWaitingForBulbTip();
                    break;
                case MSG_SOUNDWAVE_CONNECTING:
                    // 显示连接过程
                    showConnectingState();
                    break;
                case MSG_FREQUENCY_START_GET_STATUS:
                    // 开始查询主机状态
                    queryConfigWifiResult(msg.arg1);
                    break;
                case MSG_BIND_MASTER_SUCCEED:
                    // 绑定主机成功
                    if (initFlag == INIT_FLAG_FIRST)
                    {
                        // obj carries the mainctl id set in handleConfigResult; only first setup
                        // goes on to the baby info screen with the flag and that id.
                        String mainctl = (String) msg.obj;
                        IntentUtil.startAddBabyInfoActivity(ConfigWifiThirdStepActivity.this, initFlag,
                                mainctl);
                    }
                    // Re-setup closes all setup screens through the helper instead of opening the
                    // baby info screen.
                    if (initFlag == INIT_FLAG_SETTING)
                    {
                        ConfigWifiHelper.getInstance()
                                .closeAllConfigNetworkActivity(ConfigWifiThirdStepActivity.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // 初始化
        super.onCreate(savedInstanceState);
        // Order matters here: the extras, views and user id must be ready before the start message
        // fires 800 ms later, and the view fields must exist before playEnterAnimation uses them.
        setContentView(R.layout.act_configwifi_thirdstep);
        readIntentExtras();
        initViews();
        initTitleBar();
        loadUserId();

        // 开始初始化流程
        scheduleSoundWaveStart();

        playEnterAnimation();

        // 注册通知
        registerFinishReceiver();

        // 通知首页切换
        sendBroadcast(new Intent("BROADCAST_HOMEPAGE_TOOGLE"));
    }

    /**
     * 延时发送声波任务
     */
    private void scheduleSoundWaveStart()
    {
        // The start sound plays 800 ms after posting. The same delay applies when resend restarts
        // the flow.
        Message msg = messageHandler.obtainMessage(MSG_NOTIFY_STARTMODE);
        messageHandler.sendMessageDelayed(msg, 800);
    }

    /**
     * 定时检测连接是否超时
     */
    private void scheduleTimeoutCheck(final int delaySecond)
    {
        // The timeout fires 7000 ms after posting, which is 7.8 seconds after the page opens when
        // the start message posts it.
        Message message = messageHandler.obtainMessage(MSG_SOUNDWAVE_CONNECT_TIMEOUT);
        messageHandler.sendMessageDelayed(message, 7000);
    }

    /**
     * 显示等待布丁准备好连接网络提示
     */
    private void showWaitingForBulbTip()
    {
        // Once resend has been pressed MAX_TRY_COUNT (2) times, the failure dialog appears over
        // the prompt. The prompt below is still set up either way.
        if (resendCount >= MAX_TRY_COUNT)
        {
            DialogUtil.showResendFailDialog(this, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    IntentUtil.showAgreementActivity(ConfigWifiThirdStepActivity.this,
                            306, false);

                }
            }, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Allows two more resend presses before this dialog appears again.
                    resendCount = 0;
                }
            });
        }
        // Enables the buttons so the user can confirm the device is ready or restart the notice.
        setButtonsEnabled(true);
        tipsText1.setVisibility(View.VISIBLE);
        tipsText1.setText("\u7b49\u5f85\u5e03\u4e01\u63d0\u793a\uff1a\u5e03\u4e01\u5df2\u51c6\u5907\u597d\u8fde\u63a5\u7f51\u7edc\u540e");
        // The text is set first and then wrapped so a span can be laid over it. Indices 7 to 17
        // turn blue, so the string must be at least 18 characters long, or setSpan throws.
        SpannableStringBuilder ssb = new SpannableStringBuilder(tipsText1.getText().toString());
        ssb.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                7,
                18,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText1.setText(ssb);

        tipsText2.setVisibility(View.VISIBLE);
        tipsText2.setText("\u70b9\u51fb\u53d1\u9001\u58f0\u6ce2");
        // Stops the looping notice animation and swaps the first panel for the prompt panel.
        anim2Drawable.stop();
        animLayout1.setVisibility(View.GONE);
        animLayout4.setVisibility(View.VISIBLE);
    }

    /**
     * 延时显示连接过程
     */
    private void scheduleConfigResultCheck()
    {
        // Called after the sound send succeeds; the connecting panel appears 800 ms later.
        Message msg = messageHandler.obtainMessage(MSG_SOUNDWAVE_CONNECTING);
        messageHandler.sendMessageDelayed(msg, 800);
    }

    /**
     * 从Intent中读取初始化信息
     */
    private void readIntentExtras()
    {
        Intent intent = getIntent();
        // Without an Intent, initFlag stays at first setup and the Wi-Fi fields stay null.
        if (intent != null)
        {
            initFlag = intent.getIntExtra("EXTRA_INIT_FLAG", INIT_FLAG_FIRST);
            wifiSsid = intent.getStringExtra("EXTRA_WIFI_SSID");
            wifiPassword = intent.getStringExtra("EXTRA_WIFI_PWD");
        }
    }

    /**
     * 初始化界面组件
     */
    private void initViews()
    {
        // 引用组件
        animLayout1 = findViewById(R.id.anim_ll1);
        anim1View = findViewById(R.id.anim1);
        anim2Image = (ImageView) findViewById(R.id.anim2);
        anim3View = findViewById(R.id.anim3);

        animLayout2 = findViewById(R.id.anim_ll2);
        anim4Image = (ImageView) findViewById(R.id.anim4);
        anim5View = findViewById(R.id.anim5);

        animLayout3 = findViewById(R.id.anim_ll3);
        anim7View = findViewById(R.id.anim7);
        anim8Image = (ImageView) findViewById(R.id.anim8);
        anim9View = findViewById(R.id.anim9);

        animLayout4 = findViewById(R.id.anim_ll4);
        anim10View = findViewById(R.id.anim10);

        tipsText1 = (TextView) findViewById(R.id.tips_tv1);
        tipsText2 = (TextView) findViewById(R.id.tips_tv2);
        // The tips stay hidden until the entry slide ends.
        tipsText1.setVisibility(View.GONE);
        tipsText2.setVisibility(View.GONE);

        readyButton = (TextView) findViewById(R.id.btn_ready);
        readyButton.setVisibility(View.VISIBLE);
        resendButton = (TextView) findViewById(R.id.butn_resend);
        resendButton.setVisibility(View.VISIBLE);
        // The buttons start disabled and are enabled only when the timeout message shows the
        // prompt.
        setButtonsEnabled(false);

        // 事件监听
        readyButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);

        // 动画控制
        anim2Drawable = (AnimationDrawable) anim2Image.getDrawable();
        anim2Drawable.setOneShot(false);
        anim4Drawable = (AnimationDrawable) anim4Image.getDrawable();
        anim4Drawable.setOneShot(false);
        anim8Drawable = (AnimationDrawable) anim8Image.getDrawable();
        anim8Drawable.setOneShot(false);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar()
    {
        TextView view;

        view = (TextView) findViewById(R.id.title);
        view.setText(R.string.config_net_third_step);
        view.setVisibility(View.VISIBLE);

        ImageView backButton = (ImageView) findViewById(R.id.butn_left);
        backButton.setImageResource(R.drawable.sel_butn_back);
        backButton.setVisibility(View.VISIBLE);
        // The title back button and the system back key both finish only this page.
        backButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finishPage();
            }
        });

    }

    /**
     * 加载用户ID
     */
    private void loadUserId()
    {
        // Read once in onCreate and used for both the sound payload and the status request.
        userId = AccountUtil.getUserId();
    }

    /**
     * 播放进入动画
     */
    private void playEnterAnimation()
    {
        // Slides the first panel in from the right. Its tip text and looping animation start only
        // when the slide ends.
        slideInView(animLayout1, 800, new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // Nothing to do
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                tipsText1.setVisibility(View.VISIBLE);
                tipsText1.setText("\u6b63\u5728\u901a\u77e5\u5e03\u4e01\u505a\u597d\u51c6\u5907...");
                anim2Drawable.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
                // Nothing to do
            }
        });
    }

    /**
     * 显示声波动画进度
     */
    private void startSoundWaveAnimation()
    {
        // Entered from the ready button. The first panel slides left and is hidden, then the
        // second slides in. Sending starts only after that slide ends.
        anim2Drawable.stop();

        slideOutView(animLayout1, 800, new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // Nothing to do
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The hide is needed because a TranslateAnimation without fillAfter draws the view
                // back at its layout position when it ends.
                animLayout1.setVisibility(View.GONE);

                animLayout2.setVisibility(View.VISIBLE);

                slideInView(animLayout2, 800, new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                        // Nothing to do
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        tipsText1.setVisibility(View.VISIBLE);
                        tipsText1.setText("\u6b63\u5728\u53d1\u9001\u58f0\u6ce2");
                        anim4Drawable.start();

                        sendSoundWave();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                        // Nothing to do
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
                // Nothing to do
            }
        });
    }

    /**
     * 声波发送
     */
    private void sendSoundWave()
    {
        try
        {
            // VoiceSender gets a fixed file name in the app's private files directory, so every
            // send uses the same path.
            String soundFilePath = getFilesDir() + "/tmpWavFileName.wav";
            MLog.logi(TAG, "send soundFilePath=" + soundFilePath);
            VoiceSender mVoiceSender =
                    new VoiceSender(this, soundFilePath, new VoiceSender.SenderCallback()
                    {
                        @Override
                        public void onSucceed()
                        {
                            // 声波发送完成，显示连接过程
                            scheduleConfigResultCheck();
                        }

                        @Override
                        public void onError(int errno)
                        {
                            // On a send error, IntentUtil.startConfigWifiThirdActivity is called
                            // with the same flag, SSID and password. This page is not finished
                            // here.
                            IntentUtil.startConfigWifiThirdActivity(
                                    ConfigWifiThirdStepActivity.this, initFlag,
                                    wifiSsid, wifiPassword);
                        }
                    });
            // The payload combines the SSID, password and user id; the last two arguments are
            // passed as empty strings.
            String encodeContent = ConfigWifiHelper.getInstance().generateSoundwaveStr(wifiSsid,
                    wifiPassword, userId, "", "");
            MLog.logi(TAG, "encodeContent:" + encodeContent.length() + "    encodeContent:"
                    + encodeContent);
            // Any exception from building the sender or the payload is caught below and reported
            // through MobclickAgent. No further message is posted then, so the page stays on the
            // sending panel.
            mVoiceSender.sendText(encodeContent);
        } catch (Exception e)
        {
            e.printStackTrace();
            MobclickAgent.reportError(getApplicationContext(), e);
        }
    }

    /**
     * 显示配置过程
     */
    private void showConnectingState()
    {
        // Stops the sending animation and hides the tip before the second panel slides out.
        anim4Drawable.stop();
        tipsText1.setVisibility(View.GONE);

        slideOutView(animLayout2, 800, new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // Nothing to do
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                animLayout1.setVisibility(View.GONE);
                animLayout2.setVisibility(View.GONE);
                animLayout3.setVisibility(View.VISIBLE);

                slideInView(animLayout3, 800, new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                        // Nothing to do
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        tipsText1.setVisibility(View.VISIBLE);
                        tipsText1.setText("\u5e03\u4e01\u6b63\u5728\u8fde\u63a5\u7f51\u7edc");
                        tipsText2.setVisibility(View.VISIBLE);
                        tipsText2.setText(
                                "\u8fde\u63a5\u8fc7\u7a0b\u5927\u7ea6\u9700\u89811-2\u5206\u949f\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85");

                        anim8Drawable.start();

                        // Starts polling with arg1 0 as the first try count, 5 seconds after the
                        // connecting panel is in place.
                        messageHandler.sendEmptyMessageDelayed(MSG_FREQUENCY_START_GET_STATUS,
                                5 * 1000);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                        // Nothing to do
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
                // Nothing to do
            }
        });
    }

    /**
     * 显示配置成功
     */
    private void showConnectSuccess()
    {
        // Replaces the looping connecting animation with a fixed success image; tipsText1 stays
        // visible in green.
        anim8Drawable.stop();

        tipsText1.setText("\u7f51\u7edc\u8fde\u63a5\u6210\u529f");
        tipsText1.setTextColor(getResources().getColor(R.color.text_green));

        tipsText2.setVisibility(View.GONE);

        anim8Image.setImageResource(R.drawable.img_connect_success);

    }

    /**
     * 使View从右侧滑入
     *
     * @param view     需要移动的View
     * @param duration 移动间隔
     */
    private void slideInView(View view, final int duration, Animation.AnimationListener listener)
    {
        // Starts the view one screen width to the right and moves it into place. On a
        // 1080-pixel-wide screen, the x offset goes from 1080 to 0 over duration milliseconds.
        int dw = getResources().getDisplayMetrics().widthPixels;

        Animation animation = new TranslateAnimation(dw, 0, 0, 0);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * 使View向左侧滑出
     *
     * @param view     需要移动的View
     * @param duration 移动间隔
     */
    private void slideOutView(View view, final int duration, Animation.AnimationListener listener)
    {
        // Moves the view from its place to one screen width left, for example from 0 to -1080 on a
        // 1080-pixel screen. Callers hide it in onAnimationEnd.
        int dw = -getResources().getDisplayMetrics().widthPixels;

        Animation animation = new TranslateAnimation(0, dw, 0, 0);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * 查询配网信息
     */
    private void queryConfigWifiResult(final int tryCount)
    {
        // Each call makes one request. Retrying happens in queryAgainOrFail, which reposts the
        // poll message with the next try count.
        GetConfigWifiResultReq req = new GetConfigWifiResultReq();
        req.setFrom(userId);
        ApiHelper.getInstance().getConfigWifiResult(req,
                new Response.Listener<GetConfigWifiResultRsp>()
                {
                    @Override
                    public void onResponse(GetConfigWifiResultRsp resp)
                    {
                        onConfigSuccess(resp);
                    }

                    // Despite its name, this runs for every response; the data check below decides
                    // between handling the result and retrying.
                    public void onConfigSuccess(GetConfigWifiResultRsp resp)
                    {
                        // 获取配网信息成功
                        MLog.logi(TAG, "config wifi success...");
                        // A page that is finishing polls no more and shows no dialog.
                        if (isFinishing())
                        {
                            return;
                        }
                        // Polling stops when a response with data arrives. A response without data
                        // counts as a failed query.
                        if (resp.getData() != null)
                        {
                            // Clears any queued poll so no further request runs after a result is
                            // handled.
                            if (messageHandler.hasMessages(MSG_FREQUENCY_START_GET_STATUS))
                            {
                                messageHandler.removeMessages(MSG_FREQUENCY_START_GET_STATUS);
                            }
                            handleConfigResult(resp);
                        } else
                        {
                            queryAgainOrFail(tryCount);
                        }
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Same guard as the success path: for a finishing page, the retry chain
                        // stops here.
                        if (isFinishing())
                        {
                            return;
                        }
                        queryAgainOrFail(tryCount);
                    }
                });
    }

    /**
     * Shared by network errors and empty responses. Example: tryCount 19 fails, so a poll with 20
     * is queued. If that one also fails, 20 is not below QUERY_MAX_COUNT, so the failure dialog
     * appears.
     */
    private void queryAgainOrFail(int tryCount)
    {
        // A network error or a response without data counts toward the retry limit. After the
        // limit the failure dialog is shown.
        if (tryCount < QUERY_MAX_COUNT)
        {
            MLog.logi(TAG, "load config wifi tryCount:" + tryCount);
            Message msg = messageHandler.obtainMessage(
                    MSG_FREQUENCY_START_GET_STATUS, tryCount + 1, 0);
            messageHandler.sendMessageDelayed(msg,
                    DELAY_BETWEEN_QUERY);
        } else
        {
            MLog.logi(TAG, "config wifi failed...");
            showConfigWifiFailed();
        }
    }

    /**
     * Forces both buttons visible every time, then sets their look and enabled state together. The
     * ready button's text stays white in both states.
     */
    private void setButtonsEnabled(final boolean enabled)
    {
        readyButton.setVisibility(View.VISIBLE);
        resendButton.setVisibility(View.VISIBLE);

        readyButton.setTextColor(getResources().getColor(R.color.white));
        if (enabled)
        {
            readyButton.setBackgroundResource(R.drawable.sel_btn_solid);
            resendButton.setTextColor(getResources().getColor(R.color.black));
        } else
        {
            readyButton.setBackgroundResource(R.drawable.sel_btn_disable);
            resendButton.setTextColor(getResources().getColor(R.color.gray_disable));
        }

        readyButton.setEnabled(enabled);
        resendButton.setEnabled(enabled);
    }

    /**
     * 准备就绪按钮点击
     */
    private void onReadyClicked()
    {
        // Resend is disabled and every prompt view is hidden before the sending sequence starts.
        resendButton.setEnabled(false);
        animLayout4.setVisibility(View.GONE);
        readyButton.setVisibility(View.GONE);
        resendButton.setVisibility(View.GONE);
        tipsText1.setVisibility(View.GONE);
        tipsText2.setVisibility(View.GONE);
        startSoundWaveAnimation();
    }

    /**
     * 重新发送按钮点击
     */
    private void onResendClicked()
    {
        // Counts presses toward MAX_TRY_COUNT, which is checked when the restarted flow's timeout
        // fires.
        resendCount++;
        setButtonsEnabled(false);

        animLayout1.setVisibility(View.VISIBLE);
        animLayout4.setVisibility(View.GONE);

        // Restarts the whole notice flow: the start sound after 800 ms, then a fresh 7-second
        // timeout.
        scheduleSoundWaveStart();

        tipsText1.setVisibility(View.VISIBLE);
        tipsText1.setText("\u6b63\u5728\u901a\u77e5\u5e03\u4e01\u505a\u597d\u51c6\u5907...");

        tipsText2.setVisibility(View.GONE);
        anim2Drawable.start();

    }

    private void handleConfigResult(GetConfigWifiResultRsp resp)
    {
        // 获取配网信息成功
        if ("success".equalsIgnoreCase(resp.getData().getResult()))
        {
            // 判断是否配网成功
            MLog.logi(TAG,
                    "configNetworkSucceed isbinded:" + resp.getData().isBinded() + "  mainctl:"
                            + resp.getData().getMainctl() + "  mInitFlag:" + initFlag);

            // isBinded decides success. A success result that is not bound still counts as a
            // failed setup and shows the acknowledge dialog.
            if (resp.getData().isBinded())
            {
                // 配网成功
                String mainctl = resp.getData().getMainctl();

                // First setup creates a new master record whose id and name are both mainctl,
                // makes it the current master and sends the master update.
                if (initFlag == INIT_FLAG_FIRST)
                {
                    MasterDetail masterDetail = new MasterDetail();
                    masterDetail.setId(mainctl);
                    masterDetail.setName(mainctl);
                    masterDetail.setWifissid(wifiSsid);
                    AccountUtil.setMasterDetail(masterDetail);
                    AccountUtil.setCurrentMasterId(mainctl);
                    IntentUtil.sendReceiverMasterUpdate();
                }

                // Re-setup only updates the SSID of an existing master, storing nothing when no
                // master matches mainctl, and then broadcasts the new SSID.
                if (initFlag == INIT_FLAG_SETTING)
                {
                    MasterDetail masterDetail = AccountUtil.getMasterById(mainctl);
                    if (masterDetail != null)
                    {
                        masterDetail.setWifissid(wifiSsid);
                        AccountUtil.setMasterDetail(masterDetail);
                    }

                    Intent intent = new Intent("com.minonix.pudding.action.receiver.wifiChanged");
                    intent.putExtra("EXTRA_WIFI_SSID", wifiSsid);
                    sendBroadcast(intent);
                }

                showConnectSuccess();

                // The next step is delayed 800 ms so the success state is on screen before the
                // next screen opens.
                Message msg = messageHandler.obtainMessage(MSG_BIND_MASTER_SUCCEED);
                msg.obj = mainctl;
                messageHandler.sendMessageDelayed(msg, 800);

                // The event code sent through EventAgent depends on the flag; any flag other than
                // first setup reports the re-setup code.
                if (initFlag == INIT_FLAG_FIRST)
                {
                    // 配网成功
                    EventAgent.onEvent("5");
                } else
                {
                    EventAgent.onEvent("52");
                }

            } else
            {
                // 配网失败
                if (initFlag == INIT_FLAG_FIRST)
                {
                    EventAgent.onEvent("6");
                } else
                {
                    EventAgent.onEvent("53");
                }

                // 弹出配网失败提示框
                DialogUtil.showIKnowDialog(this,
                        getResources().getString(R.string.config_net_failed_title),
                        getResources().getString(R.string.config_net_failed_msg),
                        getResources().getString(R.string.butn_iknow), new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                ConfigWifiHelper.getInstance()
                                        .closeAllConfigNetworkActivity(
                                                ConfigWifiThirdStepActivity.this);
                                // After the setup screens close, a user with no master goes to the
                                // pre-add screen and anyone else goes to the home page.
                                if (AccountUtil.getMasterCount() == 0)
                                {
                                    IntentUtil.showPreAddPuddingActivity(
                                            ConfigWifiThirdStepActivity.this);
                                } else
                                {
                                    IntentUtil.showHomePageActivity(
                                            ConfigWifiThirdStepActivity.this);
                                }
                                finish();
                            }
                        });

            }
        } else
        {
            // Any result other than success, compared ignoring case, goes to the three-choice
            // failure dialog.
            showConfigWifiFailed();
        }
    }

    /**
     * Reports the failure event, then shows the dialog with three listeners. The first closes all
     * setup screens and goes to pre-add or home depending on the master count. The second returns
     * to the first setup step, and the third opens the agreement screen.
     */
    private void showConfigWifiFailed()
    {
        if (initFlag == INIT_FLAG_FIRST)
        {
            // 配网失败
            EventAgent.onEvent("6");
        } else
        {
            EventAgent.onEvent("53");
        }
        DialogUtil.showConfigWifiFailedDialog(this, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                ConfigWifiHelper.getInstance()
                        .closeAllConfigNetworkActivity(ConfigWifiThirdStepActivity.this);
                if (AccountUtil.getMasterCount() == 0)
                {
                    IntentUtil.showPreAddPuddingActivity(ConfigWifiThirdStepActivity.this);
                } else
                {
                    IntentUtil.showHomePageActivity(ConfigWifiThirdStepActivity.this);
                }
            }
        }, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                ConfigWifiHelper.getInstance()
                        .stepToFirstConfigNetworkActivity(ConfigWifiThirdStepActivity.this);
            }
        }, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                IntentUtil.showAgreementActivity(ConfigWifiThirdStepActivity.this,
                        306, false);
            }
        });
    }

    /**
     * 完成当前页面
     */
    private void finishPage()
    {
        // Single exit used by the title back button, the back key and FinishReceiver.
        finish();
    }

    /**
     * 响应返回键点击
     */
    @Override
    public void onBackPressed()
    {
        finishPage();
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches by view id; only the two buttons register this listener.
        switch (v.getId())
        {
            case R.id.btn_ready:
                onReadyClicked();
                break;

            case R.id.butn_resend:
                onResendClicked();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The inherited helper's receiver is registered only while the page is in the foreground
        // and removed again in onPause.
        mBaseHelper.registInvatedReceiver(this);
        // Coming back to the page resets the resend limit.
        resendCount = 0;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mBaseHelper.unRegistInvatedReceiver(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Queued stage messages would otherwise run after the page is gone. Removing the poll
        // message also ends the retry chain.
        if (messageHandler.hasMessages(MSG_NOTIFY_STARTMODE))
        {
            messageHandler.removeMessages(MSG_NOTIFY_STARTMODE);
        }

        if (messageHandler.hasMessages(MSG_SOUNDWAVE_CONNECT_TIMEOUT))
        {
            messageHandler.removeMessages(MSG_SOUNDWAVE_CONNECT_TIMEOUT);
        }

        if (messageHandler.hasMessages(MSG_SOUNDWAVE_CONNECTING))
        {
            messageHandler.removeMessages(MSG_SOUNDWAVE_CONNECTING);
        }

        if (messageHandler.hasMessages(MSG_FREQUENCY_START_GET_STATUS))
        {
            messageHandler.removeMessages(MSG_FREQUENCY_START_GET_STATUS);
        }

        // Releases what the start message played through ConfigWifiHelper.
        ConfigWifiHelper.getInstance().releaseConfigWifiVoice();

        // 取消监听
        unregisterFinishReceiver();
    }

    /**
     * 注册主动关闭监听
     */
    private void registerFinishReceiver()
    {
        // Registered with LocalBroadcastManager, so only broadcasts sent through that manager
        // reach it. The global sendBroadcast calls in this class do not.
        finishReceiver = new FinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.minonix.pudding.action.finish.all.configwork");
        intentFilter.addAction("com.minonix.pudding.action.go.to.first_config_page");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);
    }

    /**
     * 注销主动关闭监听
     */
    private void unregisterFinishReceiver()
    {
        // The null check and reset make a second call do nothing.
        if (finishReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    /**
     * 主动关闭监听
     */
    class FinishReceiver extends BroadcastReceiver
    {
        private FinishReceiver()
        {
        }

        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            // Both actions have the same effect: this page finishes.
            if ("com.minonix.pudding.action.finish.all.configwork".equals(intent.getAction())
                    || "com.minonix.pudding.action.go.to.first_config_page".equals(intent.getAction()))
            {
                finishPage();
            }

        }
    }

}
