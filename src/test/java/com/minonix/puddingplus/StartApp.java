package com.minonix.puddingplus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the app from its manifest under Robolectric and prints where it
 * gets. Not part of the test run (surefire excludes it); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        PuddingPlusApplication app = (PuddingPlusApplication) RuntimeEnvironment.getApplication();
        System.out.println("Application " + app.getClass().getName() + " started, channel " + AppConfig.APP_CHANNEL_NAME
                + ", environment " + AppConfig.ENV + ", cloud " + AppConfig.URL_HOST);
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("service started: " + service.getComponent().getClassName() + " " + service.getAction());
        }
    }
}
