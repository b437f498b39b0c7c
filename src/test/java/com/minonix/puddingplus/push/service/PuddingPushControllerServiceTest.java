/*
 * Feeds push messages to the controller service and checks what each kind produces. Before every
 * test the account signs in, binds a robot and completes the push bind. The results checked are
 * notifications and the screen each one opens, broadcasts meant for open screens, account and
 * upgrade state, and a diagnosis upload timed by an alarm. Messages of type -1 are routed by their
 * mt field, so msg builds them for the bound robot with the text under aps content. notification
 * and broadcast wait for the service's output before returning the matching notification or
 * intent, because the service's worker posts its results later.
 */
package com.minonix.puddingplus.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.minonix.applogcat.log.GlobalConstant;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bind.ui.activity.PreAddPuddingActivity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.SharedPreferencesUtil;
import com.minonix.puddingplus.diagnosis.DiagnosisService;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;
import com.minonix.puddingplus.msgcenter.ui.activity.MsgCenterActivity;
import com.minonix.puddingplus.push.NotifyUtil;
import com.minonix.puddingplus.push.helper.PuddingPushHelper;
import com.minonix.puddingplus.push.receiver.PuddingPushMessageReceiver;
import com.minonix.puddingplus.web.ui.activity.MinonixH5WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Collections;
import java.util.Scanner;
import java.util.zip.ZipInputStream;

public class PuddingPushControllerServiceTest extends CloudTestCase {
    private static final String SN = "pd-push-1";
    /**
     * The test context is the application, cast so that its shadow can list the broadcasts sent.
     */
    private final Application app = (Application) context;

    @Before
    public void signInAndBindPush() throws Exception {
        signIn("13800001202");
        bindRobot(SN);
        PuddingPushHelper.getInstance().startPush();
        // Every test starts with the push bind already kept.
        await(() -> PuddingPushMessageReceiver.hasBind(context));
    }

    /** A message of type -1, dispatched by mt, about the robot. */
    private static String msg(int mt, String content) {
        // The content is pasted into the JSON as it is, so it must hold no quotes or backslashes.
        return "{\"type\":-1,\"mt\":" + mt + ",\"mcid\":\"" + SN + "\",\"aps\":{\"content\":\"" + content + "\"}}";
    }

    private static Notification notification(int id, String text) throws Exception {
        // Waits for the notification with this id to show exactly this text. One id is shared by
        // several messages, so an earlier notification may still be under it.
        await(() -> {
            Notification n = shadowOf(NotifyUtil.mNotificationManager).getNotification(id);
            return n != null && text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        });
        return shadowOf(NotifyUtil.mNotificationManager).getNotification(id);
    }

    private static Class<?> opens(Notification n) throws Exception {
        // A content intent can hold several intents, and the screen opened is taken from the last
        // one.
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        return Class.forName(intents[intents.length - 1].getComponent().getClassName());
    }

