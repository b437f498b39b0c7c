/*
 * Opens the growth plan screen for a freshly bound robot. It checks that the bar row, the radar
 * chart and the description follow the chosen lesson. It also checks that a resource of the chosen
 * lesson starts the play page. The titles and labels asserted are the values the test cloud serves
 * for this account.
 */
package com.minonix.puddingplus.growthplan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.RadarChart;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.playlist.ui.activity.PlayPageActivity;

import org.junit.Test;

public class GrowthPlanActivityTest extends CloudTestCase {

    @Test
    public void eachModuleShowsItsRadarChartAndResources() throws Exception {
        signIn("13800000821");
        bindRobot("plus-plan-1");
        GrowthPlanActivity plan = launch(GrowthPlanActivity::launch, GrowthPlanActivity.class);
        LinearLayout bars = (LinearLayout) plan.findViewById(R.id.bar_chart_item_layout);
        TextView description = (TextView) plan.findViewById(R.id.tv_radar_tes);
        // a bar for each of the stand-in's two lessons, the first one chosen
        await(() -> bars.getChildCount() == 2);
        // The first bar is chosen on load, so its title shows before any click.
        assertEquals("Learn Colours", description.getText().toString());
        RadarChart chart = (RadarChart) plan.findViewById(R.id.radarchart);
        // The first axis label of the radar chart's data.
        assertEquals("Words", chart.getData().getXVals().get(0));

        bars.getChildAt(1).performClick();
        // The description is asserted right after the click with no await, so switching lessons
        // must update it synchronously.
        assertEquals("Learn Animals", description.getText().toString());
        ((LinearLayout) plan.findViewById(R.id.ll_resource)).getChildAt(0).performClick();
        // The first resource row of the chosen lesson must lead to the play page.
        Intent next = shadowOf(plan).getNextStartedActivity();
        assertEquals(PlayPageActivity.class.getName(), next.getComponent().getClassName());
    }
}
