/*
 * Drives the update flow end to end against the test cloud. A signed-in account with a bound robot
 * gets a newer app build (2.0.0, note "Faster") and a newer robot version published, the
 * background check service is run, and the upgrade dialog it starts is opened and confirmed. The
 * download service that this starts is then run by hand, and its notification's progress is polled
 * from 0 to 100 and then until the notification is gone. Last, the robot's version is read back
 * from the cloud until it reads 2.0.0; progress() and robotVersion() are the probes these waits
 * poll.
 */
package com.minonix.puddingplus.update.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.InfoItem;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.PuddingInfoData;
import com.minonix.puddingplus.network.ApiHelper;
import com.minonix.puddingplus.push.NotifyUtil;
import com.minonix.puddingplus.update.ui.service.CheckUpdateService;
import com.minonix.puddingplus.update.ui.service.UpdateDownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;

public class UpgradeDialogActivityTest extends CloudTestCase {

    /**
     * Asks the cloud for the robot's info list with an empty request and returns the value of the
     * item named version, or null when the list has no such item.
     */
    private String robotVersion() throws Exception {
        JuanReqData req = new JuanReqData();
        PuddingInfoData info = call((l, e) -> ApiHelper.getInstance().getPuddingInfo(context, req, l, e));
        for (InfoItem item : info.getList()) {
            if ("version".equals(item.getName())) {
                return item.getValue();
            }
        }
        return null;
    }

    /** The progress the update's notification shows, or -1 without one. */
    private static int progress() {
        // Reads the notification under the progress id from the shadow of NotifyUtil's manager;
        // once the download removes it this gives -1, which the last progress wait relies on.
        Notification shown = shadowOf(NotifyUtil.mNotificationManager).getNotification(NotifyUtil.NOTIFIER_PROGRESS_ID);
        return shown == null ? -1 : shown.extras.getInt(Notification.EXTRA_PROGRESS);
    }

    @Test
    public void backgroundCheckOffersAppAndRobotUpdates() throws Exception {
        signIn("13800000001");
        bindRobot("pd-1");
        cloud.getState().publishApp(context.getPackageName(), 99, "2.0.0", "Faster", false,
                "the new app".getBytes(StandardCharsets.UTF_8));
        cloud.getState().publishRobotVersion("2.0.0", "Better songs");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric only records started services and runs none, so runService on the next line
        // is what makes the check happen.
        CheckUpdateService.launch(home, false);
        runService(CheckUpdateService.class);
        Application app = (Application) context;
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still returns the dialog's intent.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        UpgradeDialogActivity dialog = Robolectric.buildActivity(UpgradeDialogActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Faster", ((TextView) inDialog(R.id.dialog_message)).getText().toString());
        confirm();
        Intent download = startedService(UpdateDownloadService.class);
        // The download URL ends with the published version, "-2.0.0.apk".
        assertTrue(download.getStringExtra(UpdateDownloadService.EXTRA_APP_DOWNLOAD_URL).endsWith("-2.0.0.apk"));
        // the download shows its progress as the bytes arrive; the notification ends with it
        Robolectric.buildService(UpdateDownloadService.class, download).create().startCommand(0, 1);
        // Right after startCommand the notification already exists at 0, before any bytes are
        // counted.
        assertEquals(0, progress());
        // The bytes arrive off the main thread, so the main looper is pumped one task at a time
        // with 20 ms sleeps; 1500 rounds bound this loop at about 30 seconds.
        for (int i = 0; i < 1500 && progress() < 100; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(20);
        }
        assertEquals(100, progress());
        await(() -> progress() == -1);
        await(() -> "2.0.0".equals(robotVersion()));
    }
}
