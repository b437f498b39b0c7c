/*
 * Second step of the Wi-Fi setup, where the user picks or types a network name and a password and
 * passes them on to the third step. On creation it reads the init flag, wires the views, logs an
 * entry event, starts an asynchronous scan and pre-fills the currently connected SSID. The scan
 * callbacks set wifiApEnabled, wifiListLoaded and searchFailed. The name field's icon later reads
 * these flags to choose between a toast, the network chooser or the settings dialog. The send
 * button checks the input and, after a volume check, opens ConfigWifiThirdActivity with the same
 * init flag, while a local broadcast receiver closes the page when the flow ends or restarts.
 */
package com.minonix.puddingplus.soundbind.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.soundbind.ui.other.ConfigWifiHelper;
import com.minonix.puddingplus.common.dialog.ChoiceWifiDialog;
import com.minonix.puddingplus.common.dialog.CustomDialog;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appstatistics.EventAgent;
import com.minonix.appcommon.task.OnTaskExecuteListener;
import com.minonix.puddingplus.soundbind.ui.other.SearchMasterForConfigWifiTask;
import com.minonix.puddingplus.common.DialogUtil;
import com.minonix.applogcat.MLog;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.soundbind.ui.other.WifiController;
import com.minonix.puddingplus.soundbind.ui.other.CustomEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 配网第二步，Wi-Fi列表
 */
