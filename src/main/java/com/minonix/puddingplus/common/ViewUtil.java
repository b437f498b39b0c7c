package com.minonix.puddingplus.common;

import com.minonix.puddingplus.AppConfig;

/**
 * Screen facts the views size themselves by.
 */
public class ViewUtil {

    /**
     * Keeps the screen width in AppConfig.WINDOW_WIDTH.
     */
    public static void initSize() {
        AppConfig.WINDOW_WIDTH = Util.getDisplayMetrics().widthPixels;
    }
}
