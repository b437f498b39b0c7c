package com.minonix.applogcat.exception;

import static org.junit.Assert.assertTrue;

import com.minonix.puddingplus.CloudTestCase;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class CrashUploadServiceTest extends CloudTestCase {

    @Test
    public void uncaughtExceptionIsWrittenAndUploaded() throws Exception {
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("crash for the test"));

        // not destroyed: its onDestroy ends the process
        runService(CrashUploadService.class);

        await(() -> !cloud.getState().getLogFiles("crash").isEmpty());
        String log = new String(cloud.getState().getLogFiles("crash").get(0), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("IllegalStateException: crash for the test"));
    }
}
