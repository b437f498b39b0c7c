/*
 * Follows the near-TTS screen, opened from the home page's bottom button. While the screen is
 * open, the robot in the test cloud carries a nearTts mark holding the user's id. Tapping a topic
 * tag and sending typed text each add one entry to the robot's said list. The typed text is still
 * in the history after the screen is destroyed and rebuilt. The tag helper finds a topic tag on
 * the screen by its exact text.
 */
package com.minonix.puddingplus.neartts.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class NearTTSActivityTest extends CloudTestCase {

    /** The tag of a topic item on the screen, or null. */
    private static View tag(NearTTSActivity tts, String item) {
        // Only the odd children of ll_topics are walked, each read as a group of text tags. The
        // even children are skipped, so the loop relies on the layout alternating between another
        // view and a tag group. It returns the first tag whose text equals item.
        ViewGroup topics = (ViewGroup) tts.findViewById(R.id.ll_topics);
        for (int i = 1; i < topics.getChildCount(); i += 2) {
            ViewGroup tags = (ViewGroup) topics.getChildAt(i);
            for (int j = 0; j < tags.getChildCount(); j++) {
                if (item.equals(((TextView) tags.getChildAt(j)).getText().toString())) {
                    return tags.getChildAt(j);
                }
            }
        }
        return null;
    }

    @Test
    public void homeOpensNearTtsWhichSendsTopicsAndTextToTheRobotAndKeepsTheHistory() throws Exception {
        String uid = signIn("13800001001").getUserId();
        bindRobot("pd1001");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.homepage_bottom_ll1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NearTTSActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<NearTTSActivity> screen = Robolectric.buildActivity(NearTTSActivity.class, next).setup();
        NearTTSActivity tts = screen.get();
        // Waits for both the tag list and the cloud's nearTts mark, which must hold the signed-in
        // user's id.
        await(() -> tag(tts, "Good morning!") != null && cloud.getState().robotState("pd1001").has("nearTts"));
        assertEquals(uid, cloud.getState().robotState("pd1001").get("nearTts").getAsString());
        tag(tts, "Good morning!").performClick();
        // The said list grows by one per send. A topic tag reaches the robot as its text prefixed
        // with Greetings, as the list check below shows.
        await(() -> cloud.getState().said("pd1001").size() == 1);

        EditText input = (EditText) tts.findViewById(R.id.btn_tts_input);
        input.setText("Hello Pudding");
        // The keyboard's send action is simulated directly on the field; no button is tapped.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> cloud.getState().said("pd1001").size() == 2);
        assertEquals(Arrays.asList("Greetings Good morning!", "Hello Pudding"), cloud.getState().said("pd1001"));
        ViewGroup history = (ViewGroup) tts.findViewById(R.id.tts_his_view);
        await(() -> history.getChildCount() == 1);

        // Taking the activity through pause, stop and destroy clears the robot's nearTts mark,
        // which the next wait checks.
        screen.pause().stop().destroy();
        await(() -> !cloud.getState().robotState("pd1001").has("nearTts"));
        // A new activity from the same intent must show one history row with the typed text and
        // must hide the empty-history label.
        NearTTSActivity again = Robolectric.buildActivity(NearTTSActivity.class, next).setup().get();
        ViewGroup kept = (ViewGroup) again.findViewById(R.id.tts_his_view);
        assertEquals(1, kept.getChildCount());
        assertEquals("Hello Pudding", ((TextView) kept.findViewById(R.id.tts_content_history)).getText().toString());
        assertFalse(again.findViewById(R.id.tv_his_empty).isShown());
    }
}
