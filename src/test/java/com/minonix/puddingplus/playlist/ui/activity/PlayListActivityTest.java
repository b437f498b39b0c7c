/*
 * Opens play lists the way the home grid does, through PlayUtil with a home cell, and checks them
 * against the test cloud. A tag list shows its three songs and marks the row the robot is playing.
 * It can be added to and removed from the favourites, and one of its rows opens a song. A category
 * lists its single play list and opens it. clickRow reads what a row opens from the next started
 * intent, without running that screen.
 */
package com.minonix.puddingplus.playlist.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.CollectionReponseData;
import com.minonix.puddingplus.bean.CollectionResponse;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.PlayResourceReq;
import com.minonix.puddingplus.network.ApiHelper;
import com.minonix.puddingplus.playlist.ui.other.PlayUtil;

import org.junit.Test;

import java.util.List;

public class PlayListActivityTest extends CloudTestCase {

    /** Opens the play list of a home cell that is not a single resource, as the home grid does. */
    private static PlayListActivity open(int id, String title, String act) throws Exception {
        // The act value chooses the kind of list, as the two tests use it: tag for a list of songs
        // and cate for a list of lists.
        HomePageCenterData cell = new HomePageCenterData();
        cell.setId(id);
        cell.setTitle(title);
        cell.setAct(act);
        return launch(home -> PlayUtil.startPlayStatus(home, cell), PlayListActivity.class);
    }

    private static HomePageCenterData clickRow(PlayListActivity list, int position) {
        ListView rows = list.findViewById(R.id.playlist_lv);
        // The row view is built from the adapter, and the position is passed as both position and
        // id. The EXTRA_PLAY_DATA parcelable on the started intent is the item that row opens.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        Intent next = shadowOf(list).getNextStartedActivity();
        return next.getParcelableExtra("EXTRA_PLAY_DATA");
    }

    private List<CollectionResponse> favourites() throws Exception {
        CollectionReponseData data = call((l, e) -> ApiHelper.getInstance().getCollectionList(context, new JuanReqData(), l, e));
        return data.getList();
    }

    @Test
    public void aListShowsItsSongsIsFavouritedAndPlaysARow() throws Exception {
        signIn("13800000021");
        MasterDetail robot = bindRobot("pd-list");
        PlayResourceReq play = new PlayResourceReq();
        // Resource 1012 is started on the robot before the list opens, so one row is being played.
        // That is row 1, whose title below is Cinderella.
        play.setMainctl(robot.getId());
        play.setResId(1012);
        call((l, e) -> ApiHelper.getInstance().playResource(context, play, l, e));
        PlayListActivity list = open(101, "Fairy tales", "tag");
        TextView count = list.findViewById(R.id.playlist_count1);
        await(() -> "3 items".contentEquals(count.getText()));
        // the play service the list keeps polling marks the row the robot plays
        PlayPageActivityTest.followPlayService();
        ListView rows = list.findViewById(R.id.playlist_lv);
        // getView is called again on every check, so the playing icon reflects the adapter's
        // current state.
        await(() -> rows.getAdapter().getView(1, null, rows).findViewById(R.id.iv_playing).getVisibility() == View.VISIBLE);

        View favourite = list.findViewById(R.id.im_cate_favorite_1);
        favourite.performClick();
        // The cloud records the favourite under cid 101, the list's id. The view must be enabled
        // again before the second tap, which removes the favourite.
        await(favourite::isSelected);
        assertEquals(101, favourites().get(0).getCid());
        await(favourite::isEnabled);
        favourite.performClick();
        await(() -> !favourite.isSelected());
        assertTrue(favourites().isEmpty());

        // Row 1 opens Cinderella, with the list's id 101 as its parent id.
        HomePageCenterData song = clickRow(list, 1);
        assertEquals("Cinderella", song.getTitle());
        assertEquals(101, song.getPid());
    }

    @Test
    public void aCategoryShowsItsListsAndOpensOne() throws Exception {
        signIn("13800000022");
        bindRobot("pd-cate");
        PlayListActivity category = open(103, "More stories", "cate");
        TextView count = category.findViewById(R.id.playlist_count1);
        // The category holds one play list, which row 0 opens as a tag list.
        await(() -> "1 items".contentEquals(count.getText()));

        HomePageCenterData list = clickRow(category, 0);
        assertEquals("Bedtime stories", list.getTitle());
        assertEquals("tag", list.getAct());
    }
}
