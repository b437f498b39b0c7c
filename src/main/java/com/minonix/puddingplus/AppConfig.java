/*
 * Static holder of the app's version, channel, window width, debug flag, environment and server
 * endpoints. chooseNethubCfg fills the environment fields from keys prefixed with the chosen
 * number, and also overwrites the statistics and crash hosts kept in other modules. The two cache
 * paths are built when the class first loads.
 */
package com.minonix.puddingplus;

import com.minonix.appcommon.BaseApplication;
import com.minonix.applogcat.LogcatConstant;
import com.minonix.applogcat.MLog;
import com.minonix.appstatistics.StatisticsConstant;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

/**
 * The running app's settings. The hosts of each environment come from the asset nethub.properties.
 */
public class AppConfig {
    private static final String TAG = AppConfig.class.getSimpleName();

    public static int CLIENT_VERSION_CODE;
    public static String CLIENT_VERSION_NAME;
    public static String APP_CHANNEL_NAME;
    public static int APP_CHANNEL_NUMBER;
    public static int WINDOW_WIDTH;
    public static boolean DEBUGGABLE = BuildConfig.DEBUG;

    /** 0 dev, 1 alpha, 2 online */
    public static int ENV;
    public static String URL_HOST;
    public static String URL_UPDATE_HOST;
    public static String URL_WEBSOCKET;
    public static String URL_WEBSOCKET_ROOM_URL;
    public static String LONG_CONN_HOST;
    public static int LONG_CONN_PORT;

    /**
     * Built at class load, so BaseApplication.mApp must already exist the first time AppConfig is
     * touched.
     */
    public static String VIDEO_RECORD_CACHE_DIR = BaseApplication.mApp.getExternalCacheDir() + File.separator
            + "video" + File.separator;
    public static String VIDEO_SNAPSHOT_CACHE_DIR = BaseApplication.mApp.getExternalCacheDir() + File.separator
            + "snapshot" + File.separator;

    public static void chooseNethubCfg(int env) {
        Properties cfg = new Properties();
        try (InputStream in = BaseApplication.mApp.getAssets().open("nethub.properties")) {
            cfg.load(in);
        } catch (Exception e) {
            MLog.loge(TAG, "read nethub.properties failed: " + e);
        }
        ENV = env;
        URL_HOST = cfg.getProperty(env + ".api");
        URL_UPDATE_HOST = cfg.getProperty(env + ".update");
        URL_WEBSOCKET = cfg.getProperty(env + ".websocket");
        URL_WEBSOCKET_ROOM_URL = cfg.getProperty(env + ".websocket.room");
        StatisticsConstant.URL_HOST = cfg.getProperty(env + ".statistics", StatisticsConstant.URL_HOST);
        LogcatConstant.URL_HOST = cfg.getProperty(env + ".crash", LogcatConstant.URL_HOST);
        // Split at the last colon: "abc:7000" gives host "abc" and port 7000, and ":0" gives an
        // empty host and port 0; a value with no colon makes substring(0, -1) throw, and a
        // non-numeric port makes parseInt throw.
        String longConn = cfg.getProperty(env + ".longconn", ":0");
        LONG_CONN_HOST = longConn.substring(0, longConn.lastIndexOf(':'));
        LONG_CONN_PORT = Integer.parseInt(longConn.substring(longConn.lastIndexOf(':') + 1));
        MLog.logi(TAG, "chooseNethubCfg env:" + env + " host:" + URL_HOST);
    }
}
