package com.minonix.puddingplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.minonix.applogcat.LogcatConstant;
import com.minonix.appstatistics.StatisticsConstant;
import com.minonix.appstatistics.StatisticsService;
import com.minonix.appstatistics.utils.StatisticsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PuddingPlusApplicationTest {

    @Test
    public void startChoosesEnvironmentFromChannelAndInitialisesStatistics() throws Exception {
        PuddingPlusApplication app = (PuddingPlusApplication) RuntimeEnvironment.getApplication();

        assertEquals(BuildConfig.LOG_ENABLED, LogcatConstant.DEBUG);
        assertEquals("dev", AppConfig.APP_CHANNEL_NAME);
        assertEquals(0, AppConfig.ENV);
        assertTrue(AppConfig.URL_HOST, AppConfig.URL_HOST.startsWith("http://127.0.0.1:"));
        assertTrue(IPC.sIsUiProcess);

        // getNextStartedService takes the oldest start, so this needs the statistics init to be
        // the first service the app started.
        Intent init = shadowOf(app).getNextStartedService();
        assertEquals(StatisticsConstant.ACTION_STATISTICS_INIT, init.getAction());
        Robolectric.buildService(StatisticsService.class, init).create().startCommand(0, 1);
        assertEquals("com.minonix.pudding.android", StatisticsConstant.mInitData.getAppName());
        assertEquals(AppConfig.CLIENT_VERSION_NAME, StatisticsConstant.mInitData.getAppVersionName());

        File statistics = new File(StatisticsUtil.getStatisticsFilePath(app));
        // Polls up to 50 times 100 ms (5 s) without running the main looper.
        for (int i = 0; i < 50 && !statistics.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(statistics.exists());
    }
}