public class ConfigWifiSecondActivity extends PlusBaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Tag for the log lines written when the scan task fails.
     */
    private static final String O_TAG = ConfigWifiSecondActivity.class.getSimpleName();

    /**
     * Starts this screen with the given init flag. The flag picks the entry event to log, decides
     * whether the back-to-first-page broadcast closes this page, and is forwarded to the third
     * step.
     */
    public static void launch(Context context, int initFlag) {
        Intent intent = new Intent(context, ConfigWifiSecondActivity.class);
        intent.putExtra("EXTRA_INIT_FLAG", initFlag);
        context.startActivity(intent);
    }
    
    /**
     * Defaults to 1, so a launch without the extra behaves like the first-time flow.
     */
    private int initFlag = 1;
    /**
     * Set by searchWifiList when the device's hotspot is on; the scan is then skipped and the
     * chooser icon only shows a hint.
     */
    private boolean wifiApEnabled = false;
    /**
     * Becomes true once a scan returned at least one network, which lets the name icon open the
     * chooser.
     */
    private boolean wifiListLoaded = false;
    /**
     * Tracks whether the password is shown as plain text; it is flipped at the end of
     * togglePwdVisibility.
     */
    private boolean pwdVisible = false;
    /**
     * Set when the scan task fails and cleared by a later success; while true, the name icon
     * reopens the settings dialog.
     */
    private boolean searchFailed = false;
    
    private CustomEditText wifiNameInput;

    private CustomEditText wifiPwdInput;
    
    private TextView sendConfigButton;
    
    /**
     * Scan results with one entry per distinct SSID, in scan order. It stays null until a
     * non-empty scan succeeds and is handed as it is to the chooser dialog.
     */
    private List<ScanResult> scanResults;
    
    /**
     * Registered in onCreate and unregistered in onDestroy, so local broadcasts can close the page
     * for the whole lifetime of the activity.
     */
    private SecondStepReceiver finishReceiver;
    private InputMethodManager inputMethodManager;
    
    private ScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The flag must be read before initData, which branches on it to pick the event to log.
        readInitFlag();
        // Views must exist before initData runs, because fillCurrentSsid writes into the name
        // field.
        initViews();
        initTitleBar();
        initData();
        registerFinishReceiver();
    }
    
    @Override
    protected int getLayoutResID() {
        return R.layout.act_configwifi_second;
    }

    @Override
    protected void attachPresenter() {
    }

    @Override
    protected void detachPresenter() {
    }

    /**
     * 获取初始化标识
     */
    private void readInitFlag() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra keeps the default of 1.
            initFlag = intent.getIntExtra("EXTRA_INIT_FLAG", 1);
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        wifiNameInput = (CustomEditText) findViewById(R.id.wifi_name);
        wifiNameInput.setInputHandleIconSrc(R.drawable.icon_wifi_more);
        wifiNameInput.setInputHandleIconVisibility(View.VISIBLE);
        wifiNameInput.setInputSelectAllOnFocus(false);
        
        wifiPwdInput = (CustomEditText) findViewById(R.id.wifi_pwd);
        wifiPwdInput.setInputHandleIconSrc(R.drawable.icon_eye_on);
        wifiPwdInput.setInputHandleIconVisibility(View.VISIBLE);
        sendConfigButton = (TextView)findViewById(R.id.butn_send_config);
        sendConfigButton.setOnClickListener(this);
        wifiNameInput.setInputClick(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The 200 ms delay gives the soft keyboard time to appear before scrolling, so the
                // field lands above it. scrollView is only assigned further down, but this code
                // runs on a click after initViews has finished.
                new Handler().postDelayed(new Runnable() { 
                     @Override 
                    public void run() { 
                         scrollView.smoothScrollTo(0, Util.dip2pxInt(130));
                     } 
                }, 200);
            }
            
        });
        wifiPwdInput.setInputClick(new View.OnClickListener(){
            
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() { 
                    @Override 
                    public void run() { 
                        // Scrolls further (180 dp against 130 dp) than for the name field, so the
                        // lower password field also clears the keyboard.
                        scrollView.smoothScrollTo(0, Util.dip2pxInt(180));
                    } 
                }, 200);
            }
            
        });
        wifiNameInput.setInputHandleIconClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleWifiNameIconClick();
            }
            
        });
        wifiPwdInput.setInputHandleIconClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                togglePwdVisibility();
            }
        });
        
        scrollView = (ScrollView)findViewById(R.id.scrollview);
        // Touches on the scroll area go to onTouch, which hides the keyboard.
        scrollView.setOnTouchListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TextView titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText("选择网络");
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
     * 初始化数据
     */
    private void initData() {
        // Flag 1 logs one entry event and any other value logs the other, so restarted setups are
        // counted apart from first-time ones.
        if (initFlag == 1) {
            // 进入第二步
            EventAgent.onEvent("4");
        } else {
            // 重新配网进入第二步
            EventAgent.onEvent("51");
        }
        // 加载Wi-Fi列表
        searchWifiList();
        // 填充当前Wi-Fi名称
        fillCurrentSsid();
    }
    
    /**
     * 加载Wi-Fi列表
     */
    private void searchWifiList() {
        // When the hotspot is on, the method returns early and wifiListLoaded stays false, so the
        // chooser is unreachable and the icon shows the hotspot hint instead.
        try {
            WifiController wifiController = new WifiController(getApplicationContext());
            if (wifiController.isWifiApEnabled()) {
                wifiApEnabled = true;
                return;
            } else {
                wifiApEnabled = false;
            }
            SearchMasterForConfigWifiTask searchMasterForConfigWifiTask = new SearchMasterForConfigWifiTask(
                    getApplicationContext(), new OnTaskExecuteListener() {

                        @Override
                        public void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        public void onSucceed(Object result) {
                            super.onSucceed(result);
                            // A null or empty result leaves all flags unchanged, so the icon keeps
                            // showing the searching hint.
                            List<ScanResult> scanResultList = (List<ScanResult>) result;
                            if (scanResultList == null || scanResultList.isEmpty()) {
                                return;
                            }
                            // Keeps the first result for each SSID and drops later duplicates; for
                            // example, scans A, B, A give scanResults A, B. Results are appended
                            // to any list filled by an earlier success.
                            List<String> ssidList = new ArrayList<String>();
                            for (ScanResult scanResult : scanResultList) {
                                String ssid = scanResult.SSID;
                                if (!ssidList.contains(ssid)) {
                                    ssidList.add(ssid);
                                    if (scanResults == null) {
                                        scanResults = new ArrayList<ScanResult>();
                                    }
                                    scanResults.add(scanResult);
                                }
                            }
                            wifiListLoaded = true;
                            searchFailed = false;
                        }
                        
                        @Override
                        public void onFailed(Throwable throwable) {
                            super.onFailed(throwable);
                            // A failure marks searchFailed and offers the settings dialog at once.
                            // It then toasts the mapped text for the error code if there is one,
                            // otherwise the exception's own description, otherwise a generic
                            // failure string.
                            searchFailed = true;
                            showSettingsDialog();
                            ApiException apiException =  ApiUtil.getApiException(throwable);
                            if (apiException != null) {
                                String errorMsg = ErrorCodeData.getErrorMsg(apiException.getErrorCode());
                                if (TextUtils.isEmpty(errorMsg)) {
                                    Toaster.show(apiException.getErrorDesc());
                                    MLog.logd(O_TAG, getString(R.string.tip_config_wifi_failed) + ";" +apiException.getErrorDesc());
                                } else {
                                    Toaster.show(errorMsg);
                                    MLog.logd(O_TAG, getString(R.string.tip_config_wifi_failed) + ";" + errorMsg);
                                }
                            } else {
                                Toaster.show(R.string.tip_config_wifi_failed);
                                MLog.logd(O_TAG, getString(R.string.tip_config_wifi_failed));
                            }
                        }
                    });
            searchMasterForConfigWifiTask.execute(false);
        } catch (Exception e) {
            // Any exception while setting up the scan is reported rather than thrown, and the
            // flags stay as they were.
            MobclickAgent.reportError(getApplicationContext(), e);
        }
    }
    
    /**
     * Asks the user to open system settings when the network list could not be loaded. It is shown
     * on scan failure and again each time the name icon is tapped after a failure.
     */
    private void showSettingsDialog() {
        try {
            CustomDialog customDialog = new CustomDialog(this);
            customDialog.setMessage(R.string.msg_wifi_load_failed);
            customDialog.setCancel(R.string.butn_cancel, null);
            customDialog.setConfirm(R.string.butn_setting, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivityForResult(intent, 0);
                }
                
            });
            customDialog.show();
        } catch (Exception e) {
            MobclickAgent.reportError(getApplicationContext(), e);
        }
    }

    /**
     * 填充当前Wi-Fi名称
     */
    private void fillCurrentSsid() {
        try {
            // Pre-fills the name with the connected SSID. The cursor moves to the end only when a
            // name came back, and any exception leaves the field as it is.
            WifiController wifiController = new WifiController(this);
            String currentSsid = wifiController.getSSID();
            wifiNameInput.setText(currentSsid);
            if (currentSsid != null) {
                wifiNameInput.setSelectionToEnd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示Wi-Fi选择对话框
     */
    private void showWifiChoiceDialog() {
        try {
            // The chooser gets the deduplicated scan list and the current field text. On confirm,
            // the checked network's SSID replaces the field only if it is non-empty.
            DialogUtil.showConfigWifiDialog(this, new DialogInterface.OnClickListener() {
    
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ChoiceWifiDialog choiceWifiDialog = (ChoiceWifiDialog) dialog;
                    ScanResult scanResult = choiceWifiDialog.getCheckedWifiScanResult();
                    if (scanResult != null && !TextUtils.isEmpty(scanResult.SSID)) {
                        wifiNameInput.setText(scanResult.SSID);
                        wifiNameInput.setSelectionToEnd();
                    }
                }
            }, scanResults, wifiNameInput.getText().toString());
        } catch (Exception e) {
            MobclickAgent.reportError(getApplicationContext(), e);
        }
    }

    /**
     * 处理Wi-Fi名称选择器点击事件
     */
    private void handleWifiNameIconClick() {
        // The order matters. A hotspot hint wins over everything, then a loaded list opens the
        // chooser, then a failed search reopens settings, and otherwise the scan is taken to be
        // still running.
        if (wifiApEnabled) {
            Toaster.show(R.string.wifi_ap_open);
        } else if (wifiListLoaded) {
            showWifiChoiceDialog();
        } else if (searchFailed) {
            showSettingsDialog();
        } else {
            Toaster.show(R.string.searching_wifi);
        }
    }
    
    /**
     * 控制是否显示Wi-Fi密码
     */
    private void togglePwdVisibility() {
        // Read before the transformation is switched, so the cursor can be put back at the end
        // when there is text.
        String pwdEtValue = wifiPwdInput.getText().toString();
        
        // When hidden, the password switches to plain text with the eye-off icon; when shown, it
        // goes back to masked with the eye-on icon.
        if (!pwdVisible) {
            wifiPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            wifiPwdInput.setInputHandleIconSrc(R.drawable.icon_eye_off);
        } else {
            wifiPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            wifiPwdInput.setInputHandleIconSrc(R.drawable.icon_eye_on);
        }
        if (!TextUtils.isEmpty(pwdEtValue)) {
            wifiPwdInput.setSelectionToEnd();
        }
        pwdVisible = !pwdVisible;
    }
    
    
    /**
     * 关闭页面
     */
    private void closePage() {
        finish();
    }
    
    /**
     * The system back key takes the same exit as the title bar's back button.
     */
    @Override
    public void onBackPressed() {
        closePage();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.butn_send_config:
            final String wifiName = wifiNameInput.getText().toString();
            final String wifiPwd = wifiPwdInput.getText().toString();
            // A name made only of whitespace is rejected like an empty one.
            if (TextUtils.isEmpty(wifiName) || TextUtils.isEmpty(wifiName.trim())) {
                Toaster.show(R.string.wifi_name_not_null);
                return;
            }
            // A blank or whitespace-only password is still accepted, but only after the user
            // confirms the warning dialog. The untrimmed values are passed on in both branches.
            if (TextUtils.isEmpty(wifiPwd) || TextUtils.isEmpty(wifiPwd.trim())) {
                DialogUtil.showWifiPwdIsNullDialog(this, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToThirdPage(wifiName, wifiPwd);
                    }
                });

            } else {
                goToThirdPage(wifiName, wifiPwd);
            }
            break;
        
        }
    }

    /**
     * 进入第三步
     */
    private void goToThirdPage(final String wifiName, final String wifiPwd) {
        // 判断是否够高音量
        boolean isEnoughVoice = ConfigWifiHelper.getInstance().increaseConfigWifiVoice();
        // increaseConfigWifiVoice reports whether the volume is high enough. When it is not, the
        // third step opens only after the user dismisses the low-volume notice.
        if (!isEnoughVoice) {
            String title = this.getResources().getString(R.string.config_net_low_volume_title);
            String message = this.getResources().getString(R.string.config_net_low_volume_msg);
            String iKnow = this.getResources().getString(R.string.butn_iknow);
            DialogUtil.showIKnowDialog(this, title, message, iKnow, new Runnable() {

                @Override
                public void run() {
                    ConfigWifiThirdActivity.launch(ConfigWifiSecondActivity.this,
                            initFlag, wifiName, wifiPwd);
                }
            });
        } else {
            ConfigWifiThirdActivity.launch(this, initFlag, wifiName, wifiPwd);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The invitation receiver is registered only while the page is in the foreground, paired
        // with the unregister call in onPause.
        mBaseHelper.registInvatedReceiver(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mBaseHelper.unRegistInvatedReceiver(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard on any press in the scroll area. Returning false lets the scroll view
        // still handle the touch.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. The null check and reset in
        // unregisterFinishReceiver make a second call harmless.
        unregisterFinishReceiver();
    }
    
    private void registerFinishReceiver() {
        finishReceiver = new SecondStepReceiver();
        IntentFilter filter = new IntentFilter();
        // Listens on the in-process local broadcast bus for the end-of-flow action and the
        // back-to-first-page action.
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

    /**
     * Declared as an inner, non-static class so it can read initFlag and call closePage on this
     * activity.
     */
    class SecondStepReceiver extends BroadcastReceiver {

        private SecondStepReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // The finish-all action closes the page whatever the flag is. The back-to-first-page
            // action closes it only in the first-time flow.
            if ("com.minonix.pudding.action.finish.all.configwork".equals(intent.getAction())) {
                closePage();
            }
            if (initFlag == 1 && 
                    "com.minonix.pudding.action.go.to.first_config_page".equals(intent.getAction())) {
                // 仅当初始化标识为1时关闭
                closePage();
            }
        }

    }

}
