/*
 * Covers the robot calling the phone. ringing() sends a push with mt 2008 from the bound robot,
 * runs the video service, and opens the incoming-call screen from the intent it started. One test
 * answers and follows into the video screen with calling on; the other has the caller give up and
 * expects the call screen to finish.
 */
package com.minonix.puddingplus.video.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.video.VideoTestCase;
import com.minonix.puddingplus.video.ui.manager.PuddingVideoManager;
import com.minonix.puddingplus.video.ui.service.PuddingVideoService;
import com.minonix.video.media.VideoCall;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class InVideoCallActivityTest extends VideoTestCase {

    /** The robot calls: its push (mt 2008) starts the video service's incoming call. */
    private InVideoCallActivity ringing() throws Exception {
        // mcid carries the bound robot's id from setup, while the caller label shows its name
        // pdvideo1; the content is empty.
        push("{\"type\":-1,\"mt\":2008,\"mcid\":\"" + robot + "\",\"aps\":{\"content\":\"\"}}");
        runService(PuddingVideoService.class);
        idle(500);
        Intent incoming = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InVideoCallActivity.class.getName(), incoming.getComponent().getClassName());
        return open(InVideoCallActivity.class, incoming);
    }

    @Test
    public void robotCallsAndAnsweringOpensTheVideoCall() throws Exception {
        InVideoCallActivity call = ringing();
        assertEquals(call.getString(R.string.in_video_call_caller, "pdvideo1"),
                ((TextView) call.findViewById(R.id.tv_caller)).getText().toString());
        click(call, R.id.btn_answer);
        assertTrue(call.isFinishing());
        openVideo(shadowOf(call).getNextStartedActivity());
        assertTrue(PuddingVideoManager.getInstance().isCallEnabled());
    }

    @Test
    public void callTheRobotGivesUpClosesTheCallScreen() throws Exception {
        InVideoCallActivity call = ringing();
        // Stands for the robot hanging up before anyone answers.
        VideoCall.cancelIncomingCall();
        idle(500);
        assertTrue(call.isFinishing());
    }
}
