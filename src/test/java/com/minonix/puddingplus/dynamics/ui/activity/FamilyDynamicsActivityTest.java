/*
 * Exercises the family-moments screens against the test cloud. The tests cover switching on face
 * tracking in the settings screen, listing moments, deleting one from its long-press menu, playing
 * a voice moment and sharing a photo. Moments are created by switching the setting on through the
 * API, and deletions are checked by reading the cloud list back page by page. The last test drives
 * the presenter alone through a proxy view, deleting more than a hundred moments and waiting for
 * its finished callback.
 */
package com.minonix.puddingplus.dynamics.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.FamilyDynamicsData;
import com.minonix.puddingplus.bean.FamilyDynamicsEntity;
import com.minonix.puddingplus.bean.FamilyDynamicsListReq;
import com.minonix.puddingplus.bean.FamilyDynamicsSettingReq;
import com.minonix.puddingplus.dynamics.presenter.FamilyDynamicsActivityPresenterImpl;
import com.minonix.puddingplus.dynamics.ui.view.FamilyDynamicsActivityView;
import com.minonix.puddingplus.network.ApiHelper;
import com.minonix.puddingplus.utils.VoicePlayHelper;
import com.minonix.puddingplus.wxshare.ShareConstant;
import com.minonix.puddingplus.wxshare.ui.activity.ShareEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FamilyDynamicsActivityTest extends CloudTestCase {

    /** The robot takes a photo: moments switched on, as the settings screen does. */
    private void robotTakesAPhoto() throws Exception {
        // Each call with type "ft" and state "1" adds one photo moment in these tests; 101 calls
        // later give 101 moments.
        FamilyDynamicsSettingReq req = new FamilyDynamicsSettingReq();
        req.setType("ft");
        req.setState("1");
        CloudTestCase.<Object>call((l, e) -> ApiHelper.getInstance().settingFamilyDynamics(context, req, l, e));
    }

    /** All the robot's moments in the cloud, a page at a time. */
    private List<FamilyDynamicsEntity> cloudMoments() throws Exception {
        List<FamilyDynamicsEntity> all = new ArrayList<>();
        List<FamilyDynamicsEntity> page;
        do {
            FamilyDynamicsListReq req = new FamilyDynamicsListReq();
            // The first page is requested with maxid 0, and each later page with the id of the
            // last moment already read.
            req.setMaxid(all.isEmpty() ? 0 : all.get(all.size() - 1).getId());
            FamilyDynamicsData data = call((l, e) -> ApiHelper.getInstance().getFamilyDynamicsList(context, req, l, e));
            page = data.getMessages();
            all.addAll(page);
        } while (!page.isEmpty());
        return all;
    }

    private static FamilyDynamicsActivity open() throws Exception {
        return launch(FamilyDynamicsActivity::launch, FamilyDynamicsActivity.class);
    }

    /** A row of the moments' list as the list shows it. */
    private static View row(ListView list, int position) {
        // Runs pending work so the list has laid out its children before one is taken.
        idle(0);
        // getChildAt counts only the shown children, so the adapter position is shifted by the
        // first visible one. With the list at the top, position 1 is child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void settingsSwitchMomentsOnAndTheRobotsPhotoIsListed() throws Exception {
        signIn("13800000851");
        bindRobot("plus-moment-1");
        FamilyDynamicsActivity moments = open();
        // Before moments are switched on, the empty layout shows.
        await(() -> moments.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);

        click(moments, R.id.butn_right);
        FamilyDynamicsSettingActivity settings = follow(moments, FamilyDynamicsSettingActivity.class);
        CompoundButton faceTrack = (CompoundButton) settings.findViewById(R.id.switch_face_track);
        faceTrack.performClick();
        await(() -> ShadowToast.showedToast(settings.getString(R.string.family_dynamics_setting_success)));
        // The switch state is read from the robot's cloud state, under faceTrack inside faceTrack.
        assertEquals("1", cloud.getState().robotState("plus-moment-1")
                .getAsJsonObject("faceTrack").get("faceTrack").getAsString());

        FamilyDynamicsActivity again = open();
        ListView list = (ListView) again.findViewById(R.id.list);
        // Two items are expected, the photo and the day row above it, just as the voice test
        // counts three with the voice added.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    @Test
    public void aMomentIsDeletedFromItsMenu() throws Exception {
        signIn("13800000852");
        bindRobot("plus-moment-2");
        robotTakesAPhoto();
        FamilyDynamicsActivity moments = open();
        ListView list = (ListView) moments.findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // Row 1 is the photo, because row 0 is the day.
        row(list, 1).findViewById(R.id.layout_item).performLongClick();
        // Menu item 1 is expected to lead to the delete choice clicked next.
        chooseMenuItem(1);
        click(moments, R.id.layout_delete_msg);
        await(() -> ShadowToast.showedToast(moments.getString(R.string.del_msg_succ)));
        await(() -> moments.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        // The cloud is read after the list empties, to show the deletion reached it.
        assertTrue(cloudMoments().isEmpty());
    }

    @Test
    public void aVoiceMomentPlaysAndAPhotoIsShared() throws Exception {
        signIn("13800000853");
        bindRobot("plus-moment-3");
        robotTakesAPhoto();
        // The voice is recorded after the photo, which makes it the newest moment and puts it at
        // row 1.
        cloud.getState().recordVoiceMoment("plus-moment-3", new byte[] {1, 2, 3, 4}, 3);
        // Every media source reports 3000 ms, matching the 3 seconds given to the voice moment
        // above.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        FamilyDynamicsActivity moments = open();
        ListView list = (ListView) moments.findViewById(R.id.list);
        // the day, the voice (the newest), the photo
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // the list fetches the voice; a tap plays it
        FamilyDynamicsEntity voice = (FamilyDynamicsEntity) list.getAdapter().getItem(1);
        // The tap is made only once the voice file exists locally.
        await(() -> VoicePlayHelper.getInstance().voiceFileIsExist(voice.getContent()));
        row(list, 1).findViewById(R.id.rl_voice).performClick();
        // The play marker on the row shows that playback began.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.im_play_voice).getVisibility());

        FamilyDynamicsEntity photo = (FamilyDynamicsEntity) list.getAdapter().getItem(2);
        row(list, 2).findViewById(R.id.layout_item).performLongClick();
        // Menu item 2 on the photo starts sharing, and the shared content must be the photo's
        // content.
        chooseMenuItem(2);
        Intent share = shadowOf(moments).getNextStartedActivity();
        assertEquals(ShareEntryActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(photo.getContent(), share.getStringExtra(ShareConstant.EXTRA_CONTENT));
    }

    @Test
    public void moreThanAHundredMomentsAreDeletedInBatches() throws Exception {
        signIn("13800000854");
        bindRobot("plus-moment-4");
        // 101 moments is one more than a hundred, so the delete must go past a single hundred.
        for (int i = 0; i < 101; i++) {
            robotTakesAPhoto();
        }
        List<FamilyDynamicsEntity> all = cloudMoments();
        assertEquals(101, all.size());

        AtomicBoolean finished = new AtomicBoolean();
        FamilyDynamicsActivityPresenterImpl presenter = new FamilyDynamicsActivityPresenterImpl(context);
        // A dynamic proxy implements the view interface and returns null from every call. Only a
        // call to deleteFinished sets the flag.
        presenter.attachView((FamilyDynamicsActivityView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {FamilyDynamicsActivityView.class}, (proxy, method, args) -> {
                    // compareAndSet from false keeps the flag true once it is set, whatever view
                    // method is called later.
                    finished.compareAndSet(false, method.getName().equals("deleteFinished"));
                    return null;
                }));
        presenter.setShowData(false, all);
        // The presenter gets a copy of the list, so anything it removes does not change the list
        // used in the checks.
        presenter.delMsg(new ArrayList<>(all), true);
        await(finished::get);
        assertTrue(cloudMoments().isEmpty());
    }
}
