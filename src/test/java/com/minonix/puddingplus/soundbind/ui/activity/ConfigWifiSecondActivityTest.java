/*
 * Tests the Wi-Fi form opened from robot settings. One case fills the form and walks the tone
 * steps through SoundSetUpSteps, expecting the stored robot's SSID to change without a robot being
 * added. The other checks the form's guards: a blank name is refused with a toast. An empty
 * password asks for confirmation before the third step opens with an empty password extra and flag
 * 2.
 */
package com.minonix.puddingplus.soundbind.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.setting.ui.activity.SettingNomalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ConfigWifiSecondActivityTest extends SoundSetUpSteps {

    /** The form as the robot's settings open it, to change the robot's Wi-Fi (flag 2). */
    private ActivityController<ConfigWifiSecondActivity> openFromSettings() throws Exception {
        ActivityController<SettingNomalActivity> settings = Robolectric.buildActivity(SettingNomalActivity.class,
                new Intent(context, SettingNomalActivity.class)).setup();
        // The settings entry starts the form, and follow picks up that started activity.
        settings.get().findViewById(R.id.layout_net_config).performClick();
        return follow(settings, ConfigWifiSecondActivity.class);
    }

    @Test
    public void changesTheWifiOfTheCurrentRobot() throws Exception {
        signIn("13800000621");
        bindRobot("PD621");
        ActivityController<ConfigWifiSecondActivity> second = openFromSettings();
        type(second.get(), R.id.wifi_name, "NewWifi");
        type(second.get(), R.id.wifi_pwd, "secret99");

        ActivityController<ConfigWifiFifthActivity> fifth = sendTones(second);
        awaitRunning(fifth.get()::isFinishing);
        // The stored robot keeps its serial and the count stays at one, so a Wi-Fi change updates
        // the robot rather than adding it again.
        assertEquals("NewWifi", AccountUtil.getMasterById("PD621").getWifissid());
        assertEquals(1, AccountUtil.getMasterCount());
        // The form itself is closed once the tone flow ends.
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void asksForTheWifiNameAndConfirmsAnEmptyPassword() throws Exception {
        signIn("13800000622");
        bindRobot("PD622");
        ConfigWifiSecondActivity second = openFromSettings().get();
        // A single space is refused like an empty name, and no screen is started.
        type(second, R.id.wifi_name, " ");
        second.findViewById(R.id.butn_send_config).performClick();
        assertEquals(context.getString(R.string.wifi_name_not_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(second).getNextStartedActivity());

        type(second, R.id.wifi_name, "OpenWifi");
        second.findViewById(R.id.butn_send_config).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog is showing nothing has started; only confirm leads on.
        assertNull(shadowOf(second).getNextStartedActivity());
        confirm();
        Intent third = shadowOf(second).getNextStartedActivity();
        assertEquals(ConfigWifiThirdActivity.class.getName(), third.getComponent().getClassName());
        assertEquals("", third.getStringExtra("EXTRA_WIFI_PWD"));
        assertEquals(2, third.getIntExtra("EXTRA_INIT_FLAG", 0));
    }
}
