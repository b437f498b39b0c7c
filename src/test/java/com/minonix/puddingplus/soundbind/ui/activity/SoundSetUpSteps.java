package com.minonix.puddingplus.soundbind.ui.activity;

import android.app.Activity;
import android.view.View;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.soundbind.ui.other.CustomEditText;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;

/**
 * Walks the sound set-up steps as a user does: from the Wi-Fi form to the result screen.
 */
abstract class SoundSetUpSteps extends CloudTestCase {

    @Before
    public void promptsPlay() {
        // the phone plays each spoken prompt for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Like await, with the clock running, for steps that wait on a thread and then a timer. */
    static void awaitRunning(Callable<Boolean> condition) throws Exception {
        await(() -> {
            idle(100);
            return condition.call();
        });
    }

    static void type(Activity screen, int field, String text) {
        ((CustomEditText) screen.findViewById(field)).setText(text);
    }

    /** From the filled-in Wi-Fi form through the tones to the screen that waits for the result. */
    static ActivityController<ConfigWifiFifthActivity> sendTones(ActivityController<ConfigWifiSecondActivity> second)
            throws Exception {
        second.get().findViewById(R.id.butn_send_config).performClick();
        ActivityController<ConfigWifiThirdActivity> third = follow(second, ConfigWifiThirdActivity.class);
        idle(2000);
        third.get().findViewById(R.id.btn_ready).performClick();
        idle(5000);
        third.get().findViewById(R.id.btn_know).performClick();
        ActivityController<ConfigWifiFourthActivity> fourth = follow(third, ConfigWifiFourthActivity.class);
        idle(3500);
        View next = fourth.get().findViewById(R.id.btn_next);
        fourth.get().findViewById(R.id.btn_ready).performClick();
        awaitRunning(() -> next.getVisibility() == View.VISIBLE);
        next.performClick();
        ActivityController<ConfigWifiFifthActivity> fifth = follow(fourth, ConfigWifiFifthActivity.class);
        idle(5200);
        return fifth;
    }
}
