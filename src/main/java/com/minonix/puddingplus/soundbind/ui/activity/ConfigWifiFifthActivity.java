/*
 * Drives the last step of device network setup on a waiting screen, by polling the presenter until
 * the device reports a setup result. onCreate posts message 2, which starts the animations and
 * queues message 3; each message 3 asks the presenter for the result, and the presenter answers
 * through getWifiConfigResultSuccess or getWifiConfigResultErro. Errors re-queue message 3 with a
 * higher try count until a limit, then a failure dialog is shown. On success the result is stored
 * against the account according to initFlag, and message 4 routes to the next screen. All pending
 * messages and the local finish receiver are released in onDestroy.
 */
package com.minonix.puddingplus.soundbind.ui.activity;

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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonix.appcommon.network.ApiException;
import com.minonix.applogcat.MLog;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.WifiResultData;
import com.minonix.puddingplus.bind.ui.activity.AddBabyInfoActivity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.DialogUtil;
import com.minonix.puddingplus.common.IntentUtil;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;
import com.minonix.puddingplus.soundbind.presenter.ConfigWifiPresenter;
import com.minonix.puddingplus.soundbind.presenter.ConfigWifiPresenterImpl;
import com.minonix.puddingplus.soundbind.ui.other.ConfigWifiHelper;
import com.minonix.puddingplus.soundbind.ui.view.ConfigWifiActivityView;

/**
 * 等待配网结果
 */
public class ConfigWifiFifthActivity extends PlusBaseActivity implements ConfigWifiActivityView {

    /**
     * Mode from the launching screen; only 1 and 2 have branches here, and any other value skips
     * both the account update and the navigation in message 4.
     */
    private int initFlag = 1;//int 1/2
    private String wifiSsid;
    private String wifiPwd;
    private TextView tipsView1;
    private TextView tipsView2;
    private View animRootLayout;
    private View anim1View;
    private ImageView anim2Image;
    private AnimationDrawable anim2Drawable;
    private ImageView anim4Image;
    private AnimationDrawable anim4Drawable;
    private View anim3View;
    private int resumeCounter = 0;

    /**
     * Created in attachPresenter and set to null in detachPresenter, so queries must only run
     * between those two calls.
     */
    private ConfigWifiPresenter presenter;
    private String userId;
    private FinishBroadcastReceiver finishReceiver;

    /**
     * The extra keys written here must match the ones readIntentExtras reads.
     */
    public static void launch(Context context, int initFlag,String wifiSsid,String wifiPwd) {
        Intent intent = new Intent(context, ConfigWifiFifthActivity.class);
        intent.putExtra("EXTRA_INIT_FLAG", initFlag);
        intent.putExtra("EXTRA_WIFI_SSID", wifiSsid);
        intent.putExtra("EXTRA_WIFI_PWD", wifiPwd);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread: message 2 shows the connecting state, message 3 queries the result
     * with arg1 as the try count, and message 4 carries the device id in obj and moves on after
     * success.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    showConnectingState();
                    break;
                case 3:
                    queryWifiConfigResult(msg.arg1);
                    break;
                case 4:
                    // With flag 1 the new device goes on to the baby info screen; with flag 2 the
                    // whole setup flow is closed instead.
                    if (initFlag == 1) {
                        String mainCtl = (String) msg.obj;
                        AddBabyInfoActivity.startAddBabyInfoActivity(ConfigWifiFifthActivity.this, initFlag, mainCtl);
                    }
                    if (initFlag == 2) {
                        ConfigWifiHelper.getInstance().closeAllConfigNetworkActivity(ConfigWifiFifthActivity.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first because later steps use initFlag and the SSID. The views must
        // exist before message 2 fires 100 ms later, since showConnectingState touches them.
        readIntentExtras();
        initViews();
        initActionBarTitle();
        loadUserId();
        scheduleConnectCheck();
        registerFinishReceiver();
        // Sent with Context.sendBroadcast, so it goes system-wide, unlike the finish actions,
        // which this screen listens for on LocalBroadcastManager.
        sendBroadcast(new Intent("BROADCAST_HOMEPAGE_TOOGLE"));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_configwifi_fifth;
    }

    @Override
    protected void attachPresenter() {
        //生成一个presenter的实例
        presenter = new ConfigWifiPresenterImpl(this);
        //让presenter去关联View
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        //去除跟View的关联
        presenter.detachView();
        //切断跟Activity的引用
        presenter = null;
    }

    private void scheduleConnectCheck() {
        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(2), 100);
    }

    private void readIntentExtras(){
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to 1 when the extra is absent; if there is no intent at all, the field
            // keeps its default of 1.
            initFlag = intent.getIntExtra("EXTRA_INIT_FLAG", 1);
            wifiSsid = intent.getStringExtra("EXTRA_WIFI_SSID");
            wifiPwd = intent.getStringExtra("EXTRA_WIFI_PWD");
        }
    }

