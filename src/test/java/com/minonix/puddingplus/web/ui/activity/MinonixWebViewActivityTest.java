package com.minonix.puddingplus.web.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.minonix.pudding.model.data.Msg;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.push.NotifyUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MinonixWebViewActivityTest extends CloudTestCase {

    private static final String URL = "http://127.0.0.1:18080/files/guide.html";

    private static String loadedUrl(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void opensThePageItIsGiven() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MinonixWebViewActivity.launch(from, URL);
        Activity page = Robolectric.buildActivity(MinonixWebViewActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(URL, loadedUrl(page));
    }

    @Test
    public void aPushedPageOpensFromItsNotification() throws Exception {
        Msg msg = new Msg();
        msg.setContent("New stories");
        msg.setUrl(URL);
        NotifyUtil.showBaseNotifierToH5(msg);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent[] intents = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntents();
        Intent open = intents[intents.length - 1];
        Activity page = Robolectric.buildActivity(MinonixH5WebViewActivity.class, open).setup().get();
        assertEquals(URL, loadedUrl(page));
    }
}
