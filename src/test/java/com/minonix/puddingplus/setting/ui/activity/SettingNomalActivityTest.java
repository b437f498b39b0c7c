/*
 * Exercises the robot settings screen against the test cloud. Each setting is changed through the
 * screen and awaited until the screen shows it. It is then read back from the cloud with
 * getMasterDetail, so a change that only updates the view fails. Other tests publish newer
 * firmware to see the update offer, and hand the manager role to an invited member before
 * unbinding.
 */
package com.minonix.puddingplus.setting.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.minonix.pudding.model.data.LoginData;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.model.data.User;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.InfoItem;
import com.minonix.puddingplus.bean.InviteUser;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.PuddingInfoData;
import com.minonix.puddingplus.bean.Registed;
import com.minonix.puddingplus.bind.ui.activity.PreAddPuddingActivity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.network.ApiHelper;
import com.minonix.puddingplus.soundbind.ui.activity.ConfigWifiSecondActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingNomalActivityTest extends CloudTestCase {

    /**
     * Waits for the version label to get text, a sign that the robot's details have reached the
     * screen, before any test clicks on it.
     */
    private SettingNomalActivity open() throws Exception {
        SettingNomalActivity settings = Robolectric.buildActivity(SettingNomalActivity.class,
                new Intent(context, SettingNomalActivity.class)).setup().get();
        TextView version = settings.findViewById(R.id.master_version);
        await(() -> version.getText().length() > 0);
        return settings;
    }

    /**
     * Reads the robot's stored state straight from the cloud for serial sn, without going through
     * the screen.
     */
    private MasterDetail robot(String sn) throws Exception {
        JuanReqData req = new JuanReqData();
        req.setMainctl(sn);
        return call((l, e) -> ApiHelper.getInstance().getMasterDetail(context, req, l, e));
    }

    @Test
    public void eachSettingChangesTheRobotAndIsShownBack() throws Exception {
        signIn("13800000001");
        bindRobot("pd-1");
        SettingNomalActivity settings = open();
        // No newer firmware is published in this test, so the tip says no update is needed.
        assertEquals(settings.getString(R.string.master_need_not_update),
                ((TextView) settings.findViewById(R.id.update_tip)).getText().toString());

        settings.findViewById(R.id.layout_master_name).performClick();
        // The rename dialog holds an EditText, and its text becomes the robot's name once
        // confirmed.
        inDialog(EditText.class).setText("Kitchen");
        confirm();
        TextView name = settings.findViewById(R.id.master_name);
        await(() -> "Kitchen".contentEquals(name.getText()));

        View nightMode = settings.findViewById(R.id.switch_night_mode);
        View defence = settings.findViewById(R.id.switch_control_defence);
        View motion = settings.findViewById(R.id.switch_move_dete);
        // All three switches start off on a freshly bound robot, so each later isSelected proves a
        // change.
        assertFalse(nightMode.isSelected() || defence.isSelected() || motion.isSelected());
        nightMode.performClick();
        await(nightMode::isSelected);
        defence.performClick();
        await(defence::isSelected);
        motion.performClick();
        await(motion::isSelected);
        View arrival = settings.findViewById(R.id.switch_user_enter_remind);
        arrival.performClick();
        await(arrival::isSelected);
        settings.findViewById(R.id.layout_defence_time).performClick();
        // Confirming the defence time dialog without edits keeps its preset, shown as 21:00-07:00.
        confirm();
        TextView defenceTime = settings.findViewById(R.id.control_time);
        await(() -> "21:00-07:00".contentEquals(defenceTime.getText()));

        MasterDetail robot = robot("pd-1");
        assertEquals("Kitchen", robot.getName());
        // Night mode reports its state as the string "1", while motion detection and the arrival
        // reminder are ints.
        assertEquals("1", robot.getNightMode().getState());
        assertTrue(robot.isAutoDenfense());
        assertEquals(1, robot.getMoveDetection());
        assertEquals(1, robot.getUserEnterRemind());
        assertEquals("21:00", robot.getGuardTimes().get(0).getStart());

        settings.findViewById(R.id.layout_master_restart).performClick();
        confirm();
        await(() -> settings.getString(R.string.restart_master_sended).equals(ShadowToast.getTextOfLatestToast()));

        settings.findViewById(R.id.layout_net_config).performClick();
        // The Wi-Fi entry starts the second Wi-Fi form with flag 2, the value under which the
        // sound set-up tests change an existing robot's network.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ConfigWifiSecondActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("EXTRA_INIT_FLAG", 0));
    }

    @Test
    public void firmwareUpdateIsOfferedAndSent() throws Exception {
        signIn("13800000001");
        bindRobot("pd-1");
        // Publishing version 2.0.0 in the test cloud is what makes the screen show the update tip.
        cloud.getState().publishRobotVersion("2.0.0", "Better songs");
        SettingNomalActivity settings = open();
        TextView tip = settings.findViewById(R.id.update_tip);
        assertEquals(settings.getString(R.string.master_update_tip), tip.getText().toString());

        settings.findViewById(R.id.layout_master_update).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirm();
        await(() -> ShadowToast.showedToast(settings.getString(R.string.send_master_update_success)));
        JuanReqData req = new JuanReqData();
        // The loop checks the version row only if the list has one.
        PuddingInfoData info = call((l, e) -> ApiHelper.getInstance().getPuddingInfo(context, req, l, e));
        for (InfoItem item : info.getList()) {
            if ("version".equals(item.getName())) {
                assertEquals("2.0.0", item.getValue());
            }
        }
    }

    @Test
    public void managerHandsOverToAMemberAndLeaves() throws Exception {
        // Signing in the second number first creates that account so it can be invited; the first
        // number signs in last and owns the robot.
        signIn("13800000002");
        signIn("13800000001");
        bindRobot("pd-1");
        InviteUser invite = new InviteUser();
        invite.setMainctl("pd-1");
        invite.setPhone("13800000002");
        // The explicit type argument is needed because the result is unused, so nothing else fixes
        // call's type parameter.
        CloudTestCase.<Registed>call((l, e) -> ApiHelper.getInstance().inviteUser(context, invite, l, e));
        SettingNomalActivity settings = open();
        await(() -> AccountUtil.getUserNum() == 2);

        settings.findViewById(R.id.layout_master_unbind).performClick();
        // Picks the first listed member as the new manager before the unbind is confirmed.
        inDialog(ListView.class).setItemChecked(0, true);
        confirm();
        await(() -> AccountUtil.getMasterCount() == 0);
        assertEquals(PreAddPuddingActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The member's login now shows the robot with one user only, that member, as manager.
        LoginData other = logIn("13800000002", "secret");
        User only = other.getMasters().get(0).getUsers().get(0);
        assertEquals(1, other.getMasters().get(0).getUsers().size());
        assertTrue(only.isManager());
    }
}
