/*
 * Picks the NANNAN voice on the robot's sound screen and checks that its mark is set and that the
 * cloud stores the timbre.
 */
package com.minonix.puddingplus.setting.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.network.ApiHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingSoundActivityTest extends CloudTestCase {

    @Test
    public void choosesTheRobotsVoice() throws Exception {
        signIn("13800000001");
        bindRobot("pd-1");
        SettingNomalActivity settings = Robolectric.buildActivity(SettingNomalActivity.class).setup().get();
        settings.findViewById(R.id.layout_master_sound).performClick();
        SettingSoundActivity sound = follow(settings, SettingSoundActivity.class);

        View nannan = sound.findViewById(R.id.im_check_nannan);
        assertFalse(nannan.isSelected());
        sound.findViewById(R.id.layout_sound_nannan).performClick();
        // Waits for the check mark rather than asserting at once, so a mark set after a delay
        // still passes.
        await(nannan::isSelected);

        JuanReqData req = new JuanReqData();
        // The request names no robot, yet the answer is expected to be the one just bound.
        MasterDetail robot = call((l, e) -> ApiHelper.getInstance().getMasterDetail(context, req, l, e));
        assertEquals("NANNAN", robot.getTimbre());
    }
}
