/*
 * Drives the wake-up call screen end to end against the test cloud. A signed-in account with a
 * bound robot taps the home tile, then adds, edits and deletes a weekly alarm through the alarm
 * settings screen, and the summary rows are checked after each step. Each reopening builds a fresh
 * activity from the same intent, so anything it shows was kept outside the earlier activity.
 */
package com.minonix.puddingplus.morningnight.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.view.SelectTimeView;
import com.minonix.puddingplus.morningnight.ui.adapter.MorningCallPageAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MorningCallActivityTest extends AlarmTestCase {

    /**
     * Builds and starts a fresh activity, then waits until the first item of the view pager's
     * adapter has a positive getSrcid value. The alarm rows are only read after that wait.
     */
    private MorningCallActivity open(Intent intent) throws Exception {
        MorningCallActivity morning = Robolectric.buildActivity(MorningCallActivity.class, intent).setup().get();
        ViewPager pages = (ViewPager) morning.findViewById(R.id.viewpage);
        await(() -> ((MorningCallPageAdapter) pages.getAdapter()).getItem(0).getSrcid() > 0);
        return morning;
    }

    @Test
    public void homeTileOpensWakeUpCallWhoseWeeklyAlarmIsAddedEditedAndDeleted() throws Exception {
        signIn("13800001003");
        bindRobot("pd1003");
        Intent intent = tapHomeTile("Wake-up call");
        assertEquals(MorningCallActivity.class.getName(), intent.getComponent().getClassName());
        MorningCallActivity morning = open(intent);
        // A robot with no alarm yet shows the empty row, and a new alarm is opened from that row.
        assertTrue(morning.findViewById(R.id.rl_no_wake_up).isShown());

        // Only the time is picked, 07:30, and the days are left alone, so the label below shows
        // the five days a new alarm starts with.
        ChildrenSettingWakeUpActivity alarm = openAlarm(morning, R.id.rl_no_wake_up);
        ((SelectTimeView) alarm.findViewById(R.id.select_time)).setCurrentItem(7, 30);
        closeAlarm(morning, alarm, R.id.butn_right);
        assertTrue(morning.findViewById(R.id.rl_has_wake_up).isShown());
        assertEquals("07:30", text(morning, R.id.tv_alarm_time));
        assertEquals("周一，二，三，四，五", text(morning, R.id.tv_week));

        // Child 5 of the week row is clicked once, and the label later gains a sixth day, so that
        // click turns one more day on.
        alarm = openAlarm(morning, R.id.rl_has_wake_up);
        ((SelectTimeView) alarm.findViewById(R.id.select_time)).setCurrentItem(8, 0);
        ((ViewGroup) alarm.findViewById(R.id.ll_week)).getChildAt(5).performClick();
        closeAlarm(morning, alarm, R.id.butn_right);
        assertEquals("08:00", text(morning, R.id.tv_alarm_time));

        // The edited time and the six days must still show on a screen built anew from the same
        // intent.
        MorningCallActivity again = open(intent);
        assertTrue(again.findViewById(R.id.rl_has_wake_up).isShown());
        assertEquals("08:00", text(again, R.id.tv_alarm_time));
        assertEquals("周一，二，三，四，五，六", text(again, R.id.tv_week));

        // Deleting from the settings screen brings back the empty row on the open screen and on a
        // newly built one.
        closeAlarm(again, openAlarm(again, R.id.rl_has_wake_up), R.id.ll_delete);
        assertTrue(again.findViewById(R.id.rl_no_wake_up).isShown());
        assertTrue(open(intent).findViewById(R.id.rl_no_wake_up).isShown());
    }
}
