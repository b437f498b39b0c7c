package com.minonix.puddingplus.morningnight.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Opens the wake-up and bedtime screens as the home screen does, and sets alarms through the alarm screen. */
public abstract class AlarmTestCase extends CloudTestCase {
    private Intent alarmRequest;

    /** Taps the tile with this title in the home screen's module grid; answers the screen it opens. */
    protected Intent tapHomeTile(String title) throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        await(() -> row(home.findViewById(R.id.recycle_view), title) != null);
        row(home.findViewById(R.id.recycle_view), title).findViewById(R.id.im_icon).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Taps the alarm row of the screen and opens the alarm screen it asks for. (Before each tap the
     * looper runs, as between two real taps: ButterKnife takes one click per frame.)
     */
    protected ChildrenSettingWakeUpActivity openAlarm(Activity screen, int rowId) {
        idle(0);
        screen.findViewById(rowId).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        alarmRequest = request.intent;
        return Robolectric.buildActivity(ChildrenSettingWakeUpActivity.class, alarmRequest).setup().get();
    }

    /** Taps save or delete on the alarm screen and hands its result back to the screen. */
    protected void closeAlarm(Activity screen, ChildrenSettingWakeUpActivity alarm, int buttonId) throws Exception {
        idle(0);
        alarm.findViewById(buttonId).performClick();
        await(alarm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(alarm).getResultCode());
        shadowOf(screen).receiveResult(alarmRequest, Activity.RESULT_OK, shadowOf(alarm).getResultIntent());
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
