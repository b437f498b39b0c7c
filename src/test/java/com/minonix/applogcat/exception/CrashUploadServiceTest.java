package com.minonix.applogcat.exception;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.minonix.puddingplus.CloudTestCase;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class CrashUploadServiceTest extends CloudTestCase {

    @Test
    public void uncaughtExceptionIsWrittenUploadedAndHandedOn() throws Exception {
        IllegalStateException crash = new IllegalStateException("crash for the test");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn);

        // not destroyed: its onDestroy ends the process
        runService(CrashUploadService.class);

        // await idles the main looper every 20 ms for about 30 seconds before it fails.
        await(() -> !cloud.getState().getLogFiles("crash").isEmpty());
        String log = new String(cloud.getState().getLogFiles("crash").get(0), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("IllegalStateException: crash for the test"));
    }
}
