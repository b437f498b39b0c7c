/*
 * Shows the splash layout, records launch statistics and starts push. After a one-second delay it
 * routes to the pre-login, pre-add or home screen, depending on login state and master count. It
 * finishes itself on back, in onStop, or when a local broadcast with the finishActivity action
 * arrives. The receiver is registered in onCreate and unregistered in onDestroy, both through
 * localBroadcastManager.
 */
package com.minonix.pudding.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.minonix.pudding.AppConfig;
import com.minonix.pudding.R;
import com.minonix.pudding.statistics.EventAgent;
import com.minonix.pudding.statistics.StatisticsUtil;
import com.minonix.pudding.util.AccountUtil;
import com.minonix.pudding.util.IntentUtil;
import com.minonix.pudding.util.Util;
import com.minonix.pudding.util.ViewUtil;
import com.umeng.analytics.AnalyticsConfig;

public class SplashActivity extends Activity {
    private LocalBroadcastManager localBroadcastManager;
    private FinishActivityReceiver finishReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsConfig.setChannel(AppConfig.APP_CHANNEL_NAME); //设置渠道
        // 上传统计数据
        if (StatisticsUtil.isNeedUpload()) {
            // Pending statistics are committed before this launch's events are recorded, and only
            // when StatisticsUtil says an upload is due.
            EventAgent.commit();
        }
        // 第一次安装上报
        if (StatisticsUtil.isFirstInstall()) {
            EventAgent.onEvent("2");
        }
        // Event "1" is recorded on every onCreate, while event "2" above is recorded only when
        // isFirstInstall is true.
        EventAgent.onEvent("1");
        // API 19 and above get translucent status and navigation bars. Older versions get the
        // fullscreen flag instead.
        if (Build.VERSION.SDK_INT >= 19) {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.act_splash);
        // 启动推送消息
        Util.startPush(getApplicationContext());
        ViewUtil.initSize();//初始化屏幕宽度和高度
        // Must be set before registerFinishReceiver, because registering and unregistering both go
        // through this manager.
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        registerFinishReceiver();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the activity was already finished during the one-second wait (back pressed,
                // onStop, or the finish broadcast), no next screen is opened.
                if(isFinishing()){
                    return;
                }
                navigateNext();
            }
        }, 1000);

    }

    /**
     * Logged in with zero masters opens the pre-add screen. Logged in with one or more masters
     * opens the home page. Not logged in opens pre-login. Exceptions are only printed, leaving the
     * splash on screen.
     */
    private void navigateNext() {
        try {
            if (AccountUtil.isLogin()) {
                if(AccountUtil.getMasterCount() == 0){
                    IntentUtil.showPreAddPuddingActivity(SplashActivity.this);
                }
                else{
                    IntentUtil.showHomePageActivity(SplashActivity.this);
                }
            } else {
                IntentUtil.showPreLoginActivity(SplashActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once the next activity covers the splash, it is finished here, so pressing back from the
        // next screen does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterFinishReceiver();
    }

    private void registerFinishReceiver() {
        // Clearing any earlier receiver first means repeated calls never leave two receivers
        // registered.
        unregisterFinishReceiver();
        finishReceiver = new FinishActivityReceiver();
        IntentFilter f = new IntentFilter();
        f.addAction("com.minonix.pudding.action.receiver.finishActivity");
        localBroadcastManager.registerReceiver(finishReceiver, f);

    }

    private void unregisterFinishReceiver() {
        if (finishReceiver != null) {
            localBroadcastManager.unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    final class FinishActivityReceiver extends BroadcastReceiver {

        private FinishActivityReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("com.minonix.pudding.action.receiver.finishActivity", intent.getAction())) {
                finish();
            }
        }
    }
}
