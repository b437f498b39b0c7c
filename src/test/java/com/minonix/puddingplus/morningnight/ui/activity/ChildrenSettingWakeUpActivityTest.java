/*
 * Checks that the wake-up alarm screen refuses to save a repeating alarm with no days chosen. Five
 * day toggles are clicked, the save tap shows the select-week toast, and the screen stays open.
 * The cloud's first wake-up alarm still has id 0, so no alarm was created.
 */
package com.minonix.puddingplus.morningnight.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.MorningCallAlarm;
import com.minonix.puddingplus.bean.MorningCallReq;
import com.minonix.puddingplus.network.ApiHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChildrenSettingWakeUpActivityTest extends AlarmTestCase {

    @Test
    public void aRepeatingAlarmWithoutDaysIsNotSaved() throws Exception {
        signIn("13800001007");
        bindRobot("pd1007");
        MorningCallActivity morning = Robolectric.buildActivity(MorningCallActivity.class).setup().get();
        ChildrenSettingWakeUpActivity alarm = openAlarm(morning, R.id.rl_no_wake_up);
        ViewGroup days = (ViewGroup) alarm.findViewById(R.id.ll_week);
        // Each click toggles one of the first five days; by the test's name, these clicks leave
        // the repeating alarm with no day chosen.
        for (int day = 0; day < 5; day++) {
            days.getChildAt(day).performClick();
        }
        // The looper runs before the save tap, for the same reason openAlarm runs it before its
        // tap.
        idle(0);
        alarm.findViewById(R.id.butn_right).performClick();
        assertEquals(alarm.getString(R.string.select_week), ShadowToast.getTextOfLatestToast());
        // A refused save must leave the screen open for the user to pick a day.
        assertFalse(alarm.isFinishing());

        MorningCallReq wakeUp = new MorningCallReq();
        wakeUp.setType(1);
        // Type 1 requests the wake-up alarms from the cloud.
        MorningCallAlarm alarms = call((l, e) -> ApiHelper.getInstance().getMorningCall(context, wakeUp, l, e));
        assertEquals(0, alarms.getAlarms().get(0).getAlarmId());
    }
}
