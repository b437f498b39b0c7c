/*
 * Checks that a picture moment from the family moments list opens in the gallery detail screen.
 * Sharing from there must hand the moment's content to the share entry screen. Deleting it must
 * remove the moment on the cloud side. The moments setting is switched on through the API before
 * the list is launched. The final check reads the moments list back through the same API instead
 * of trusting the screen, so a delete that only closed the screen would fail.
 */
package com.minonix.puddingplus.gallery.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.FamilyDynamicsData;
import com.minonix.puddingplus.bean.FamilyDynamicsEntity;
import com.minonix.puddingplus.bean.FamilyDynamicsListReq;
import com.minonix.puddingplus.bean.FamilyDynamicsSettingReq;
import com.minonix.puddingplus.dynamics.ui.activity.FamilyDynamicsActivity;
import com.minonix.puddingplus.network.ApiHelper;
import com.minonix.puddingplus.wxshare.ShareConstant;
import com.minonix.puddingplus.wxshare.ui.activity.ShareEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PuddingGalleryDetailActivityTest extends CloudTestCase {

    @Test
    public void aMomentsPictureIsSharedAndDeletedFromTheCloud() throws Exception {
        signIn("13800000861");
        bindRobot("plus-gallery-1");
        FamilyDynamicsSettingReq on = new FamilyDynamicsSettingReq();
        on.setType("ft");
        on.setState("1");
        // Turns on the moments setting of type "ft" with state "1" before the list screen is
        // launched, so the first load already uses it.
        CloudTestCase.<Object>call((l, e) -> ApiHelper.getInstance().settingFamilyDynamics(context, on, l, e));
        FamilyDynamicsActivity moments = launch(FamilyDynamicsActivity::launch, FamilyDynamicsActivity.class);
        ListView list = (ListView) moments.findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 1 of the two is the picture moment. Its entity is kept so its content can be
        // compared with the share intent.
        FamilyDynamicsEntity photo = (FamilyDynamicsEntity) list.getAdapter().getItem(1);
        // getView builds the row outside layout, so its first image can be clicked directly.
        list.getAdapter().getView(1, null, list).findViewById(R.id.show_image_one).performClick();
        PuddingGalleryDetailActivity detail = follow(moments, PuddingGalleryDetailActivity.class);

        click(detail, R.id.im_friend);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareEntryActivity.class.getName(), share.getComponent().getClassName());
        // The share intent must carry the moment's content string unchanged under the share
        // content extra.
        assertEquals(photo.getContent(), share.getStringExtra(ShareConstant.EXTRA_CONTENT));

        click(detail, R.id.download_iv);
        // Menu item 2 of the download button's menu leads to the delete success toast that is
        // awaited next.
        chooseMenuItem(2);
        await(() -> ShadowToast.showedToast(detail.getString(R.string.dynamic_info_delete_success)));
        // After a successful delete the detail screen finishes itself.
        assertTrue(detail.isFinishing());
        FamilyDynamicsData left = call((l, e) ->
                ApiHelper.getInstance().getFamilyDynamicsList(context, new FamilyDynamicsListReq(), l, e));
        // An empty message list on the server shows that the delete reached the cloud, not only
        // the screen.
        assertTrue(left.getMessages().isEmpty());
    }
}
