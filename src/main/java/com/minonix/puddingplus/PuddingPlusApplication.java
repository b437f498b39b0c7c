/*
 * Application entry point that prepares process-wide state before any screen runs.
 * attachBaseContext reads the log switch from BuildConfig, marks whether this is the main UI
 * process in IPC.sIsUiProcess, and installs MultiDex. onCreate then opens the Reservoir cache,
 * fills the version and channel fields of AppConfig, and picks a server environment from the
 * channel name. It starts EventAgent only in the UI process. The memory callbacks only log.
 */
package com.minonix.puddingplus;

import android.content.ComponentName;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.minonix.applogcat.LogcatApplication;
import com.minonix.applogcat.LogcatConstant;
import com.minonix.applogcat.MLog;
import com.minonix.applogcat.log.Log4jHelper;
import com.minonix.appstatistics.EventAgent;
import com.minonix.appstatistics.bean.InitData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.ChannelUtil;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.utils.GsonUtils;
import com.minonix.puddingplus.utils.reservoir.Reservoir;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import java.lang.reflect.Field;

public class PuddingPlusApplication extends LogcatApplication {

    public static final String TAG = PuddingPlusApplication.class.getSimpleName();
    private RefWatcher refWatcher;

    /**
     * Casts the application context, so the context passed in must belong to an app whose
     * Application is this class, or a ClassCastException is thrown.
     */
    public static RefWatcher getRefWatcher(Context context) {
        PuddingPlusApplication application = (PuddingPlusApplication) context
                .getApplicationContext();
        return application.refWatcher;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        setLogEnableFromBuildConfig();
        // The main process runs under the package name itself, so only that process gets the UI
        // flag that onCreate later checks before starting statistics.
        if (Util.getCurrentProcessName().equalsIgnoreCase(getPackageName())) {
            IPC.sIsUiProcess = true;
        }
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MLog.logd("init reservoir begin");
        try {
            // The cache limit is 5 * 1024 * 1000 = 5,120,000 bytes; a failure is logged and
            // startup continues without the cache.
            Reservoir.init(this, 5 * 1024 * 1000L, GsonUtils.getGson());
        } catch (Exception e) {
            MLog.loge("init reservoir FAILED" + e);
        }
        MLog.logd("init reservoir begin");
        try {
            // This check comes after the cache init, so the analyzer process still opens Reservoir
            // but skips version, channel, environment and statistics setup.
            if (LeakCanary.isInAnalyzerProcess(this)) {
                return;
            }
            // If the package lookup throws, the catch below skips everything after it, including
            // chooseEnv and initEventAgent.
            AppConfig.CLIENT_VERSION_CODE = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            AppConfig.CLIENT_VERSION_NAME = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            AppConfig.APP_CHANNEL_NAME = ChannelUtil.getChannelName(this);
            AppConfig.APP_CHANNEL_NUMBER = ChannelUtil.getChannelNumber(this);

            // Must follow the channel lookup because the environment is derived from
            // APP_CHANNEL_NAME.
            chooseEnv();

            if (IPC.sIsUiProcess){
                initEventAgent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void configLogcat() {
        try {
            // Builds a logger named "puddingplus" that writes to puddingplus.log with a timestamp,
            // level and location pattern; failures are printed and not rethrown.
            Log4jHelper.getLogger("puddingplus",
                    "puddingplus.log", "%d{yyyy-MM-dd HH:mm:ss,SSS} %-5p %l - %m")
                    .info("Logger init success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取BuildConfig判断是否需要打开日志等信息
     */
    private void setLogEnableFromBuildConfig() {
        try {
            try{
                // Prefers the LOG_ENABLED field and falls back to DEBUG only when it is absent;
                // any other reflection failure lands in the outer catch and forces logging off.
                // getBoolean ignores its argument because the field is static.
                Field filed = BuildConfig.class.getField("LOG_ENABLED");
                LogcatConstant.DEBUG = filed.getBoolean(BuildConfig.class);
                MLog.logi(TAG,"setLogEnableByReadBuildConfig  log is open:" + LogcatConstant.DEBUG);
            }catch (NoSuchFieldException e){
                e.printStackTrace();
                Field debugFiled = BuildConfig.class.getField("DEBUG");
                LogcatConstant.DEBUG = debugFiled.getBoolean(BuildConfig.class);
                MLog.logi(TAG,"setLogEnableByReadBuildConfig   Exception one log is open:" + LogcatConstant.DEBUG);
            }
        }catch (Exception e) {
            e.printStackTrace();
            LogcatConstant.DEBUG = false;
            MLog.logi(TAG,"setLogEnableByReadBuildConfig  Exception two log is open:" + LogcatConstant.DEBUG);
        }
    }

    // Environment index: 0 = dev, 1 = alpha, 2 = online
    private void chooseEnv() {
        // Defaults to online (2), and later checks override earlier ones, so "online" beats
        // "alpha" and "alpha" beats "dev". For "dev_alpha" the first line gives 0, the second 1,
        // and the third leaves 1. An empty name, or one matching none of the words, stays 2.
        int usingEnv = 2;
        MLog.logi(TAG,"AppConfig.APP_CHANNEL_NAME:" + AppConfig.APP_CHANNEL_NAME);
        MLog.logi(TAG,"AppConfig.APP_CHANNEL_NUMBER:" + AppConfig.APP_CHANNEL_NUMBER);
        if(!TextUtils.isEmpty(AppConfig.APP_CHANNEL_NAME)){
            usingEnv = AppConfig.APP_CHANNEL_NAME.toLowerCase().contains("dev") ? 0 : 2;
            usingEnv = AppConfig.APP_CHANNEL_NAME.toLowerCase().contains("alpha") ? 1 : usingEnv;
            usingEnv = AppConfig.APP_CHANNEL_NAME.toLowerCase().contains("online") ? 2 : usingEnv;
        }
        MLog.logi(TAG,"chooseEnvByReadBuildConfig  final usingEnv:" + usingEnv);
        AppConfig.chooseNethubCfg(usingEnv);
    }

    private void initEventAgent(){
        // Reads CLIENT_VERSION_NAME, CLIENT_VERSION_CODE and APP_CHANNEL_NUMBER, so it must run
        // after onCreate has filled them.
        EventAgent.init(this,
                new InitData("com.minonix.pudding.android", AccountUtil.getUserId(), AppConfig.CLIENT_VERSION_NAME, AppConfig.CLIENT_VERSION_CODE,AppConfig.APP_CHANNEL_NUMBER));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        MLog.logi(TAG,"-----onLowMemory  called...");
        // Diagnostic only: the top component may be null, and then its class name is not logged.
        ComponentName componentName = Util.getTopComponentName(this);
        MLog.logi(TAG,"-----onLowMemory  IPC.sIsUiProcess:" + IPC.sIsUiProcess);
        if (null != componentName)
            MLog.logi(TAG,"-----onLowMemory  mTopComponentName.getClassName:"+componentName.getClassName());
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        MLog.logi(TAG,"-----onTrimMemory called level is:" + level);
        ComponentName componentName = Util.getTopComponentName(this);
        MLog.logi(TAG,"-----onTrimMemory  IPC.sIsUiProcess:" + IPC.sIsUiProcess);
        if (null != componentName)
            MLog.logi(TAG,"-----onTrimMemory  mTopComponentName.getClassName:"+componentName.getClassName());
    }
}
