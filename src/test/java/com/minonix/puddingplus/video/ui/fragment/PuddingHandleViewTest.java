/*
 * Drives the control panel under the live video; each test opens the video screen first, taps a
 * tab's button and finds that tab's visible fragment through tab(). Sent text reaches the cloud's
 * record of what the robot heard and the local TTS history, and can be kept as a habit; an offline
 * robot leaves the text in the input. Emotions set the robot's expression, a quick reply is spoken
 * into history, the playlist starts and stops play on the robot, and holding the record button
 * sends a voice clip. history() reads the TTS history from storage, not from the screen.
 */
package com.minonix.puddingplus.video.ui.fragment;

import static com.minonix.puddingplus.playlist.ui.activity.PlayPageActivityTest.followPlayService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.HabitData;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.bean.JuanReqMasterCmdData;
import com.minonix.puddingplus.bean.TTSContent;
import com.minonix.puddingplus.network.ApiHelper;
import com.minonix.puddingplus.video.VideoTestCase;
import com.minonix.puddingplus.video.model.VideoModelImpl;
import com.minonix.puddingplus.video.ui.activity.PuddingVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

public class PuddingHandleViewTest extends VideoTestCase {

    /**
     * Set before each test and replaced when openVideo() is called again.
     */
    private PuddingVideoActivity video;

    @Before
    public void openVideo() {
        video = openVideo(new Intent(context, PuddingVideoActivity.class));
    }

