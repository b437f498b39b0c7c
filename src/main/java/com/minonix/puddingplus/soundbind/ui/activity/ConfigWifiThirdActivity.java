/*
 * Third step of the setup, which plays voice prompts asking the user to hold the phone near the
 * device and to get it listening, then asks whether the device confirmed. voiceHandler runs the
 * sequence. Message 0 plays the first prompt and enables the ready button when it ends. Message 1
 * plays the second prompt and, for flag 2, has the presenter open sound-wave mode. Message 2, sent
 * three seconds after that prompt ends, enables the answer buttons and swaps the animation. A yes
 * answer launches the fourth step with the SSID and password, while a no answer counts a resend
 * and replays message 1.
 */
package com.minonix.puddingplus.soundbind.ui.activity;

import android.app.Activity;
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.soundbind.presenter.ConfigWifiPresenter;
import com.minonix.puddingplus.soundbind.presenter.ConfigWifiPresenterImpl;
import com.minonix.puddingplus.soundbind.ui.other.ConfigWifiHelper;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.DialogUtil;
import com.minonix.puddingplus.web.ui.activity.MinonixWebViewActivity;

/**
 *　配网第三步，通知音箱
 */
public class ConfigWifiThirdActivity extends PlusBaseActivity implements View.OnClickListener {

    /**
     * Passes the flag, SSID and password as extras, which readIntentExtras reads back.
     */
    public static void launch(Activity activity, int initFlag, String wifiSsid, String wifiPwd) {
        Intent intent = new Intent(activity, ConfigWifiThirdActivity.class);
        intent.putExtra("EXTRA_INIT_FLAG", initFlag);
        intent.putExtra("EXTRA_WIFI_SSID", wifiSsid);
        intent.putExtra("EXTRA_WIFI_PWD", wifiPwd);
        activity.startActivity(intent);
    }

    /**
     * Created in attachPresenter and set to null in detachPresenter; it is only called from
     * message 1 when the flag is 2.
     */
    private ConfigWifiPresenter presenter;
    
    private int initFlag = 1;
    
    private String wifiSsid;
    private String wifiPwd;
    private String userId;

    private View animLayout1;
    private View animFrame1;
    private ImageView animImage;
    private View animLayout2;
    private View animView3;
    private View animView4;
    
    private TextView tipsText1;
    private TextView tipsText2;
    private TextView readyButton;
    private TextView knowButton;
    private TextView dontKnowButton;
    
    /**
     * Frame animation taken from animImage's drawable; it is set to loop and started from
     * onCreate.
     */
    private AnimationDrawable animDrawable;
    
    private ThirdStepReceiver finishReceiver;
    
