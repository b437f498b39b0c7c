package com.minonix.puddingplus.lesson.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LessonActivityTest extends CloudTestCase {

    @Test
    public void lessonListOpensTheLessonDetail() throws Exception {
        signIn("13800000801");
        bindRobot("plus-lesson-1");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LessonActivity.launch(home);
        LessonActivity lessons = Robolectric.buildActivity(LessonActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = (ListView) lessons.findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() == 2);

        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(lessons).getNextStartedActivity();
        assertEquals(LessonDetailActivity.class.getName(), next.getComponent().getClassName());
        LessonDetailActivity detail = Robolectric.buildActivity(LessonDetailActivity.class, next).setup().get();
        ListView rows = (ListView) detail.findViewById(R.id.list);
        // the stand-in's first lesson: three words and a sentence
        await(() -> rows.getAdapter().getCount() == 4);
        assertEquals("red", rows.getAdapter().getItem(0));
    }

    @Test
    public void startingACoursePlaysItOnTheRobot() throws Exception {
        signIn("13800000802");
        bindRobot("plus-lesson-2");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CourseDetailsActivity.launch(home, 301);
        CourseDetailsActivity course = Robolectric.buildActivity(CourseDetailsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = (RecyclerView) course.findViewById(R.id.recycle_view);
        await(() -> rows.getAdapter().getItemCount() > 2);

        course.findViewById(R.id.star_play_course).performClick();
        await(() -> ShadowToast.showedToast(course.getString(R.string.start_lesson)));
        JsonObject playing = cloud.getState().robotState("plus-lesson-2").getAsJsonObject("playinfo");
        assertEquals("lesson", playing.get("type").getAsString());
        assertEquals("start", playing.get("status").getAsString());
    }
}
