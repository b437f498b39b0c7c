/*
 * Publishes a splash campaign, runs the download service, and checks that the image is saved. The
 * next splash start must show the image with a countdown and a link to the campaign page.
 */
package com.minonix.puddingplus.splash.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.account.ui.activity.PreLoginActivity;
import com.minonix.puddingplus.bean.SplashScreen;
import com.minonix.puddingplus.common.SerialUtil;
import com.minonix.puddingplus.splash.ui.activity.SplashActivity;
import com.minonix.puddingplus.splash.ui.other.SplashUtil;
import com.minonix.puddingplus.web.ui.activity.MinonixWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DownLoadSplashServiceTest extends CloudTestCase {

    @Test
    public void downloadsTheSplashImageThatTheNextStartShows() throws Exception {
        String page = "http://127.0.0.1:18080/files/campaign.html";
        cloud.getState().publishSplash("campaign", page);
        // Builds one splash screen before running the service, as on a first launch.
        Robolectric.buildActivity(SplashActivity.class).setup();
        DownLoadSplashService service = runService(DownLoadSplashService.class);
        // The service stops itself when done, so its stop marks the download as complete.
        await(() -> shadowOf(service).isStoppedBySelf());
        SplashScreen splash = SerialUtil.readSplashScreenFile().get(0);
        assertTrue(SplashUtil.getSplashImageFile(splash.getImageUrl()).length() > 0);

        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> next.findViewById(R.id.ll_jump).getVisibility() == View.VISIBLE);
        // The countdown text is the duration with a leading space; a duration of 3 reads " 3".
        assertEquals(" " + splash.getDuration(), ((TextView) next.findViewById(R.id.tv_jump_time)).getText().toString());
        // a tap on the campaign's picture opens its page, over the next screen
        next.findViewById(R.id.im_splash).performClick();
        // The picture tap opens the campaign page in the app's web screen.
        MinonixWebViewActivity web = follow(next, MinonixWebViewActivity.class);
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // The splash still goes on to pre-login afterwards, as no account is signed in.
        follow(next, PreLoginActivity.class);
    }
}