    private void initViews() {
        animRootLayout = findViewById(R.id.anim_rl1);
        anim1View = findViewById(R.id.anim1);
        anim2Image = (ImageView) findViewById(R.id.anim2);
        anim3View = findViewById(R.id.anim3);
        anim4Image = (ImageView) findViewById(R.id.anim4);
        tipsView1 = (TextView) findViewById(R.id.tips_tv1);
        tipsView2 = (TextView) findViewById(R.id.tips_tv2);
        tipsView1.setVisibility(View.GONE);
        tipsView2.setVisibility(View.GONE);
        // The layout must give these ImageViews animation-list drawables, or the casts throw;
        // setOneShot(false) makes both loop until stopped.
        anim2Drawable = (AnimationDrawable) anim2Image.getDrawable();
        anim2Drawable.setOneShot(false);
        anim4Drawable = (AnimationDrawable) anim4Image.getDrawable();
        anim4Drawable.setOneShot(false);
    }

    private void initActionBarTitle() {
        setActionBarTitle("\u8fde\u63a5\u7f51\u7edc");
    }

    private void loadUserId() {
        userId = AccountUtil.getUserId();
    }

    private void showConnectingState() {
        tipsView1.setVisibility(View.GONE);
        tipsView1.setVisibility(View.VISIBLE);
        tipsView1.setText("\u5e03\u4e01\u6b63\u5728\u8fde\u63a5\u7f51\u7edc");
        tipsView2.setVisibility(View.VISIBLE);
        tipsView2.setText("\u8fde\u63a5\u8fc7\u7a0b\u5927\u7ea6\u9700\u89811-2\u5206\u949f\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85");
        // Message 3 is posted with no arguments, so arg1 is 0 and the first query runs with try
        // count 0.
        anim2Drawable.start();
        anim4Drawable.start();
        //5秒后查询配网结果
        messageHandler.sendEmptyMessageDelayed(3, 5000);
    }

    /**
     * Stops the looping frames before swapping anim2's image, so the success picture is not
     * replaced by the animation.
     */
    private void showConnectSuccess() {
        anim2Drawable.stop();
        anim4Drawable.stop();
        tipsView1.setText("\u7f51\u7edc\u8fde\u63a5\u6210\u529f");
        tipsView1.setTextColor(getResources().getColor(R.color.text_green));
        tipsView2.setVisibility(View.GONE);
        anim2Image.setImageResource(R.drawable.img_connect_success);
    }

    /**
     * The try count is passed through so the error callback can return it and decide whether to
     * retry.
     */
    private void queryWifiConfigResult(int tryCount) {
        presenter.getWifiConfigResult(tryCount, userId);
    }

