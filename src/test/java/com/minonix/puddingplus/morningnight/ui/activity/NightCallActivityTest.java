/*
 * Covers the bedtime screen, opened from its home tile. The test starts the screen's song on the
 * robot and reads the result back from the robot's state in the test cloud, then adds a one-time
 * alarm and edits it across reopened screens. The playinfo helper reads that state's playinfo
 * object, where the status and the content title are checked.
 */
package com.minonix.puddingplus.morningnight.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.view.SelectTimeView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NightCallActivityTest extends AlarmTestCase {

    /**
     * The test treats a visible play/status button as the sign that the screen has loaded its
     * song.
     */
    private NightCallActivity open(Intent intent) throws Exception {
        NightCallActivity night = Robolectric.buildActivity(NightCallActivity.class, intent).setup().get();
        await(() -> night.findViewById(R.id.im_play_status).isShown());
        return night;
    }

    @Test
    public void homeTileOpensBedtimeWhichPlaysItsSongAndWhoseOneTimeAlarmIsAddedAndEdited() throws Exception {
        signIn("13800001004");
        bindRobot("pd1004");
        Intent intent = tapHomeTile("Bedtime");
        assertEquals(NightCallActivity.class.getName(), intent.getComponent().getClassName());
        NightCallActivity night = open(intent);
        assertEquals("《Twinkle Twinkle》", text(night, R.id.tv_title));
        night.findViewById(R.id.im_play_status).performClick();
        // Playing is checked on the cloud side: the robot's playinfo status turns to start, and
        // its content title is the screen's title without the brackets.
        await(() -> "start".equals(playinfo("pd1004").get("status").getAsString()));
        assertEquals("Twinkle Twinkle", playinfo("pd1004").getAsJsonObject("extras").getAsJsonObject("content")
                .get("title").getAsString());

        ChildrenSettingWakeUpActivity alarm = openAlarm(night, R.id.rl_no_wake_up);
        // The new alarm is switched to one time before 21:00 is picked, so the summary shows a
        // day-and-month date rather than weekdays.
        alarm.findViewById(R.id.rl_one_times).performClick();
        ((SelectTimeView) alarm.findViewById(R.id.select_time)).setCurrentItem(21, 0);
        closeAlarm(night, alarm, R.id.butn_right);
        assertTrue(night.findViewById(R.id.rl_has_wake_up).isShown());
        assertEquals("21:00", text(night, R.id.tv_alarm_time));
        // The label is also passed as the message, so a failed match prints the actual text.
        assertTrue(text(night, R.id.tv_week), text(night, R.id.tv_week).matches("\\d+月\\d+日"));

        NightCallActivity again = open(intent);
        assertEquals("21:00", text(again, R.id.tv_alarm_time));
        alarm = openAlarm(again, R.id.rl_has_wake_up);
        // The reopened settings screen must show the one-time box ticked, so the kind of alarm is
        // kept along with its time.
        assertTrue(((CheckBox) alarm.findViewById(R.id.checkbox_onetime)).isChecked());
        ((SelectTimeView) alarm.findViewById(R.id.select_time)).setCurrentItem(20, 30);
        closeAlarm(again, alarm, R.id.butn_right);
        assertEquals("20:30", text(again, R.id.tv_alarm_time));
        // A third screen built from the same intent confirms that the 20:30 edit was kept.
        assertEquals("20:30", text(open(intent), R.id.tv_alarm_time));
    }

    private JsonObject playinfo(String robot) {
        return cloud.getState().robotState(robot).getAsJsonObject("playinfo");
    }
}
