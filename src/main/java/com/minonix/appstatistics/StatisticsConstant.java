/*
 * Shared keys and settings for the statistics module: the intent actions and extras that
 * EventAgent sends and StatisticsService matches, record separators, upload endpoint parts,
 * intervals and preference keys. mInitData is mutable shared state that the service writes on INIT
 * and reads while building records.
 */
package com.minonix.appstatistics;

import com.minonix.appstatistics.bean.InitData;

public class StatisticsConstant {
    public static final String PARAM_FILE = "file";
    public static final String PARAM_JSON = "json";

    /**
     * Separates the fields of each recorded event line, for example
     * key|clientId|version|time|type|onceId.
     */
    public static final String SPLTER_ONE = "|";
    public static final String SPLTER_TWO = ",";
    public static final String SPLTER_THREE = "=";

    /**
     * Stays null until an INIT intent is handled; records built before then fall back to version
     * "1.0".
     */
    public static InitData mInitData = null;
    public static final String ACTION_STATISTICS_INIT = "com.minonix.pudding.statistics.INIT";
    public static final String EXTRA_STATISTICS_INITDATA = "initdata";

    public static final String ACTION_STATISTICS_RECORD = "com.minonix.pudding.statistics.RECORD";
    public static final String EXTRA_STATISTICS_EVENT = "event";

    public static final String ACTION_STATISTICS_COMMIT = "com.minonix.pudding.statistics.COMMIT";


    public static String URL_HOST = "http://st.statistics.example/";
    public static final String URL_PATH_UPLOAD_STATISTICS = "/logger";
    public static final String URL_ACTION_UPLOAD_STATISTICS = "uplogger";

    /**
     * 8 × 60 × 60 × 1000 = 28,800,000 milliseconds.
     */
    public static final long UPLOAD_STATISTICS_DURATION = 8  * 60 * 60 * 1000;// 8小时
    
    /**
     * Holds the System.currentTimeMillis() value of the last successful statistics upload.
     */
    public static final String SP_KEY_LAST_UPLOAD_STATISTICS = "SP_KEY_LAST_UPLOAD_STATISTICS";

    public static final String PATH_STATISTICS = "/pudding/statistics/";

    public static final int ONCEID_LENGTH = 16;
    /**
     * 30 × 1000 = 30,000 milliseconds.
     */
    public static final long BACKGROUND_RUN_MAX_DURATION = 30 * 1000L; // 后台30秒钟

    public static final String SP_KEY_APP_FIRST_INSTALL = "SP_KEY_APP_FIRST_INSTALL";
    public static final String SP_KEY_TOTAL_APP_DURATION = "SP_KEY_TOTAL_APP_DURATION";
    public static final String SP_KEY_LAST_ENTER_APP_TIME = "SP_KEY_LAST_ENTER_APP_TIME";
    public static final String SP_KEY_HOME_VIDEO_START = "SP_KEY_HOME_VIDEO_START";
    public static final String SP_KEY_HOME_SEND_START = "SP_KEY_HOME_SEND_START";
    public static final String SP_KEY_VIDEO_SPEAK_START = "SP_KEY_VIDEO_SPEAK_START";
    public static final String SP_KEY_VIDEO_SCREENVIDEO_START = "SP_KEY_VIDEO_SCREENVIDEO_START";

    public static final String KEY_MODEL_ID = "model_id";
    public static final String KEY_MCID = "mcid";
    public static final String KEY_SWITCH = "switch";
    public static final String KEY_AGE = "age";
    public static final String KEY_START = "start";
    public static final String KEY_END = "end";
    public static final String KEY_INDEX = "index";

}
