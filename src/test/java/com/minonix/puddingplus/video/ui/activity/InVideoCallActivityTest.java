package com.minonix.puddingplus.video.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.push.service.PuddingPushControllerService;
import com.minonix.puddingplus.video.VideoTestCase;
import com.minonix.puddingplus.video.ui.manager.PuddingVideoManager;
import com.minonix.video.media.VideoCall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class InVideoCallActivityTest extends VideoTestCase {

    /** The robot calls: its push (mt 2008) reaches the app as the push receiver hands it on. */
    private InVideoCallActivity ringing() {
        Intent push = new Intent(context, PuddingPushControllerService.class).putExtra("EXTRA_PUSH_MSG_CONTENT",
                "{\"type\":-1,\"mt\":2008,\"mcid\":\"" + robot + "\",\"aps\":{\"content\":\"\"}}");
        Robolectric.buildIntentService(PuddingPushControllerService.class, push).handleIntent();
        startServices();
        idle(500);
        Intent incoming = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InVideoCallActivity.class.getName(), incoming.getComponent().getClassName());
        return open(InVideoCallActivity.class, incoming);
    }

    @Test
    public void robotCallsAndAnsweringOpensTheVideoCall() {
        InVideoCallActivity call = ringing();
        assertEquals(call.getString(R.string.in_video_call_caller, "pdvideo1"),
                ((TextView) call.findViewById(R.id.tv_caller)).getText().toString());
        click(call, R.id.btn_answer);
        assertTrue(call.isFinishing());
        openVideo(shadowOf(call).getNextStartedActivity());
        assertTrue(PuddingVideoManager.getInstance().isCallEnabled());
    }

    @Test
    public void callTheRobotGivesUpClosesTheCallScreen() {
        InVideoCallActivity call = ringing();
        VideoCall.cancelIncomingCall();
        idle(500);
        assertTrue(call.isFinishing());
    }
}
