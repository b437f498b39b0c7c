package com.minonix.puddingplus.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushManager;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.push.PuddingPushConstant;
import com.minonix.puddingplus.push.helper.PuddingPushHelper;
import com.minonix.puddingplus.push.service.PuddingPushControllerService;
import com.minonix.puddingplus.video.ui.service.PuddingVideoService;

import org.junit.Test;

public class PuddingPushMessageReceiverTest extends CloudTestCase {

    /** The next service started of the class, skipping others. */
    private Intent nextStarted(Class<?> service) {
        Application app = (Application) context;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void bindIsKeptAndSentToTheCloudAndMessagesReachTheControllerOnlyWhenLoggedIn() throws Exception {
        PuddingPushHelper.getInstance().startPush();
        await(() -> PuddingPushMessageReceiver.hasBind(context));
        assertTrue(PushManager.deliverMessage(context, "{\"type\":1}", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("logged out: dropped", nextStarted(PuddingPushControllerService.class));

        signIn("13800001201");
        PuddingPushHelper.getInstance().startPush();
        // the video service starts once the cloud has taken the channel id
        await(() -> nextStarted(PuddingVideoService.class) != null);
        assertTrue(PuddingPushConstant.BaiduBindData.getChannelId().length() > 0);

        PushManager.deliverMessage(context, "{\"type\":1}", null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent controller = nextStarted(PuddingPushControllerService.class);
        assertEquals("{\"type\":1}", controller.getStringExtra("EXTRA_PUSH_MSG_CONTENT"));
    }
}
