package com.minonix.puddingplus.achievement.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.CourseInfoReq;
import com.minonix.puddingplus.network.ApiHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AchievementActivityTest extends CloudTestCase {

    private AchievementActivity open() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AchievementActivity.launch(home);
        return Robolectric.buildActivity(AchievementActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void achievementsShowWhatTheLessonsTaught() throws Exception {
        signIn("13800000831");
        bindRobot("plus-score-1");
        AchievementActivity nothingYet = open();
        TextView message = (TextView) nothingYet.findViewById(R.id.error_msg);
        await(() -> nothingYet.getString(R.string.achievement_empty).equals(message.getText().toString()));
        assertEquals(View.VISIBLE, nothingYet.findViewById(R.id.empty_layout).getVisibility());

        CourseInfoReq lesson = new CourseInfoReq();
        lesson.setId(301);
        CloudTestCase.<Object>call((l, e) -> ApiHelper.getInstance().playLesson(context, lesson, l, e));
        AchievementActivity screen = open();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recycle_view);
        await(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, screen.findViewById(R.id.empty_layout).getVisibility());

        // the head, a spacer, then the title of the words learned, which opens them
        RecyclerView.ViewHolder words = rows.getAdapter().createViewHolder(rows, 1);
        rows.getAdapter().bindViewHolder(words, 2);
        words.itemView.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        AchievementDetailActivity detail = Robolectric.buildActivity(AchievementDetailActivity.class, next)
                .setup().get();
        ListView learned = (ListView) detail.findViewById(R.id.list);
        await(() -> learned.getAdapter().getCount() == 3);
        assertEquals("red", learned.getAdapter().getItem(0));
    }
}