    /**
     * Counts presses of the don't-know button. At two or more, beginConfigWifi shows the
     * resend-failure dialog. The count is reset in onResume and by that dialog's second button.
     */
    private int resendCount = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        readIntentExtras();
        initViews();
        initTitleBar();
        loadUserId();
        // The first prompt starts after 800 ms, and the ready button stays disabled until that
        // prompt finishes playing.
        scheduleReadyVoice();
        startAnimation();
        registerFinishReceiver();
    }
    
    @Override
    protected int getLayoutResID() {
        return R.layout.act_configwifi_third;
    }

    @Override
    protected void attachPresenter() {
        presenter = new ConfigWifiPresenterImpl(this);
    }

    @Override
    protected void detachPresenter() {
        presenter = null;
    }

    private void scheduleReadyVoice() {
        voiceHandler.sendMessageDelayed(voiceHandler.obtainMessage(0), 800);
    }
    
    private void beginConfigWifi() {
        
        // With resendCount at 2 or more, the failure dialog offers the instructions web page or a
        // reset of the count, and the method still goes on to replay the prompt. For example, the
        // second don't-know press raises the count to 2 and shows the dialog.
        if (resendCount >= 2) {
            DialogUtil.showResendFailDialog(this, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MinonixWebViewActivity.launch(ConfigWifiThirdActivity.this,
                            getString(R.string.use_instructions_url));
                }
            }, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resendCount = 0;
                }

            });
        }
        
        // Both answer buttons appear but stay disabled until message 2 enables them, which comes
        // after the prompt plus three seconds.
        readyButton.setVisibility(View.GONE);
        knowButton.setVisibility(View.VISIBLE);
        dontKnowButton.setVisibility(View.VISIBLE);
        knowButton.setEnabled(false);
        dontKnowButton.setEnabled(false);
        knowButton.setBackgroundResource(R.drawable.sel_btn_disable);
        knowButton.setTextColor(getResources().getColor(R.color.gray_disable));
        dontKnowButton.setBackgroundResource(R.drawable.common_btn_disable);
        dontKnowButton.setTextColor(getResources().getColor(R.color.gray_disable));
        
        tipsText1.setVisibility(View.VISIBLE);
        tipsText2.setVisibility(View.GONE);
        tipsText1.setText("正在通知布丁做好准备...");

        // Sent without delay, so the second prompt starts right away.
        voiceHandler.sendMessage(voiceHandler.obtainMessage(1));
    }
    
    /**
     * 获取Intent上存储的附加信息
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
        	// Missing extras leave the flag at 1 and the SSID and password null.
        	initFlag = intent.getIntExtra("EXTRA_INIT_FLAG", 1);
            wifiSsid = intent.getStringExtra("EXTRA_WIFI_SSID");
            wifiPwd = intent.getStringExtra("EXTRA_WIFI_PWD");
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        animLayout1 = findViewById(R.id.anim_ll1);
        animFrame1 = findViewById(R.id.anim1);
        animImage = (ImageView) findViewById(R.id.anim2);
        animLayout2 = findViewById(R.id.anim_ll2);
        animView3 = findViewById(R.id.anim3);
        animView4 = findViewById(R.id.anim4);
        
        tipsText1 = (TextView) findViewById(R.id.tips_tv1);
        tipsText2 = (TextView) findViewById(R.id.tips_tv2);

        tipsText1.setVisibility(View.VISIBLE);
        tipsText2.setVisibility(View.VISIBLE);
        tipsText1.setText("每次操作过程中，确保手机");
        tipsText2.setText("如图示方式靠近布丁");
        SpannableStringBuilder sb = new SpannableStringBuilder(tipsText2.getText().toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        // Indices 5 to 9 (end exclusive) colour the last four characters of the nine-character
        // line blue.
        sb.setSpan(colorSpan, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText2.setText(sb);
        
        readyButton = (TextView) findViewById(R.id.btn_ready);
        readyButton.setVisibility(View.VISIBLE);
        readyButton.setBackgroundResource(R.drawable.sel_btn_disable);
        readyButton.setTextColor(getResources().getColor(R.color.gray_disable));
        readyButton.setEnabled(false);
        knowButton = (TextView) findViewById(R.id.btn_know);
        knowButton.setVisibility(View.GONE);
        dontKnowButton = (TextView) findViewById(R.id.btn_dont_know);
        dontKnowButton.setVisibility(View.GONE);
        readyButton.setOnClickListener(this);
        knowButton.setOnClickListener(this);
        dontKnowButton.setOnClickListener(this);

        // The anim2 drawable is cast to AnimationDrawable, and looping is forced so the animation
        // does not stop after one pass.
        animDrawable = (AnimationDrawable) animImage.getDrawable();
        animDrawable.setOneShot(false);

        // 默认显示animLayout1
        animLayout1.setVisibility(View.VISIBLE);
        animLayout2.setVisibility(View.GONE);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TextView titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText("通知布丁");
        titleTv.setVisibility(View.VISIBLE);
        
        ImageView leftButn = (ImageView) findViewById(R.id.butn_left);
        leftButn.setImageResource(R.drawable.sel_butn_back);
        leftButn.setVisibility(View.VISIBLE);
        leftButn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                closePage();
                
            }
        });
    }

    /**
     * 加载用户ID信息
     */
    private void loadUserId() {
        userId = AccountUtil.getUserId();
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        // 默认显示animLayout1
        animLayout1.setVisibility(View.VISIBLE);
        animLayout2.setVisibility(View.GONE);
        animDrawable.start();
    }
    
    /**
     * 关闭页面
     */
    private void closePage() {
        finish();
    }
    
    @Override
    public void onBackPressed() {
        closePage();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.btn_ready:
            beginConfigWifi();
            break;
        // Opens the fourth step with the same flag and credentials. This page is not finished here
        // and only closes on back or on a broadcast.
        case R.id.btn_know:
            ConfigWifiFourthActivity.launch(this, initFlag, wifiSsid, wifiPwd);
            break;
        case R.id.btn_dont_know:
            // The count is raised before the replay, so beginConfigWifi sees the new total.
            resendCount ++;
            beginConfigWifi();
            break;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        mBaseHelper.registInvatedReceiver(this);
        // Each return to the foreground, including the first start, starts the resend count over.
        resendCount = 0;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mBaseHelper.unRegistInvatedReceiver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending prompt messages, so no prompt starts after the page is destroyed.
        if (voiceHandler.hasMessages(0)) {
            voiceHandler.removeMessages(0);
        }
        if (voiceHandler.hasMessages(1)) {
            voiceHandler.removeMessages(1);
        }
        // 释放配网提示音相关资源
        ConfigWifiHelper.getInstance().releaseConfigWifiVoice();
        unregisterFinishReceiver();
    }
    
    private void registerFinishReceiver() {
        finishReceiver = new ThirdStepReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.minonix.pudding.action.finish.all.configwork");
        filter.addAction("com.minonix.pudding.action.go.to.first_config_page");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
    }

    private void unregisterFinishReceiver() {
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    class ThirdStepReceiver extends BroadcastReceiver {

        private ThirdStepReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unlike the second step, both actions close this page whatever the flag is.
            if ("com.minonix.pudding.action.finish.all.configwork".equals(intent.getAction())
                    || "com.minonix.pudding.action.go.to.first_config_page".equals(intent.getAction())) {
                closePage();
            }
        }

    }
    
    /**
     * Created during construction on the UI thread with the no-argument constructor, so messages
     * are handled on that thread's looper and may touch views.
     */
    private Handler voiceHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each prompt sets its completion listener before playing, so the listener in effect
            // is the one for the current prompt.
            switch (msg.what){
            case 0:
                // 播放nearpudding.mp3
                ConfigWifiHelper.getInstance().setNotifyListener(
                        new ConfigWifiHelper.MyOnCompletionListener() {

                            @Override
                            public void onCompletion() {
                                // 播放结束，允许用户点击
                                readyButton.setBackgroundResource(R.drawable.sel_btn_solid);
                                readyButton.setTextColor(getResources().getColor(R.color.white));
                                readyButton.setEnabled(true);
                            }
                        });
                ConfigWifiHelper.getInstance().playConfigWifiVoice("nearpudding.mp3");
                break;
            case 1:
                // 播放opensoudwave.mp3
                ConfigWifiHelper.getInstance().setNotifyListener(
                        new ConfigWifiHelper.MyOnCompletionListener() {

                            @Override
                            public void onCompletion() {
                                // 播放结束后，经过3秒切换可选按钮
                                voiceHandler.sendMessageDelayed(voiceHandler.obtainMessage(2), 3000);

                            }
                        });
                ConfigWifiHelper.getInstance().playConfigWifiVoice("opensoudwave.mp3");
                // Only flag 2 asks the presenter to switch the device into sound-wave mode.
                if (initFlag == 2) {
                    // 开启布丁声波模式
                    presenter.openMasterSoundWaveMode();
                }
                break;
            case 2:
                // 切换动画
                readyButton.setVisibility(View.GONE);
                knowButton.setVisibility(View.VISIBLE);
                dontKnowButton.setVisibility(View.VISIBLE);
                knowButton.setEnabled(true);
                dontKnowButton.setEnabled(true);
                knowButton.setBackgroundResource(R.drawable.sel_btn_solid);
                knowButton.setTextColor(getResources().getColor(R.color.white));
                dontKnowButton.setBackgroundResource(R.drawable.common_btn_enable);
                dontKnowButton.setTextColor(getResources().getColor(R.color.blue));
                
                tipsText1.setVisibility(View.VISIBLE);
                tipsText2.setVisibility(View.VISIBLE);
                tipsText1.setText("等待布丁提示:");
                tipsText2.setText("布丁已经准备好连接网络");
                SpannableStringBuilder sb = new SpannableStringBuilder(tipsText2.getText().toString());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
                // The span from 0 to 11 covers the whole eleven-character line, so all of it turns
                // blue.
                sb.setSpan(colorSpan, 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipsText2.setText(sb);
                
                // Hides the first animation layout and shows the second, marking the switch to the
                // answer stage.
                animLayout1.setVisibility(View.GONE);
                animLayout2.setVisibility(View.VISIBLE);
                break;
            default:break;
            }
        };
    };

}
