package com.minonix.puddingplus.web.ui.activity;

import android.content.Context;

/**
 * The web page of a pushed H5 message, opened from its notification with key_out_url.
 */
public class MinonixH5WebViewActivity extends MinonixWebViewActivity {

    public static void launch(Context context, String url) {
        context.startActivity(buildIntent(context, MinonixH5WebViewActivity.class, url));
    }
}
