/*
 * Holds app-wide constants: the voice cache directory, a question length limit, intent extra keys,
 * HTTP timeouts and language codes. VOICE_CACHE_DIR is computed once, when the class is first
 * loaded, from PuddingPlusApplication.mApp.
 */
package com.minonix.puddingplus.utils;

import com.minonix.puddingplus.PuddingPlusApplication;
import com.minonix.puddingplus.common.Util;

import java.io.File;

/**
 * 存放一些固定变量
 */
public class Contents {

    /**
     * 语音缓存路径
     */
    public static final String VOICE_CACHE_DIR = Util.getCacheDir(PuddingPlusApplication.mApp) + File.separator
            + "voice" + File.separator;

    public static final int QUESTION_MAX_LENGTH = 60;
    public static final String EXTRA_CURRENT_ITEM = "EXTRA_CURRENT_ITEM";
    public static final String EXTRA_URLS = "EXTRA_URLS";
    public static final String EXTRA_RESPONSELIST_DATA = "EXTRA_RESPONSELIST_DATA";
    /**
     * Both timeouts are in milliseconds, 60 s for reads and 30 s for connecting, and
     * DownloadImageTask applies them.
     */
    public static final int HTTP_TIMEOUT_SOCKET = 60000;
    public static final int HTTP_TIMEOUT_CONNECTION = 30000;
    public static final String CHINA_LANG = "zh";
    public static final String EN_LANG = "en";
}
