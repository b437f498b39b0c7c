package com.minonix.puddingplus.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.push.helper.PuddingPushHelper;
import com.minonix.puddingplus.video.ui.activity.PuddingVideoActivity;
import com.minonix.puddingplus.video.ui.manager.PuddingVideoManager;
import com.minonix.puddingplus.video.ui.service.PuddingVideoService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * A signed-in account with a bound robot and push; the video service runs as the app starts it once
 * the push is bound, so the video engine's stand-in is open.
 */
public abstract class VideoTestCase extends CloudTestCase {
    protected String robot;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signInWithRobot() throws Exception {
        PuddingVideoManager.getInstance().releaseVideoSdk();
        signIn("13800000900");
        robot = bindRobot("pdvideo1").getId();
        // the app binds the push as it logs in; once the cloud has the channel, the video service starts
        PuddingPushHelper.getInstance().startPush();
        runService(PuddingVideoService.class);
    }

    /** Closes the screens the test opened, as leaving them would. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    protected ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> screen : opened) {
            if (screen.get() == activity) {
                return screen;
            }
        }
        throw new AssertionError(activity + " not opened by the test");
    }

    /** Opens the video screen with the intent its caller built, and waits until it connects. */
    protected PuddingVideoActivity openVideo(Intent intent) {
        assertEquals(PuddingVideoActivity.class.getName(), intent.getComponent().getClassName());
        PuddingVideoActivity video = open(PuddingVideoActivity.class, intent);
        idle(2000);
        assertTrue(video.isVideoConnected());
        return video;
    }
}
