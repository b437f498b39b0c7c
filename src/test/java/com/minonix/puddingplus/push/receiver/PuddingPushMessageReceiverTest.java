/*
 * Checks the push receiver with messages delivered through the push library's PushManager. While
 * logged out, a bind is still kept, but a message starts no controller service. After sign-in, the
 * video service starts, which the test takes as the cloud having taken the channel id. A message
 * is then handed to PuddingPushControllerService with its raw text.
 */
package com.minonix.puddingplus.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.push.PuddingPushConstant;
import com.minonix.puddingplus.push.helper.PuddingPushHelper;
import com.minonix.puddingplus.push.service.PuddingPushControllerService;
import com.minonix.puddingplus.video.ui.service.PuddingVideoService;

import org.junit.Test;

public class PuddingPushMessageReceiverTest extends CloudTestCase {

    @Test
    public void bindIsKeptAndSentToTheCloudAndMessagesReachTheControllerOnlyWhenLoggedIn() throws Exception {
        PuddingPushHelper.getInstance().startPush();
        await(() -> PuddingPushMessageReceiver.hasBind(context));
        // PushManager accepts the message even while logged out; after idling, no controller
        // service has been started, so the message was dropped.
        assertTrue(PushManager.deliverMessage(context, "{\"type\":1}", null));
        idle(0);
        assertNull("logged out: dropped", startedService(PuddingPushControllerService.class));

        signIn("13800001201");
        PuddingPushHelper.getInstance().startPush();
        // the video service starts once the cloud has taken the channel id
        await(() -> startedService(PuddingVideoService.class) != null);
        assertTrue(PuddingPushConstant.BaiduBindData.getChannelId().length() > 0);

        // The message text arrives unchanged in the service intent's EXTRA_PUSH_MSG_CONTENT extra.
        PushManager.deliverMessage(context, "{\"type\":1}", null);
        idle(0);
        Intent controller = startedService(PuddingPushControllerService.class);
        assertEquals("{\"type\":1}", controller.getStringExtra("EXTRA_PUSH_MSG_CONTENT"));
    }
}
