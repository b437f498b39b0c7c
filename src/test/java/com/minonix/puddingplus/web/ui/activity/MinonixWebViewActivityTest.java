/*
 * Launches the web view screen with a guide page URL and checks, through the WebView's shadow,
 * that exactly that URL was the last one loaded.
 */
package com.minonix.puddingplus.web.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;

import org.junit.Test;

public class MinonixWebViewActivityTest extends CloudTestCase {

    private static final String URL = "http://127.0.0.1:18080/files/guide.html";

    @Test
    public void opensThePageItIsGiven() throws Exception {
        MinonixWebViewActivity page = launch(from -> MinonixWebViewActivity.launch(from, URL),
                MinonixWebViewActivity.class);
        assertEquals(URL, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
