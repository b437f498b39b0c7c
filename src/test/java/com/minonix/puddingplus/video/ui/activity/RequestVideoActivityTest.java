/*
 * Checks a watch request from a robot that is not the current one. A second robot is made current,
 * then a push with mt 2003 from the first carries the request text, which the request screen
 * shows. Choosing to watch opens the video and switches the current master back to the asking
 * robot.
 */
package com.minonix.puddingplus.video.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.video.VideoTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RequestVideoActivityTest extends VideoTestCase {

    @Test
    public void askedToWatchOpensTheRobotsVideo() throws Exception {
        String asking = robot;
        AccountUtil.setCurrentMasterId(bindRobot("pdvideo2").getId());
        push("{\"type\":-1,\"mt\":2003,\"mcid\":\"" + asking + "\",\"aps\":{\"content\":\"Come and see me\"}}");
        Application app = RuntimeEnvironment.getApplication();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        RequestVideoActivity ask = open(RequestVideoActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("Come and see me", ((TextView) ask.findViewById(R.id.tv_request_title)).getText().toString());

        click(ask, R.id.btn_watch);
        openVideo(shadowOf(ask).getNextStartedActivity());
        assertEquals(asking, AccountUtil.getCurrentMasterId());
    }
}
