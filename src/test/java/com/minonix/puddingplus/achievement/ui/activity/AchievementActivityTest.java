/*
 * Checks the achievement screen before and after a lesson is played. With no lessons, it shows the
 * empty layout and its message. After the cloud records one lesson, the list fills with rows from
 * that lesson. The test then opens the words detail from one row and checks the words the lesson
 * taught.
 */
package com.minonix.puddingplus.achievement.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.CourseInfoReq;
import com.minonix.puddingplus.network.ApiHelper;

import org.junit.Test;

public class AchievementActivityTest extends CloudTestCase {

    private static AchievementActivity open() throws Exception {
        // Goes through the activity's own static launch method, so the screen starts from the same
        // entry point the app uses.
        return launch(AchievementActivity::launch, AchievementActivity.class);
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
        // The lesson is recorded straight through the API, and the screen is opened again
        // afterwards, so the new achievements can only come from the cloud.
        CloudTestCase.<Object>call((l, e) -> ApiHelper.getInstance().playLesson(context, lesson, l, e));
        AchievementActivity screen = open();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recycle_view);
        await(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, screen.findViewById(R.id.empty_layout).getVisibility());
        // the lesson's song of two minutes was listened to
        assertNotNull(row(rows, screen.getString(R.string.study_listen_count, "2min")));

        // the head, a spacer, then the title of the words learned, which opens them
        RecyclerView.ViewHolder words = rows.getAdapter().createViewHolder(rows, 1);
        // A holder of view type 1 is bound by hand to adapter position 2, so the click lands on a
        // view bound to that item even if the list has not laid it out.
        rows.getAdapter().bindViewHolder(words, 2);
        words.itemView.performClick();
        AchievementDetailActivity detail = follow(screen, AchievementDetailActivity.class);
        ListView learned = (ListView) detail.findViewById(R.id.list);
        // Three learned words are expected, and the first one is checked by its text.
        await(() -> learned.getAdapter().getCount() == 3);
        assertEquals("red", learned.getAdapter().getItem(0));
    }
}
