/*
 * Checks the favourites screen against the cloud and its local store. A favourite added through
 * the API must appear in the list and as a row in the local table. A tap opens the player with
 * that resource, and a long press plus confirm removes the favourite from the list, the local
 * table and the cloud. With the cloud stopped, a reopened screen must still list the favourite
 * from the local copy.
 */
package com.minonix.puddingplus.collection.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.CollectionAdd;
import com.minonix.puddingplus.bean.CollectionPlayAddRspData;
import com.minonix.puddingplus.bean.CollectionReponseData;
import com.minonix.puddingplus.bean.CollectionResourceReq;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.collection.model.dao.CollectionPlayMusicManager;
import com.minonix.puddingplus.collection.model.dao.PlayMusicCollectionDao;
import com.minonix.puddingplus.network.ApiHelper;
import com.minonix.puddingplus.playlist.ui.activity.PlayPageActivity;

import org.junit.Test;

import java.util.ArrayList;

public class CollectionPlayMusicActivityTest extends CloudTestCase {

    /**
     * Sends one add request holding the single pair (cid, rid).
     */
    private void addFavourite(int cid, int rid) throws Exception {
        CollectionAdd add = new CollectionAdd();
        ArrayList<CollectionResourceReq> ids = new ArrayList<>();
        ids.add(new CollectionResourceReq(cid, rid));
        add.setIds(ids);
        CloudTestCase.<CollectionPlayAddRspData>call((l, e) -> ApiHelper.getInstance().collectionAdd(context, add, l, e));
    }

    /** Opened from the home screen's favourites button. */
    private static CollectionPlayMusicActivity open() throws Exception {
        return launch(CollectionPlayMusicActivity::launch, CollectionPlayMusicActivity.class);
    }

    private long localRows(String title) {
        // Counts local favourite rows with the given title, so a test can tell whether the screen
        // saved or deleted its copy.
        return CollectionPlayMusicManager.getInstance(context).getPlayMusicCollectionDao().queryBuilder()
                .where(PlayMusicCollectionDao.Properties.Title.eq(title)).count();
    }

    @Test
    public void showsTheCloudFavouritesKeepsThemLocallyPlaysAndRemovesOne() throws Exception {
        signIn("13800000031");
        bindRobot("pd-fav");
        addFavourite(101, 1011);
        CollectionPlayMusicActivity screen = open();
        ListView rows = screen.findViewById(R.id.collection_lv);
        await(() -> rows.getAdapter().getCount() == 1);
        // Once the list loads, the screen is expected to have copied the cloud favourite into the
        // local table.
        assertEquals(1, localRows("Snow White"));

        // The row view comes from the adapter because performItemClick needs a view, and the list
        // may not have laid one out.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayPageActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the resource id 1011, not the id 101 that was passed first.
        assertEquals(1011, ((HomePageCenterData) play.getParcelableExtra("EXTRA_PLAY_DATA")).getId());
        assertTrue(play.getBooleanExtra(PlayPageActivity.KEY_FORM_COLLECTION, false));

        // The long-click listener is called directly, and the confirm that follows answers the
        // delete dialog.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(0, null, rows), 0, 0);
        confirm();
        await(() -> rows.getAdapter().getCount() == 0);
        assertEquals(0, localRows("Snow White"));
        CollectionReponseData cloudList = call((l, e) -> ApiHelper.getInstance().getCollectionList(context, new JuanReqData(), l, e));
        assertTrue(cloudList.getList().isEmpty());
    }

    @Test
    public void withoutTheCloudTheLocalCopyShows() throws Exception {
        signIn("13800000032");
        bindRobot("pd-fav-local");
        addFavourite(102, 1021);
        // The first open fills the local table from the cloud. Stopping the cloud afterwards
        // leaves only that local copy for the second open.
        open().finish();
        cloud.stop();
        ListView rows = open().findViewById(R.id.collection_lv);
        // This is checked at once, without await, so the local list must already show once setup
        // is done.
        assertEquals(1, rows.getAdapter().getCount());
    }
}
