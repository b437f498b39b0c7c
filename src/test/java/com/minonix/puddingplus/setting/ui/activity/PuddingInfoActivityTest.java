/*
 * Opens the robot's info screen from settings and checks that its first row names the field "id"
 * and shows the bound serial, "pd-1".
 */
package com.minonix.puddingplus.setting.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PuddingInfoActivityTest extends CloudTestCase {

    @Test
    public void listsWhatTheRobotReports() throws Exception {
        signIn("13800000001");
        bindRobot("pd-1");
        SettingNomalActivity settings = Robolectric.buildActivity(SettingNomalActivity.class).setup().get();
        settings.findViewById(R.id.layout_master_info).performClick();
        PuddingInfoActivity info = follow(settings, PuddingInfoActivity.class);

        LinearLayout rows = info.findViewById(R.id.ll_info_container);
        // The rows appear only after a wait, so the test waits for at least one before reading
        // any.
        await(() -> rows.getChildCount() > 0);
        View first = rows.getChildAt(0);
        assertEquals("id", ((TextView) first.findViewById(R.id.tv_info_name)).getText().toString());
        assertEquals("pd-1", ((TextView) first.findViewById(R.id.tv_info_value)).getText().toString());
    }
}
