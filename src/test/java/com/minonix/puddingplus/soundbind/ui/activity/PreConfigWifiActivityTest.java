/*
 * Runs the whole sound binding flow for a new account: intro, Wi-Fi form, tones, result, baby info
 * form, bind success video and closing screen. It then checks that one robot is stored with the
 * typed SSID and made current. Skipping the baby form must land on the home page with that robot
 * still current.
 */
package com.minonix.puddingplus.soundbind.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bind.ui.activity.AddBabyInfoActivity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PreConfigWifiActivityTest extends SoundSetUpSteps {

    @Test
    public void bindsTheRobotThatHeardTheWifiByTones() throws Exception {
        signIn("13800000611");
        ActivityController<PreConfigWifiActivity> pre = Robolectric.buildActivity(PreConfigWifiActivity.class,
                new Intent(context, PreConfigWifiActivity.class)).setup();
        pre.get().findViewById(R.id.btn_start).performClick();
        ActivityController<ConfigWifiFirstActivity> first = follow(pre, ConfigWifiFirstActivity.class);
        // Runs three seconds of the paused clock before Ready is tapped, so the screen's timed
        // steps have come due.
        idle(3000);
        first.get().findViewById(R.id.btn_ready).performClick();
        ActivityController<ConfigWifiSecondActivity> second = follow(first, ConfigWifiSecondActivity.class);
        type(second.get(), R.id.wifi_name, "HomeWifi");
        type(second.get(), R.id.wifi_pwd, "secret88");

        ActivityController<ConfigWifiFifthActivity> fifth = sendTones(second);
        // The result screen starts its next activity only after its own wait, so the clock is
        // advanced in steps until it has.
        awaitRunning(() -> shadowOf(fifth.get()).peekNextStartedActivity() != null);
        ActivityController<AddBabyInfoActivity> baby = follow(fifth, AddBabyInfoActivity.class);
        String robot = AccountUtil.getCurrentMasterId();
        assertEquals(1, AccountUtil.getMasterCount());
        assertEquals("HomeWifi", AccountUtil.getMasterById(robot).getWifissid());
        // The baby form receives the new robot's id through EXTRA_MASTER_ID.
        assertEquals(robot, baby.getIntent().getStringExtra("EXTRA_MASTER_ID"));
        assertTrue(first.get().isFinishing() && fifth.get().isFinishing());

        ActivityController<AddSuccessActivity> success = follow(baby, AddSuccessActivity.class);
        VideoView video = success.get().findViewById(R.id.videoView);
        // The ceremony video is played from the app's raw resources, addressed by its resource id.
        assertEquals("android.resource://" + context.getPackageName() + "/raw/" + R.raw.ic_bind_ceremony,
                shadowOf(video).getVideoPath());
        // Completion is fired by hand, with no player, since the shadow video never ends by
        // itself.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        ActivityController<ConfigAfterActivity> after = follow(success, ConfigAfterActivity.class);
        after.get().findViewById(R.id.btn_config_comp).performClick();
        assertTrue(after.get().isFinishing());

        // back on the baby form, the user skips it: home opens with the new robot current
        baby.restart().resume();
        baby.get().findViewById(R.id.butn_skip).performClick();
        // Lets 300 ms of the clock pass so that anything posted by the skip runs before the
        // started activity is read.
        idle(300);
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(baby.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(robot, AccountUtil.getCurrentMasterId());
    }
}
