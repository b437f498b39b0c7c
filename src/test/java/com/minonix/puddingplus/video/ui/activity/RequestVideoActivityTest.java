package com.minonix.puddingplus.video.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.push.service.PuddingPushControllerService;
import com.minonix.puddingplus.video.VideoTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RequestVideoActivityTest extends VideoTestCase {

    @Test
    public void askedToWatchOpensTheRobotsVideo() throws Exception {
        String asking = robot;
        AccountUtil.setCurrentMasterId(bindRobot("pdvideo2").getId());
        Intent push = new Intent(context, PuddingPushControllerService.class).putExtra("EXTRA_PUSH_MSG_CONTENT",
                "{\"type\":-1,\"mt\":2003,\"mcid\":\"" + asking + "\",\"aps\":{\"content\":\"Come and see me\"}}");
        Robolectric.buildIntentService(PuddingPushControllerService.class, push).handleIntent();
        RequestVideoActivity ask = open(RequestVideoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Come and see me", ((TextView) ask.findViewById(R.id.tv_request_title)).getText().toString());

        click(ask, R.id.btn_watch);
        openVideo(shadowOf(ask).getNextStartedActivity());
        assertEquals(asking, AccountUtil.getCurrentMasterId());
    }
}
