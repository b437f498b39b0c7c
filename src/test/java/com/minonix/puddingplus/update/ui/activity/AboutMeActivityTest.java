/*
 * Publishes an app update, finds it from the about screen, confirms the download and runs the
 * download service by hand. On the first run the file must match the published bytes and open the
 * package installer. A second run of the same intent, given an MD5 the file lacks, must show the
 * damaged toast and start nothing.
 */
package com.minonix.puddingplus.update.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.account.ui.activity.MyAccountActivity;
import com.minonix.puddingplus.update.ui.service.UpdateDownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AboutMeActivityTest extends CloudTestCase {
    /**
     * The published package content; the downloaded file is compared byte for byte against it.
     */
    private static final byte[] APK = "the new app".getBytes(StandardCharsets.UTF_8);

    @Test
    public void findsShowsAndDownloadsAnAppUpdate() throws Exception {
        signIn("13800000001");
        cloud.getState().publishApp(context.getPackageName(), 99, "2.0.0", "", false, APK);
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.findViewById(R.id.ll_about_app).performClick();
        AboutMeActivity about = follow(account, AboutMeActivity.class);
        TextView state = about.findViewById(R.id.tv_version_new);
        await(() -> about.getString(R.string.version_new_can_use).contentEquals(state.getText()));

        about.findViewById(R.id.rl_version).performClick();
        TextView message = inDialog(R.id.dialog_message);
        assertEquals(about.getString(R.string.update_app, "2.0.0"), message.getText().toString());
        confirm();
        // Confirming only asks for the service to start, and startedService returns the intent it
        // was started with.
        Intent download = startedService(UpdateDownloadService.class);

        // Robolectric records started services without running them, so the test creates this one
        // and delivers the command itself.
        Robolectric.buildService(UpdateDownloadService.class, download).create().startCommand(0, 1);
        Application app = (Application) context;
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Taking the intent here also clears it, so the final check sees only what the second run
        // starts.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

        // the same download, checked against an MD5 that the file does not have
        download.putExtra(UpdateDownloadService.EXTRA_MD5, "0123456789abcdef0123456789abcdef");
        Robolectric.buildService(UpdateDownloadService.class, download).create().startCommand(0, 1);
        await(() -> about.getString(R.string.update_download_damaged).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
