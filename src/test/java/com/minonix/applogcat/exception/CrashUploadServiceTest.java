package com.minonix.applogcat.exception;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.minonix.puddingplus.CloudTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;

public class CrashUploadServiceTest extends CloudTestCase {

    @Test
    public void uncaughtExceptionIsWrittenAndUploaded() throws Exception {
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("crash for the test"));

        Intent upload;
        do {
            upload = shadowOf((Application) context).getNextStartedService();
        } while (!CrashUploadService.class.getName().equals(upload.getComponent().getClassName()));
        // not destroyed: its onDestroy ends the process
        Robolectric.buildService(CrashUploadService.class, upload).create().startCommand(0, 1);

        await(() -> !cloud.getState().getLogFiles("crash").isEmpty());
        String log = new String(cloud.getState().getLogFiles("crash").get(0), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("IllegalStateException: crash for the test"));
    }
}
