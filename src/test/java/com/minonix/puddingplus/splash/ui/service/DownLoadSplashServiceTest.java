package com.minonix.puddingplus.splash.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.account.ui.activity.PreLoginActivity;
import com.minonix.puddingplus.bean.SplashScreen;
import com.minonix.puddingplus.common.SerialUtil;
import com.minonix.puddingplus.splash.ui.activity.SplashActivity;
import com.minonix.puddingplus.splash.ui.other.SplashUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DownLoadSplashServiceTest extends CloudTestCase {

    @Test
    public void downloadsTheSplashImageThatTheNextStartShows() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        DownLoadSplashService service = runService(DownLoadSplashService.class);
        await(() -> shadowOf(service).isStoppedBySelf());
        SplashScreen splash = SerialUtil.readSplashScreenFile().get(0);
        assertTrue(SplashUtil.getSplashImageFile(splash.getImageUrl()).length() > 0);

        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> next.findViewById(R.id.ll_jump).getVisibility() == View.VISIBLE);
        assertEquals(" " + splash.getDuration(), ((TextView) next.findViewById(R.id.tv_jump_time)).getText().toString());
        follow(next, PreLoginActivity.class);
    }
}
