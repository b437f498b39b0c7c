/*
 * Two tests cover the lesson screens. The first opens the lesson list and follows the first lesson
 * into its detail, whose rows are its words and sentence. The second opens course 301 directly,
 * taps the start button, and checks the success toast and the robot's play state as the test cloud
 * records it.
 */
package com.minonix.puddingplus.lesson.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LessonActivityTest extends CloudTestCase {

    @Test
    public void lessonListOpensTheLessonDetail() throws Exception {
        signIn("13800000801");
        bindRobot("plus-lesson-1");
        LessonActivity lessons = launch(LessonActivity::launch, LessonActivity.class);
        ListView list = (ListView) lessons.findViewById(R.id.list);
        // The lesson list must show two lessons before one is clicked.
        await(() -> list.getAdapter().getCount() == 2);

        // Position 0 with a null view opens the first lesson.
        list.performItemClick(null, 0, 0);
        LessonDetailActivity detail = follow(lessons, LessonDetailActivity.class);
        ListView rows = (ListView) detail.findViewById(R.id.list);
        // the stand-in's first lesson: three words and a sentence
        await(() -> rows.getAdapter().getCount() == 4);
        // The first row's item is the plain word string.
        assertEquals("red", rows.getAdapter().getItem(0));
    }

    @Test
    public void startingACoursePlaysItOnTheRobot() throws Exception {
        signIn("13800000802");
        bindRobot("plus-lesson-2");
        // The launch helper is given a lambda that opens course 301 directly instead of going
        // through the lesson list.
        CourseDetailsActivity course = launch(home -> CourseDetailsActivity.launch(home, 301),
                CourseDetailsActivity.class);
        RecyclerView rows = (RecyclerView) course.findViewById(R.id.recycle_view);
        // The start button is only clicked after more than two rows have arrived.
        await(() -> rows.getAdapter().getItemCount() > 2);

        course.findViewById(R.id.star_play_course).performClick();
        await(() -> ShadowToast.showedToast(course.getString(R.string.start_lesson)));
        // The check reads the robot's state on the cloud side, so it proves that the start reached
        // the robot and not just the toast.
        JsonObject playing = cloud.getState().robotState("plus-lesson-2").getAsJsonObject("playinfo");
        assertEquals("lesson", playing.get("type").getAsString());
        assertEquals("start", playing.get("status").getAsString());
    }
}