    class FinishBroadcastReceiver extends BroadcastReceiver {
        private FinishBroadcastReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Either action closes only this screen; the action is checked again even though the
            // filter already limits delivery to these two.
            if ("com.minonix.pudding.action.finish.all.configwork".equals(intent.getAction()) || "com.minonix.pudding.action.go.to.first_config_page".equals(intent.getAction())) {
                closeActivity();
            }
        }
    }

    private void handleConfigResult(final WifiResultData data) {
        // A missing result is treated as failure too, because equalsIgnoreCase returns false for
        // null.
        if (!"success".equalsIgnoreCase(data.getResult())) {
            //配网失败
            showConfigFailedDialog();
            return;
        }
        MLog.logi("ConfigWifiFifthActivity", "configNetworkSucceed isbinded:" + data.isBinded() + "  mainctl:" + data.getMainctl() + "  mInitFlag:" + initFlag);
        // The device id is used only when the result says the device is bound; otherwise it is the
        // empty string.
        final String mainCtl = data.isBinded() ? data.getMainctl() : "";
        if (data.isBinded()) {
            //还关联上了主控
            if (initFlag == 1) {
                // Flag 1 is a first-time bind: a new record is built with the id as both id and
                // name, made current, and a switch broadcast is sent.
                MasterDetail masterDetail = new MasterDetail();
                masterDetail.setId(mainCtl);
                masterDetail.setName(mainCtl);
                masterDetail.setWifissid(wifiSsid);
                AccountUtil.setMasterDetail(masterDetail);
                AccountUtil.setCurrentMasterId(mainCtl);
                IntentUtil.sendReceiverSwitchMaster(mainCtl);//发一个界面切换的广播
            }
            if (initFlag == 2) {
                // Flag 2 updates only the SSID of a record that already exists; an unknown id
                // leaves stored data unchanged.
                MasterDetail d = AccountUtil.getMasterById(mainCtl);
                if (d != null) {
                    d.setWifissid(wifiSsid);
                    AccountUtil.setMasterDetail(d);
                }
            }
            showConnectSuccess();
            // The 800 ms delay keeps the success state visible before message 4 leaves the screen.
            Message message = messageHandler.obtainMessage(4);
            message.obj = mainCtl;
            messageHandler.sendMessageDelayed(message, 800);
            return;
        }
        //未绑定主控
        DialogUtil.showIKnowDialog(this, getResources().getString(R.string.config_net_failed_title), getResources().getString(R.string.config_net_failed_msg, data.getBindtel()), getResources().getString(R.string.butn_iknow), new Runnable() {
            @Override
            public void run() {
                // Runs when the dialog is confirmed. The device answered but is not bound to this
                // account, and the dialog text includes the bound phone number from the result.
                // Users with no devices go back to the pre-setup page, others go home, and this
                // screen finishes.
                ConfigWifiHelper.getInstance().closeAllConfigNetworkActivity(ConfigWifiFifthActivity.this);
                if (AccountUtil.getMasterCount() == 0) {//如果已经有了主控了，那么就需要返回home了
                    // 回到预配网页面
                    PreConfigWifiActivity.launch(ConfigWifiFifthActivity.this);
                } else {
                    HomePageActivity.launch(ConfigWifiFifthActivity.this);
                }
                finish();
            }
        });
    }

    private void showConfigFailedDialog() {
        // Three listeners: the first cancels and routes to pre-setup or home by device count, the
        // second restarts at the first setup screen, and the third does nothing. No new query is
        // scheduled from here, so polling has already stopped.
        DialogUtil.showConfigWifiFailedDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 取消连接
                ConfigWifiHelper.getInstance().closeAllConfigNetworkActivity(ConfigWifiFifthActivity.this);
                if (AccountUtil.getMasterCount() == 0) {
                    // 回到预配网页面
                    PreConfigWifiActivity.launch(ConfigWifiFifthActivity.this);
                } else {
                    HomePageActivity.launch(ConfigWifiFifthActivity.this);
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 重试该操作
                ConfigWifiHelper.getInstance().stepToFirstConfigNetworkActivity(ConfigWifiFifthActivity.this);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 暂不处理继续等待
            }
        });
    }


    /**
     * Back press only finishes this screen and skips the default handling; other setup screens
     * stay open.
     */
    private void closeActivity(){
        finish();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The base helper's receiver is registered in onResume and unregistered in onPause, so it
        // is active only while this screen is in the foreground.
        mBaseHelper.registInvatedReceiver(this);
        resumeCounter = 0;
    }


    @Override
    protected void onPause() {
        super.onPause();
        mBaseHelper.unRegistInvatedReceiver(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every queued step so no query or navigation runs after destroy, when the
        // presenter may already be null.
        if (messageHandler.hasMessages(2)) {
            messageHandler.removeMessages(2);
        }
        if (messageHandler.hasMessages(3)) {
            messageHandler.removeMessages(3);
        }
        messageHandler.removeMessages(4);
        // Also frees the voice resource held by the shared setup helper.
        ConfigWifiHelper.getInstance().releaseConfigWifiVoice();
        unregisterFinishReceiver();
    }

    private void registerFinishReceiver() {
        finishReceiver = new FinishBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.minonix.pudding.action.finish.all.configwork");
        filter.addAction("com.minonix.pudding.action.go.to.first_config_page");
        // Registered on the local manager, so only broadcasts sent in-process through
        // LocalBroadcastManager close this screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
    }

    private void unregisterFinishReceiver() {
        // The null check makes a second call a no-op.
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }


    @Override
    public void getWifiConfigResultSuccess(WifiResultData data) {
        // Drops any queued retry so a stale query cannot follow a result that is already handled.
        if (messageHandler.hasMessages(3)) {
            messageHandler.removeMessages(3);
        }
        handleConfigResult(data);
    }

    @Override
    public void getWifiConfigResultErro(ApiException e, int tryCount) {
        // Retries every 5 s: queries run with counts 0 through 20, so an error on the 21st query
        // (count 20) shows the failure dialog.
        if (tryCount < 20) {
            MLog.logi("ConfigWifiFifthActivity", "load config wifi tryCount:" + tryCount);
            Message message = messageHandler.obtainMessage(3, tryCount + 1, 0);
            messageHandler.sendMessageDelayed(message, 5000);
        } else {//5秒钟轮询一次  100秒后查询失败
            MLog.logi("ConfigWifiFifthActivity", "config wifi failed...");
            showConfigFailedDialog();
        }
    }

}
