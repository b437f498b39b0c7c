/*
 * Drives the play page for Snow White, a song in the Fairy tales list, against the test cloud.
 * Playing, volume, favourite, stop, next and previous are each checked both on the screen and in
 * the robot's state in the cloud. The page hears the robot's status through PlayService, which the
 * test runs itself with followPlayService after each action whose result the screen shows.
 * PlayListActivityTest uses the same helper to get its playing row marked.
 */
package com.minonix.puddingplus.playlist.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.CollectionReponseData;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.PlayResourceReq;
import com.minonix.puddingplus.bean.RestartMasterDataReq;
import com.minonix.puddingplus.network.ApiHelper;
import com.minonix.puddingplus.service.PlayService;

import org.junit.Test;

public class PlayPageActivityTest extends CloudTestCase {

    /** Runs the PlayService the screen started, as the system would, until it reports the robot's status. */
    public static void followPlayService() throws Exception {
        // runService starts the service the screen asked for. idle(6000) then gives it time on the
        // test clock to report.
        runService(PlayService.class);
        idle(6000);
    }

    private JsonObject playinfo(MasterDetail robot) {
        return cloud.getState().robotState(robot.getId()).getAsJsonObject("playinfo");
    }

    private int favourites() throws Exception {
        CollectionReponseData list = call((l, e) -> ApiHelper.getInstance().getCollectionList(context, new JuanReqData(), l, e));
        // Counts the account's favourites in the cloud; the count is expected to be 1 after adding
        // and 0 after removing.
        return list.getList().size();
    }

    /** Opens "Snow White", a row of the "Fairy tales" play list, as PlayListActivity opens it. */
    private static PlayPageActivity openFromList() throws Exception {
        HomePageCenterData song = new HomePageCenterData();
        // Id 1011 and parent 101 identify the song and its list. The cloud's content id is checked
        // against 1011 below.
        song.setId(1011);
        song.setPid(101);
        song.setTitle("Snow White");
        song.setAct("leaf");
        song.setUrl("Snow White from Fairy tales");
        return launch(list -> PlayPageActivity.startPlayPageActivity(list, song, "Fairy tales", false, true),
                PlayPageActivity.class);
    }

    @Test
    public void playsSetsVolumeFavouritesAndStopsOnTheRobot() throws Exception {
        signIn("13800000011");
        MasterDetail robot = bindRobot("pd-play");
        PlayPageActivity page = openFromList();

        followPlayService();
        View stop = page.findViewById(R.id.stop_res);
        await(() -> stop.getVisibility() == View.VISIBLE);
        // Opening the page starts the song on the robot, with status start and content id 1011.
        assertEquals("start", playinfo(robot).get("status").getAsString());
        assertEquals(1011, playinfo(robot).getAsJsonObject("extras").getAsJsonObject("content").get("id").getAsInt());

        SeekBar volume = page.findViewById(R.id.playpage_volume);
        volume.setProgress(40);
        // The volume is sent on the stop-tracking callback, which the test calls by hand as the
        // end of a drag would. The cloud's volume must then become 40.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        await(() -> cloud.getState().robotState(robot.getId()).get("volume").getAsDouble() == 40);

        View favourite = page.findViewById(R.id.iv_collection);
        favourite.performClick();
        await(favourite::isSelected);
        assertEquals(1, favourites());
        await(favourite::isEnabled);
        favourite.performClick();
        await(() -> !favourite.isSelected());
        assertEquals(0, favourites());

        // After stop, the page shows the play button again once the service has reported the
        // stopped status.
        stop.performClick();
        followPlayService();
        await(() -> page.findViewById(R.id.play_res).getVisibility() == View.VISIBLE);
        assertEquals("stop", playinfo(robot).get("status").getAsString());
    }

    @Test
    public void nextAndPreviousChangeWhatTheRobotPlays() throws Exception {
        signIn("13800000013");
        MasterDetail robot = bindRobot("pd-play-next");
        PlayPageActivity page = openFromList();
        TextView title = page.findViewById(R.id.res_name);
        followPlayService();
        await(() -> "Snow White".contentEquals(title.getText()));

        // Next moves from 1011 to 1012, Cinderella, and previous goes back to Snow White. The
        // service is run after each step before the title is checked.
        page.findViewById(R.id.play_next).performClick();
        followPlayService();
        await(() -> "Cinderella".contentEquals(title.getText()));
        assertEquals(1012, playinfo(robot).getAsJsonObject("extras").getAsJsonObject("content").get("id").getAsInt());
        page.findViewById(R.id.play_previous).performClick();
        followPlayService();
        await(() -> "Snow White".contentEquals(title.getText()));
    }

    @Test
    public void aRobotSwitchedOffLeavesThePageStoppedNotLoading() throws Exception {
        signIn("13800000012");
        MasterDetail robot = bindRobot("pd-play-off");
        PlayResourceReq play = new PlayResourceReq();
        play.setMainctl(robot.getId());
        play.setResId(1012);
        call((l, e) -> ApiHelper.getInstance().playResource(context, play, l, e));
        // Before the page opens, the robot is already playing 1012 and is then told to shut down
        // with restart set to false.
        RestartMasterDataReq shutdown = new RestartMasterDataReq();
        shutdown.setMainctl(robot.getId());
        shutdown.setRestart("false");
        call((l, e) -> ApiHelper.getInstance().sendMasterCmd(context, shutdown, "DeviceManager/Shutdown", l, e));
        PlayPageActivity page = openFromList();

        followPlayService();
        await(() -> page.findViewById(R.id.play_res).getVisibility() == View.VISIBLE);
        // With the robot off, the page must settle on the play button with the loading view gone.
        assertEquals(View.GONE, page.findViewById(R.id.loading_res).getVisibility());
    }
}
