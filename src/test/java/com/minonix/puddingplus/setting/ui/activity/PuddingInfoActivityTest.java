package com.minonix.puddingplus.setting.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minonix.puddingplus.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PuddingInfoActivityTest extends ScreenTestCase {

    @Test
    public void listsWhatTheRobotReports() throws Exception {
        signIn("13800000001");
        bindRobot("pd-1");
        SettingNomalActivity settings = Robolectric.buildActivity(SettingNomalActivity.class).setup().get();
        settings.findViewById(R.id.layout_master_info).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        PuddingInfoActivity info = Robolectric.buildActivity(PuddingInfoActivity.class, intent).setup().get();

        LinearLayout rows = info.findViewById(R.id.ll_info_container);
        await(() -> rows.getChildCount() > 0);
        View first = rows.getChildAt(0);
        assertEquals("id", ((TextView) first.findViewById(R.id.tv_info_name)).getText().toString());
        assertEquals("pd-1", ((TextView) first.findViewById(R.id.tv_info_value)).getText().toString());
    }
}
