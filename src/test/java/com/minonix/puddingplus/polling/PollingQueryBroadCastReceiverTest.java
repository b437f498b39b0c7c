/*
 * Checks that unregistering a polling task stops it. The home page state task counts its runs: it
 * runs once when it is registered and the main looper is idled, and 60 seconds of looper time
 * after unregistering add no further run.
 */
package com.minonix.puddingplus.polling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PollingQueryBroadCastReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void anUnregisteredTaskRunsNoMore() {
        AtomicInteger runs = new AtomicInteger();
        // The callback increments the counter, so the count shows how many times the task was run.
        IPollingQueryTask task = new HomePageStatePollingQueryTask(runs::incrementAndGet);
        PollingQueryBroadCastReceiver.registerPollingQueryTask(context, task);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());

        PollingQueryBroadCastReceiver.unRegisterPollingQueryTask(context, task);
        // The main looper is moved 60 seconds ahead, and the count must stay at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(1, runs.get());
    }
}
