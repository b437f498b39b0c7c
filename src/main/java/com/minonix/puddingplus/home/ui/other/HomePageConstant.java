/*
 * Holds the home page's shared constants: preference keys and key prefixes, the bundled config
 * asset path and its on-disk cache directory, default version values for the config update check,
 * fixed card ids, broadcast action strings and time spans in milliseconds. All members are static
 * finals, so other classes read them directly without creating an instance.
 */
package com.minonix.puddingplus.home.ui.other;

import com.minonix.puddingplus.PuddingPlusApplication;
import com.minonix.puddingplus.common.Util;

import java.io.File;

public class HomePageConstant {



    public static final String HOMEPAGE_SP_KEY_PRE = "homepage_sp";
    public static final String HOMEPAGE_ASSETS_CONFIG_FILE = "json/homepage.json";
    /**
     * Built once, when the class is first initialised, by joining the directory path Util returns
     * for PuddingPlusApplication.mApp with a "homepage" subfolder, so mApp must already be set
     * before any code touches this class.
     */
    public static final String HOMEPAGE_BASE_CONFIG_FILE_CACHE_DIR =
            Util.getFileDirPath(PuddingPlusApplication.mApp) + File.separator + "homepage";

    public static final String HOMEPAGE_KEY_LAST_CHECK_TIME_PRE = "homepage_key_last_check_update_pre";

    public static final String HOMEPAGE_CHECK_UPDATE_SPILTER = ",";
    public static final String HOMEPAGE_CHECK_UPDATE_DEFAULT_VNAME = "1.0.0.0";
    public static final int HOMEPAGE_CHECK_UPDATE_DEFAULT_VCODE = 0;
    public static final String HOMEPAGE_CHECK_UPDATE_DEFAULT_FILENAME = "app.homepage.0";

    public static final int HOMEPAGE_AIR_ID = 8001;
    public static final int HOMEPAGE_WEATHER_ID = 8002;
    public static final int HOMEPAGE_TODAY_ID = 8003;

    public static final String BROADCAST_STATE_CHANGE_PUSH_INCOMING = "ACTION_BROADCAST_STATE_CHANGE_PUSH_INCOMING";
    public static final String BROADCAST_REFRESH_PLAY_LIST = "BROADCAST_REFRESH_PLAY_LIST";

    public static final long CHECK_UPDATE_DURATION = 0;

    /**
     * 48 hours × 60 minutes × 60 seconds × 1000 gives 172,800,000 ms; that product fits in int
     * range before it is widened to long.
     */
    public static final long CLEAR_CHANGE_VOCIE_FILE_DURATION = 48 * 60 * 60 * 1000;//ms
    public static final String HOMEPAGE_KEY_CLEAR_CHANGE_VOCIE_FILE_DURATION = "HOMEPAGE_KEY_CLEAR_CHANGE_VOCIE_FILE_DURATION";

    public static final String HOMEPAGE_CURRENT_PLAYING_RESOURCE = "HOMEPAGE_CURRENT_PLAYING_RESOURCE";
    public static final String HOMEPAGE_CURRENT_PLAYING_RESOURCE_IMAGE = "HOMEPAGE_CURRENT_PLAYING_RESOURCE_IMAGE";
    public static final String HOMEPAGE_CURRENT_PLAYING_RESOURCE_CONTENT = "HOMEPAGE_CURRENT_PLAYING_RESOURCE_CONTENT";
    public static final String HOMEPAGE_CURRENT_STOPED_RESOURCE = "HOMEPAGE_CURRENT_STOPED_RESOURCE";
    public static final String REFRESH_CENTER_WITH_DOWNLOAD_DATA ="REFRESH_CENTER_WITH_DOWNLOAD_DATA";


    public static final String BROADCAST_REFRESH_HOMEPAGE_CENTER_DATA = "BROADCAST_REFRESH_HOMEPAGE_CENTER_DATA";

    public static final String BROADCAST_UPDATE_HOMEPAGECENTER_FRAGMENT ="BROADCAST_UPDATE_HOMEPAGECENTER_FRAGMENT";

    public static final double VOLUME_DENOMINATOR = 1;

    public static final String BROADCAST_GUIDE_SHOWED = "BROADCAST_GUIDE_SHOWED";

    public static final String BROADCAST_HOMEPAGE_TOOGLE = "BROADCAST_HOMEPAGE_TOOGLE";

    //ms
    public static final int HOMEPAGE_PLAY_STATE_DURATION = 5 * 1000;

    public static final String SP_BEDTIME_NEED_SHOW = "SP_BEDTIME_NEED_SHOW";
    public static final String SP_MORNIGCALL_NEED_SHOW = "SP_MORNIGCALL_NEED_SHOW";
    public static final String SP_INTERACTIVE_STORY_SHOW ="SP_INTERACTIVE_STORY_SHOW";
}
