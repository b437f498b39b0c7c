package com.minonix.puddingplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.minonix.puddingplus.splash.ui.activity.SplashActivity;
import com.minonix.stub.cloud.CloudApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;

/**
 * The README's start command: starts the cloud stand-in and the app from its manifest under
 * Robolectric, opens the launcher activity and follows the screens it opens, printing each. Not part of the test run
 * (surefire excludes it); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        CloudApiServer cloud = new CloudApiServer(URI.create(AppConfig.URL_HOST).getPort());
        cloud.start();
        PuddingPlusApplication app = (PuddingPlusApplication) RuntimeEnvironment.getApplication();
        System.out.println("Application " + app.getClass().getName() + " started, channel " + AppConfig.APP_CHANNEL_NAME
                + ", environment " + AppConfig.ENV + ", cloud " + AppConfig.URL_HOST);
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Stops after at most five screens; the chain also ends when a screen opens nothing within
        // ten simulated seconds.
        for (int screens = 0; activity != null && screens < 5; screens++) {
            System.out.println("screen: " + activity.getClass().getName());
            Intent next = null;
            for (int second = 0; second < 10 && next == null; second++) {
                // idleFor moves the looper's clock on one second at a time without real waiting,
                // so posts delayed by up to ten seconds run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                next = shadowOf(activity).getNextStartedActivity();
            }
            // Each next screen is built from the intent it was given, so its extras reach it.
            activity = next == null ? null : (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
        }
        cloud.stop();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The cast is unchecked and tests nothing here; an unknown class name becomes an
            // IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
