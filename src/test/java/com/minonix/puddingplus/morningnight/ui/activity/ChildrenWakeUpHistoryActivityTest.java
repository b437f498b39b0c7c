/*
 * Plays the wake-up song on the robot from the wake-up screen. It then checks that the history
 * screen lists that song, and that the heart toggles its favourite flag both on screen and after
 * history is reopened. Playing the song again from history must add a second row. openHistory
 * opens a fresh history screen from the right button and waits for the expected row count. row
 * reads the first row's data item. tapHeart clicks the heart in the first row's view.
 */
package com.minonix.puddingplus.morningnight.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.ChildrenMusicHistoryData;
import com.minonix.puddingplus.morningnight.ui.adapter.MorningCallPageAdapter;
import com.minonix.puddingplus.playlist.ui.activity.PlayPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChildrenWakeUpHistoryActivityTest extends AlarmTestCase {

    private ChildrenWakeUpHistoryActivity openHistory(MorningCallActivity morning, int rows) throws Exception {
        morning.findViewById(R.id.im_right).performClick();
        ChildrenWakeUpHistoryActivity history = follow(morning, ChildrenWakeUpHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.list);
        // The awaited count guards callers that read row 0 right after the screen opens.
        await(() -> list.getCount() == rows);
        return history;
    }

    private static ChildrenMusicHistoryData row(ChildrenWakeUpHistoryActivity history) {
        return (ChildrenMusicHistoryData) ((ListView) history.findViewById(R.id.list)).getItemAtPosition(0);
    }

    private static void tapHeart(ChildrenWakeUpHistoryActivity history) {
        ListView list = (ListView) history.findViewById(R.id.list);
        // populateItems lays out the list's child views so that getChildAt(0) returns a row to
        // click.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.im_collection).performClick();
    }

    @Test
    public void historyListsTheSongTheRobotPlayedTogglesItsFavouriteAndPlaysItAgain() throws Exception {
        signIn("13800001005");
        bindRobot("pd1005");
        // The wake-up screen is started with the intent that tapping the home tile produced.
        MorningCallActivity morning = Robolectric.buildActivity(MorningCallActivity.class,
                tapHomeTile("Wake-up call")).setup().get();
        ViewPager pages = (ViewPager) morning.findViewById(R.id.viewpage);
        // A positive srcid on the first page means the song data has loaded, so the try button has
        // something to play.
        await(() -> ((MorningCallPageAdapter) pages.getAdapter()).getItem(0).getSrcid() > 0);
        pages.findViewById(R.id.ll_try).performClick();
        // The try tap counts only once the robot's play status on the cloud reads start.
        await(() -> cloud.getState().robotState("pd1005").getAsJsonObject("playinfo").get("status").getAsString()
                .equals("start"));

        ChildrenWakeUpHistoryActivity history = openHistory(morning, 1);
        assertEquals("Good Morning Song", row(history).getTitle());
        assertFalse(row(history).isFavoride());
        tapHeart(history);
        await(() -> row(history).isFavoride());
        // A freshly opened history screen must show the flag too, so the change was stored on the
        // cloud.
        assertTrue(row(openHistory(morning, 1)).isFavoride());
        tapHeart(history);
        await(() -> !row(history).isFavoride());
        assertFalse(row(openHistory(morning, 1)).isFavoride());

        ListView list = (ListView) history.findViewById(R.id.list);
        shadowOf(list).performItemClick(0);
        // Clicking the row must open the play page.
        follow(history, PlayPageActivity.class);
        // Playing the song from history is itself recorded, so history now shows two rows.
        openHistory(morning, 2);
    }
}