    /** The shown fragment of the panel's tab. */
    private View tab(Class<? extends Fragment> type) {
        // Only a fragment of the given type that is not hidden counts; when none is shown the test
        // fails with an AssertionError.
        for (Fragment f : video.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) {
                return f.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private List<TTSContent> history() {
        // A fresh model on the test context reads the stored history directly, so a deletion made
        // through the screen's list shows up here.
        VideoModelImpl model = new VideoModelImpl(context);
        model.initTTSHistoryDatabase();
        return model.queryTTSHistory();
    }

    /** The button of the first row's swipe menu. */
    private static View menuButton(ListView list) {
        // The short idle lets the list lay out its rows; the first row's second child is taken as
        // the swipe menu, and that menu's first child as its button.
        idle(100);
        return ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0);
    }

    private void send(String text) {
        EditText input = video.findViewById(R.id.btn_tts_input);
        input.setText(text);
        // Fires the keyboard's send action on the input, with no button press.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void sentTextReachesTheRobotLandsInHistoryAndIsKeptAsHabit() throws Exception {
        click(video, R.id.btn_tts_history);
        ListView historyList = tab(TTSHistoryFragment.class).findViewById(R.id.list);
        send("Time for dinner");
        await(() -> historyList.getAdapter().getCount() == 1);
        assertEquals("Time for dinner", ((TTSContent) historyList.getAdapter().getItem(0)).getContent());
        // The cloud heard exactly the one sent line.
        assertEquals(Collections.singletonList("Time for dinner"), cloud.getState().said(robot));
        // Deleting from the swipe menu empties the stored history as well as the list.
        menuButton(historyList).performClick();
        assertTrue(history().isEmpty());

        // the habits the robot has heard are loaded when the screen opens
        click(video, R.id.fragment_video_back);
        openVideo();
        click(video, R.id.im_habit);
        ListView habits = tab(HabitFragment.class).findViewById(R.id.list);
        await(() -> habits.getAdapter().getCount() == 1);
        // On a habit row the menu button keeps the habit, which the database read below sees as a
        // collection flag on the sent text.
        menuButton(habits).performClick();
        VideoModelImpl model = new VideoModelImpl(context);
        model.initHabitDatabase();
        HabitData kept = model.queryHabitFromDb(0, 20).get(0);
        assertEquals("Time for dinner", kept.getContent());
        assertTrue(kept.isCollection());
    }

    @Test
    public void textTheOfflineRobotCannotTakeStaysInTheInput() throws Exception {
        JuanReqMasterCmdData shutdown = new JuanReqMasterCmdData();
        shutdown.setMainctl(robot);
        // Shuts the robot down through a master command so it is offline when the text is sent.
        call((l, e) -> ApiHelper.getInstance().sendMasterCmd(context, shutdown, "DeviceManager/Shutdown", l, e));
        send("Are you there?");
        EditText input = video.findViewById(R.id.btn_tts_input);
        // The text comes back into the input after the failed send, and nothing is written to
        // history.
        await(() -> input.getText().length() > 0);
        assertEquals("Are you there?", input.getText().toString());
        assertTrue(history().isEmpty());
    }

    @Test
    public void emotionShowsOnTheRobotAndQuickReplyIsSpoken() throws Exception {
        click(video, R.id.im_enjoy);
        GridView grid = tab(EmotionFragment.class).findViewById(R.id.expression_grid);
        grid.getChildAt(0).performClick();
        await(() -> cloud.getState().robotState(robot).has("expression"));
        // The first face in the grid sets expression 7 on the robot.
        assertEquals(7, cloud.getState().robotState(robot).get("expression").getAsInt());

        click(video, R.id.im_funny);
        ViewGroup tags = tab(ResponseFragment.class).findViewById(R.id.flow_layout);
        tags.getChildAt(0).performClick();
        await(() -> history().size() == 1);
        // The first quick-reply tag is the text of response_1, and tapping it adds exactly one
        // history entry.
        assertEquals(video.getString(R.string.response_1), history().get(0).getContent());
    }

    @Test
    public void playListPlaysOnTheRobotAndTheNowPlayingBarStopsIt() throws Exception {
        click(video, R.id.im_music);
        ListView categories = tab(PlayListFragment.class).findViewById(R.id.list_view);
        await(() -> categories.getAdapter().getItem(0) instanceof HomePageCenterData);
        idle(100);
        // The list first holds categories; clicking one fills the same list with that category's
        // items, which is why the view and its adapter are looked up again.
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        idle(100);
        ListView resources = tab(PlayListFragment.class).findViewById(R.id.list_view);
        await(() -> resources.getAdapter().getItem(0) instanceof HomePageCenterData);
        idle(100);
        HomePageCenterData first = (HomePageCenterData) resources.getAdapter().getItem(0);
        resources.performItemClick(resources.getChildAt(0), 0, 0);
        // The robot's playinfo status turns to start; followPlayService from the play page test is
        // called after each change of play state.
        await(() -> "start".equals(playStatus()));
        followPlayService();
        View status = video.findViewById(R.id.im_music_status);
        await(() -> video.findViewById(R.id.im_music_show).getVisibility() == View.VISIBLE);
        assertEquals(first.getTitle(), ((TextView) video.findViewById(R.id.tv_content)).getText().toString());
        // While playing the status button is not selected; stopping turns it selected.
        assertFalse(status.isSelected());

        status.performClick();
        await(() -> "stop".equals(playStatus()));
        followPlayService();
        await(status::isSelected);
    }

    private String playStatus() {
        // Reads status inside the playinfo object of the cloud's state for the robot.
        return cloud.getState().robotState(robot).getAsJsonObject("playinfo").get("status").getAsString();
    }

    @Test
    public void recordedVoiceIsSentToTheRobot() throws Exception {
        click(video, R.id.im_change_voice);
        View record = tab(TTSVoiceBreakFragment.class).findViewById(R.id.btn_record_voice);
        // Pressing the record button starts recording; the file is then written by hand.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // the microphone's sound (the recorder writes nothing under Robolectric)
        try (FileOutputStream out = new FileOutputStream(new File(video.getCacheDir(), "change_voice.amr"))) {
            // "#!AMR\n" is the AMR file header and the only bytes in the file.
            out.write("#!AMR\n".getBytes());
        }
        // The real sleep plus a second of idling keeps the button held for over two seconds before
        // release.
        Thread.sleep(1200);
        idle(1000);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Success is seen only as the send-success toast.
        await(() -> video.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
