/*
 * Runs the long connection against a local server on the app's configured port. After sign-in and
 * binding, opening the home screen connects and authenticates the user. A packet sent through the
 * manager reaches the server. A pushed packet is routed to the registered service with a matching
 * filter. A push that no component takes is answered with a sync packet. The finally block closes
 * the connection and stops the server, so a failure does not leave them running for the next test.
 */
package com.minonix.puddingplus.longconn.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.minonix.core.longliveconn.entity.Packet;
import com.minonix.core.longliveconn.misc.SnGen;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.puddingplus.AppConfig;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;
import com.minonix.stub.longconn.LongConnServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;

public class PuddingLongConnManagerTest extends CloudTestCase {

    @Test
    public void connectsAuthenticatesSendsAndRoutesWhatTheServerPushes() throws Exception {
        // The server has to be listening before the home screen opens the connection.
        LongConnServer server = new LongConnServer(AppConfig.LONG_CONN_PORT).start();
        try {
            LoginData me = signIn("13800001203");
            // a component of the app that takes "push/message" packets
            ComponentName taker = new ComponentName(context, "com.minonix.puddingplus.PushMessageTaker");
            shadowOf(context.getPackageManager()).addServiceIfNotPresent(taker);
            // The service is registered with a filter for the "push.message" action; the routed
            // intent below is expected to target exactly this component.
            shadowOf(context.getPackageManager()).addIntentFilterForService(taker, new IntentFilter("push.message"));

            bindRobot("pd-conn");
            Robolectric.buildActivity(HomePageActivity.class).setup();  // the home screen opens it
            // Authentication is confirmed from the server side by the user id it recorded.
            await(() -> server.getAuthenticatedUids().contains(me.getUserId()));

            byte[] hello = "{\"action\":\"app/hello\"}".getBytes(StandardCharsets.UTF_8);
            // Sends a JSON packet with a fresh serial number from SnGen; only its action is
            // checked on the server.
            PuddingLongConnManager.getInstance().sendPacket(new Packet(SnGen.getSn(), (byte) 3, Packet.FORMAT_JSON, hello));
            await(() -> server.getReceived().size() == 1);
            assertEquals("app/hello", server.getReceived().get(0).getAction());

            Application app = (Application) context;
            // Drains the queue of started services so the check below sees only the one the push
            // starts. The body is empty because getNextStartedService removes each entry it
            // returns.
            while (shadowOf(app).getNextStartedService() != null) {
                // the services the app's start opened
            }
            long sn = server.push("{\"action\":\"push/message\",\"text\":\"hi\"}");
            await(() -> shadowOf(app).peekNextStartedService() != null);
            Intent routed = shadowOf(app).getNextStartedService();
            assertEquals(taker, routed.getComponent());
            // The routed intent carries the pushed packet under "data", and its id must equal the
            // serial that push returned.
            assertEquals(sn, routed.<Packet>getParcelableExtra("data").getId());

            // one that no component takes is answered with a PUSH_SYN
            long unwanted = server.push("{\"action\":\"push/unknown\"}");
            // The sync reply is the second packet the server has received, after the hello.
            await(() -> server.getReceived().size() == 2);
            JSONObject syn = new JSONObject(server.getReceived().get(1).getContentString());
            assertEquals(unwanted, syn.getLong("id"));
            // The reply names the refused push by its id and carries code -9999.
            assertEquals(-9999, syn.getInt("code"));
        } finally {
            PuddingLongConnManager.getInstance().closeLongConn();
            server.stop();
        }
    }
}