    private Intent broadcast(String action) throws Exception {
        // Returns the first broadcast with this action, so a second broadcast with the same action
        // would not be seen.
        await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction())));
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).findFirst().get();
    }

    @Test
    public void notificationMessagesOpenTheirScreens() throws Exception {
        // Type 1 opens the home page under the normal id. Type 2 opens the web screen under id 0,
        // with the page's address in key_out_url.
        push("{\"type\":1,\"mcid\":\"" + SN + "\",\"aps\":{\"content\":\"typed\"}}");
        assertEquals(HomePageActivity.class, opens(notification(NotifyUtil.NOTIFIER_NOMAL_ID, "typed")));

        push("{\"type\":2,\"aps\":{\"content\":\"page\",\"url\":\"http://127.0.0.1/a.html\"}}");
        Notification h5 = notification(0, "page");
        Intent[] page = shadowOf(h5.contentIntent).getSavedIntents();
        assertEquals(MinonixH5WebViewActivity.class.getName(), page[page.length - 1].getComponent().getClassName());
        assertEquals("http://127.0.0.1/a.html", page[page.length - 1].getStringExtra("key_out_url"));

        // mt 9 and mt 1030 both open the message centre under the SOS id.
        for (int mt : new int[] {9, 1030}) {
            PuddingPushControllerService handling = push(msg(mt, "centre " + mt));
            assertEquals(MsgCenterActivity.class, opens(notification(NotifyUtil.NOTIFIER_SOS_ID, "centre " + mt)));
            // the worker posts the reopening of the 3 s gate after the notification; the clock moves on after that
            await(() -> shadowOf(handling).isStoppedBySelf());
            // Three seconds of clock let the gate reopen before the next message, which the next
            // turn and the mt 2000 push rely on.
            idle(3000);
        }
        push(msg(2000, "only"));
        // mt 2000 still posts a notification, but that notification opens nothing.
        assertNull(notification(NotifyUtil.NOTIFIER_SOS_ID, "only").contentIntent);
        push(msg(63, "defence"));
        // mt 63 posts under the normal id and opens the home page.
        assertEquals(HomePageActivity.class, opens(notification(NotifyUtil.NOTIFIER_NOMAL_ID, "defence")));
    }

    @Test
    public void stateAndMemberMessagesReachTheOpenScreens() throws Exception {
        // The running tasks are set so the home page looks like the top activity for the messages
        // below.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(context, HomePageActivity.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));

        push(msg(84, "rotate"));
        // mt 84 sends the rotate broadcast, and mt 87 sends the state broadcast with 87 in
        // EXTRA_PUSH_ID.
        broadcast("com.minonix.puddingplus.action.receiver.rotatePlus");
        push(msg(87, "state"));
        assertEquals(87, broadcast("com.minonix.puddingplus.action.receiver_state_change_push_incoming")
                .getIntExtra("EXTRA_PUSH_ID", 0));
        // mt 102 copies data.maxid into EXTRA_ID and also notifies under the family-dynamics id,
        // which mt 105 uses as well.
        push("{\"type\":-1,\"mt\":102,\"mcid\":\"" + SN + "\",\"aps\":{\"content\":\"moment\"},\"data\":{\"maxid\":7}}");
        assertEquals(7, broadcast("com.minonix.puddingplus.action.receiver.familydynamics").getIntExtra("EXTRA_ID", 0));
        notification(NotifyUtil.NOTIFIER_FAMILY_DYNAMICS_ID, "moment");
        push(msg(105, "voice moment"));
        notification(NotifyUtil.NOTIFIER_FAMILY_DYNAMICS_ID, "voice moment");

        // mt 66 sends its text with the invite broadcast and notifies toward the home page. mt 71
        // removes the bound robot from the account, leaving zero, and its notification opens the
        // screen for adding a robot.
        push(msg(66, "joined"));
        assertEquals("joined", broadcast("com.minonix.puddingplus.action.receiver.inviteMember")
                .getStringExtra("EXTRA_PUSH_MSG_CONTENT"));
        assertEquals(HomePageActivity.class, opens(notification(NotifyUtil.NOTIFIER_NOMAL_ID, "joined")));
        push(msg(71, "removed"));
        broadcast("com.minonix.puddingplus.action.receiver.removeMember");
        assertEquals(0, AccountUtil.getMasterCount());
        assertEquals(PreAddPuddingActivity.class, opens(notification(NotifyUtil.NOTIFIER_NOMAL_ID, "removed")));
    }

    @Test
    public void robotUpgradeMessagesEndTheUpgradeAndTellTheSettings() throws Exception {
        // An upgrade start time is set first. Both the failure (mt 1021) and the success (mt 1020)
        // send their broadcast and reset the time to -1.
        SharedPreferencesUtil.setMasterUpdingStartTime(System.currentTimeMillis());
        push(msg(1021, "failed"));
        broadcast("com.minonix.puddingplus.action.receiver.master.force_update_failed");
        assertEquals(-1, SharedPreferencesUtil.getMasterUpdingStartTime());

        SharedPreferencesUtil.setMasterUpdingStartTime(System.currentTimeMillis());
        push(msg(1020, "done"));
        // the new version's features come from the cloud
        broadcast("com.minonix.puddingplus.action.receiver.master.force_update_success");
        assertEquals(-1, SharedPreferencesUtil.getMasterUpdingStartTime());
    }

    @Test
    public void appDiagnosisUploadsTheZippedLogWhenItsAlarmFires() throws Exception {
        // The loop runs twice to show that a second diagnosis also uploads; the number of uploaded
        // files must match the turn each time.
        for (int uploads = 1; uploads <= 2; uploads++) {
            push(msg(2005, "diagnose"));
            notification(NotifyUtil.NOTIFIER_NOMAL_ID, context.getString(R.string.app_diagnosis));

            AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            await(() -> shadowOf(alarms).peekNextScheduledAlarm() != null); // the second notification is the first's
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
            // The upload alarm is set more than 590000 ms ahead. The test fires it at once by
            // starting DiagnosisService with the alarm's saved intent, with flags 0 and start id
            // 1.
            assertTrue(alarm.triggerAtTime - System.currentTimeMillis() > 590_000);
            Intent upload = shadowOf(alarm.operation).getSavedIntent();
            Robolectric.buildService(DiagnosisService.class, upload).create().startCommand(0, 1);

            // The turn is copied into a local variable because the lambda below needs an
            // effectively final one.
            int count = uploads;
            await(() -> cloud.getState().getLogFiles("diagnosis").size() == count);
            // The newest upload is read as a zip whose first entry is the app log.
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(
                    cloud.getState().getLogFiles("diagnosis").get(count - 1)));
            assertEquals("puddingplus.log", zip.getNextEntry().getName());
            // what the app logged after the diagnosis began is in the log, the second time too
            assertTrue(new Scanner(zip, "UTF-8").useDelimiter("\\A").next().contains("uploadAppDiagnosis zipFilePath"));
            await(() -> !new File(GlobalConstant.logFilePath).exists()); // the upload deleted it
        }
    }
}
