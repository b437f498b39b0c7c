/*
 * Checks that a Wi-Fi connect broadcast is passed on to the app's screens under the app's own
 * action. It also checks that push binding comes back only after a delay: right after the
 * broadcast the push receiver is still unbound, and it is bound again once the main looper's clock
 * has moved on two seconds.
 */
package com.minonix.puddingplus.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.minonix.puddingplus.push.receiver.PuddingPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NetChangeReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void wifiConnectingTellsTheScreensAndStartsPushAgain() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so it must run before the sent intents can
        // be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.minonix.puddingplus.action.receiver.netChanged".equals(i.getAction())));
        assertFalse(PuddingPushMessageReceiver.hasBind(app));

        // Moves Robolectric's paused clock forward, so delayed posts come due without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("push bound again", PuddingPushMessageReceiver.hasBind(app));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }
}
