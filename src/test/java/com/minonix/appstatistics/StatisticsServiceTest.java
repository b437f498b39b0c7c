/*
 * Records one event and starts an upload by opening the splash screen, then records a second event
 * while the upload runs. It checks that the uploaded zip holds the first record and the raw
 * statistics file keeps only the second. Each startCommand feeds the service the next start of it
 * that the app asked for, in the order the app asked.
 */
package com.minonix.appstatistics;

import static org.junit.Assert.assertTrue;

import com.minonix.appstatistics.utils.StatisticsUtil;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.splash.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

public class StatisticsServiceTest extends CloudTestCase {

    @Test
    public void recordedEventIsUploadedAsAZippedFile() throws Exception {
        // the app's start sent the init
        ServiceController<StatisticsService> service = Robolectric.buildService(StatisticsService.class,
                startedService(StatisticsService.class)).create().startCommand(0, 1);
        EventAgent.onEvent("62");
        service.withIntent(startedService(StatisticsService.class)).startCommand(0, 2);
        // the next start of the app uploads what was recorded
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The upload begins on this start, and its answer is handled on the main looper, which
        // nothing idles until the loop below ends.
        service.withIntent(startedService(StatisticsService.class)).startCommand(0, 3);
        // recorded while the upload is under way: the main thread, which hears its answer, waits
        EventAgent.onEvent("63");
        service.withIntent(startedService(StatisticsService.class)).startCommand(0, 4);
        File raw = new File(StatisticsUtil.getStatisticsFilePath(context));
        // Sleeps without idling the looper, up to 500 times 20 ms (10 s), so "63" is written
        // before the upload's answer can delete anything.
        for (int i = 0; i < 500 && !read(raw).contains("63|"); i++) {
            Thread.sleep(20);
        }

        // await now runs the looper, so the upload's answer deletes the record it sent.
        await(() -> !cloud.getState().getLogFiles("statistics").isEmpty() && !read(raw).contains("62|"));
        // only the uploaded record is deleted
        assertTrue(read(raw), read(raw).startsWith("63|"));
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(cloud.getState().getLogFiles("statistics").get(0)));
        zip.getNextEntry();
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        for (int b; (b = zip.read()) != -1; ) {
            records.write(b);
        }
        assertTrue(records.toString("UTF-8"), records.toString("UTF-8").startsWith("62|"));
    }

    private static String read(File file) throws Exception {
        // A missing file reads as empty, so the contains checks work before the service first
        // writes it.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }
}
