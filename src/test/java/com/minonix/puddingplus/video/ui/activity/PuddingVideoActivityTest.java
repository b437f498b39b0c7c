/*
 * Exercises the live video screen. One test enters from the home page and walks the controls in
 * turn: mute, a snapshot that lands in the gallery, a 1.5-second recording, a drag on the head
 * controller, calling on and off, then back. Each step is checked on PuddingVideoManager, local
 * files or the cloud's robot state. The other test checks the hang-up on leaving: paused, the
 * screen is still connected at 9 seconds and has hung up by 10.5, and resuming reconnects within 2
 * seconds.
 */
package com.minonix.puddingplus.video.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.minonix.puddingplus.AppConfig;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.gallery.helper.MinonixGalleryHepler;
import com.minonix.puddingplus.gallery.ui.activity.PuddingGalleryActivity;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;
import com.minonix.puddingplus.video.VideoTestCase;
import com.minonix.puddingplus.video.ui.manager.PuddingVideoManager;
import com.minonix.puddingplus.video.ui.service.PuddingVideoService;

import org.junit.Test;

import java.io.File;

public class PuddingVideoActivityTest extends VideoTestCase {

    /**
     * Sends one touch at x, centred vertically, with down time and event time both now and no meta
     * state.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void fromHomeConnectsMutesSnapsRecordsRotatesCallsAndHangsUp() throws Exception {
        HomePageActivity home = open(HomePageActivity.class, null);
        runService(PuddingVideoService.class);
        home.findViewById(R.id.homepage_bottom_ll2).performClick();
        PuddingVideoActivity video = openVideo(shadowOf(home).getNextStartedActivity());
        PuddingVideoManager engine = PuddingVideoManager.getInstance();

        click(video, R.id.btn_video_volume);
        assertTrue(engine.isMute());

        click(video, R.id.btn_video_snapshot);
        await(() -> !MinonixGalleryHepler.getInstance().loadLocalGallery().isEmpty());
        click(video, R.id.btn_video_snapshot_thumbnail);
        assertEquals(PuddingGalleryActivity.class.getName(),
                shadowOf(video).getNextStartedActivity().getComponent().getClassName());

        click(video, R.id.btn_video_record);
        idle(1500);
        click(video, R.id.btn_video_record);
        // Only names ending in .mp4 pass the filter, and exactly one non-empty recording must be
        // there.
        File[] records = new File(AppConfig.VIDEO_RECORD_CACHE_DIR).listFiles((dir, name) -> name.endsWith(".mp4"));
        assertTrue(records.length == 1 && records[0].length() > 0);

        View cloudController = video.findViewById(R.id.cloudController);
        // Drags from the middle a full view width to the right, which should leave a positive head
        // angle in the cloud's state for the robot.
        float middle = cloudController.getWidth() / 2f;
        touch(cloudController, MotionEvent.ACTION_DOWN, middle);
        touch(cloudController, MotionEvent.ACTION_MOVE, middle + cloudController.getWidth());
        touch(cloudController, MotionEvent.ACTION_UP, middle + cloudController.getWidth());
        await(() -> cloud.getState().robotState(robot).has("angle"));
        assertTrue(cloud.getState().robotState(robot).get("angle").getAsInt() > 0);

        click(video, R.id.btn_video_call);
        assertTrue(engine.isCallEnabled());
        // The same button toggles calling back off.
        click(video, R.id.btn_video_call);
        assertFalse(engine.isCallEnabled());
        click(video, R.id.fragment_video_back);
        assertTrue(video.isFinishing());
    }

    @Test
    public void leavingTheScreenHangsUpAfterTenSecondsAndComingBackReconnects() {
        PuddingVideoActivity video = openVideo(new Intent(context, PuddingVideoActivity.class));
        controller(video).pause();
        // Nine seconds paused is still under the ten-second hang-up; the next 1.5 seconds pass it.
        idle(9000);
        assertTrue(video.isVideoConnected());
        idle(1500);
        assertFalse(video.isVideoConnected());

        controller(video).resume();
        idle(2000);
        assertTrue(video.isVideoConnected());
    }
}
