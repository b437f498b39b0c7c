/*
 * Exercises the home screen against the test cloud. It covers the robot name and switching robots
 * from the side menu, the top status strip while the status is polled, the grid's targets for each
 * module, the achievement card after a lesson, and the path for an offline robot. Each test signs
 * in with its own number and binds its robots before the home screen is built, so the first load
 * already sees them. openHome builds the screen and waits for a filled grid. next reads the last
 * started activity and yields null when none was started.
 */
package com.minonix.puddingplus.home.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.account.ui.activity.MyAccountActivity;
import com.minonix.puddingplus.bean.CourseInfoReq;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.bean.PlayResourceReq;
import com.minonix.puddingplus.bean.RestartMasterDataReq;
import com.minonix.puddingplus.collection.ui.activity.CollectionPlayMusicActivity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.growthplan.ui.activity.GrowthPlanActivity;
import com.minonix.puddingplus.lesson.ui.activity.LessonActivity;
import com.minonix.puddingplus.msgcenter.ui.activity.MsgCenterActivity;
import com.minonix.puddingplus.network.ApiHelper;
import com.minonix.puddingplus.playlist.ui.activity.PlayListActivity;
import com.minonix.puddingplus.playlist.ui.activity.PlayPageActivity;
import com.minonix.puddingplus.setting.ui.activity.SettingNomalActivity;
import com.minonix.puddingplus.soundbind.ui.activity.ConfigWifiFirstActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomePageActivityTest extends CloudTestCase {

    private HomePageActivity openHome() throws Exception {
        // setup takes the activity through create, start, post-create, resume and visible, as a
        // real launch would.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Both the view and its item count are checked in the condition, so it stays false until
        // the grid exists and has items, rather than failing early.
        await(() -> home.findViewById(R.id.recycle_view) != null
                && ((RecyclerView) home.findViewById(R.id.recycle_view)).getAdapter().getItemCount() > 0);
        return home;
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when no activity was started; the offline test relies on this to assert
        // that a tap opened nothing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void showsTheRobotAndSwitchesRobotsFromTheSideMenu() throws Exception {
        signIn("13800000001");
        bindRobot("pd-second");
        // pd-first is bound last, and the name check below expects it to be the robot shown.
        bindRobot("pd-first");
        HomePageActivity home = openHome();
        TextView name = home.findViewById(R.id.homepage_pudding_name);
        assertEquals("pd-first", name.getText().toString());

        home.findViewById(R.id.homepage_more).performClick();
        ExpandableListView robots = home.findViewById(R.id.homepage_left_lv);
        await(() -> robots.getExpandableListAdapter().getGroupCount() == 2);
        // The test does not fix the order of groups in the side menu, so the index of pd-second is
        // looked up instead of assumed; for example, if group 0 is pd-first, second becomes 1.
        int second = "pd-second".equals(((MasterDetail) robots.getExpandableListAdapter().getGroup(0)).getId()) ? 0 : 1;
        // performItemClick takes a flat list position, so the packed group position is converted
        // first. The clicked view is passed as null.
        robots.performItemClick(null, robots.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(second)), 0);
        await(() -> "pd-second".contentEquals(name.getText()));
        // Switching must also change the stored current robot id, not only the title.
        assertEquals("pd-second", AccountUtil.getCurrentMasterId());

        // Child 2 of that robot's group opens the robot settings screen.
        robots.performItemClick(null, robots.getFlatListPosition(ExpandableListView.getPackedPositionForChild(second, 2)), 0);
        assertEquals(SettingNomalActivity.class.getName(), next(home));
        home.findViewById(R.id.ll_my_account).performClick();
        assertEquals(MyAccountActivity.class.getName(), next(home));
    }

    @Test
    public void statusPollingShowsWhatTheRobotPlays() throws Exception {
        signIn("13800000002");
        MasterDetail robot = bindRobot("pd-poll");
        HomePageActivity home = openHome();
        View state = home.findViewById(R.id.homepage_top_state);
        // binding left a message: the strip leads to the message centre
        await(() -> state.getVisibility() == View.VISIBLE);
        state.performClick();
        // The first tap is checked before any play request, while the strip still shows the
        // binding message.
        assertEquals(MsgCenterActivity.class.getName(), next(home));

        PlayResourceReq play = new PlayResourceReq();
        play.setMainctl(robot.getId());
        // Asks the cloud to play resource 1011 on this robot.
        play.setResId(1011);
        call((l, e) -> ApiHelper.getInstance().playResource(context, play, l, e));
        // Passes fifteen seconds to idle so the status polling that the test is named for has time
        // to run before the strip is checked.
        idle(15_000);
        // Each check taps the strip again and takes the started intent. The condition holds only
        // once a tap opens the play page with the Snow White item.
        await(() -> {
            state.performClick();
            Intent playing = shadowOf(home).getNextStartedActivity();
            return playing != null && PlayPageActivity.class.getName().equals(playing.getComponent().getClassName())
                    && "Snow White".equals(((HomePageCenterData) playing.getParcelableExtra("EXTRA_PLAY_DATA")).getTitle());
        });
    }

    @Test
    public void moduleGridOpensEachModule() throws Exception {
        signIn("13800000003");
        MasterDetail robot = bindRobot("pd-grid");
        HomePageActivity home = openHome();
        RecyclerView grid = home.findViewById(R.id.recycle_view);

        // row finds the grid row with this title. tv_all opens the whole module and im_icon the
        // single item.
        row(grid, "Stories").findViewById(R.id.tv_all).performClick();
        assertEquals(AllResourceSelectActivity.class.getName(), next(home));
        row(grid, "Fairy tales").findViewById(R.id.im_icon).performClick();
        assertEquals(PlayListActivity.class.getName(), next(home));
        row(grid, "Twinkle Twinkle").findViewById(R.id.im_icon).performClick();
        assertEquals(PlayPageActivity.class.getName(), next(home));
        row(grid, "Weather").findViewById(R.id.im_icon).performClick();
        // Weather opens no screen, so it is checked through what the test cloud recorded the robot
        // as saying.
        await(() -> cloud.getState().said(robot.getId()).contains("Weather"));
        row(grid, "Growth plan").findViewById(R.id.tv_all).performClick();
        assertEquals(GrowthPlanActivity.class.getName(), next(home));
        row(grid, "English").findViewById(R.id.tv_all).performClick();
        assertEquals(LessonActivity.class.getName(), next(home));
        home.findViewById(R.id.iv_collection_play_music).performClick();
        assertEquals(CollectionPlayMusicActivity.class.getName(), next(home));
    }

    @Test
    public void theAchievementCardShowsWhatTheLessonsTaught() throws Exception {
        signIn("13800000005");
        bindRobot("pd-card");
        CourseInfoReq lesson = new CourseInfoReq();
        // Lesson 301 is played before the home screen loads, so the card already reflects it on
        // the first load.
        lesson.setId(301);
        CloudTestCase.<Object>call((l, e) -> ApiHelper.getInstance().playLesson(context, lesson, l, e));
        HomePageActivity home = openHome();
        // one star of the three an Explorer needs; the lesson's 3 words, 1 sentence and song of two minutes
        View card = row(home.findViewById(R.id.recycle_view), "Beginner");
        // One of three stars as a rounded-down percent: 100 / 3 gives 33.
        assertEquals(33, ((ProgressBar) card.findViewById(R.id.baby_level_progressbar)).getProgress());
        assertEquals("3", ((TextView) card.findViewById(R.id.baby_word_num)).getText().toString());
        assertEquals("1", ((TextView) card.findViewById(R.id.baby_sentence_num)).getText().toString());
        // The song's two minutes show as "2min".
        assertEquals("2min", ((TextView) card.findViewById(R.id.baby_listen_num)).getText().toString());
    }

    @Test
    public void anOfflineRobotLeadsToWifiSetUpAndRefusesVideo() throws Exception {
        signIn("13800000004");
        MasterDetail robot = bindRobot("pd-off");
        RestartMasterDataReq shutdown = new RestartMasterDataReq();
        shutdown.setMainctl(robot.getId());
        // The Shutdown command is sent with restart set to "false", so the robot is turned off
        // rather than restarted.
        shutdown.setRestart("false");
        call((l, e) -> ApiHelper.getInstance().sendMasterCmd(context, shutdown, "DeviceManager/Shutdown", l, e));
        HomePageActivity home = openHome();
        // The strip is tapped on every check until a tap opens the Wi-Fi set-up screen.
        await(() -> {
            home.findViewById(R.id.homepage_top_state).performClick();
            return ConfigWifiFirstActivity.class.getName().equals(next(home));
        });
        idle(0); // lets the tap guard of the home buttons reset
        home.findViewById(R.id.homepage_bottom_ll2).performClick();
        // The video button starts nothing for an offline robot; the toast checked below gives the
        // reason.
        assertEquals(null, next(home));
        assertEquals(home.getString(R.string.master_off_line), ShadowToast.getTextOfLatestToast());
    }
}
