/*
 * Shows a swipeable pager of gallery images and videos passed in the launching intent, with an "n
 * / total" counter, share buttons and a menu to add, save or delete the current item. launch packs
 * the list, start page and a launcher tag into extras, and setupViewPager reads them back during
 * onCreate. A page listener then keeps the 1-based position field in step with the pager. Sharing,
 * saving and deleting all read entities at position - 1, so position and itemCount must be current
 * before those actions run. Deletes go either through the presenter, which calls back into
 * deleteFamilyDynamicsSuccess, or straight to local files, and both routes rebuild the pager via
 * refreshPager.
 */
package com.minonix.puddingplus.gallery.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.MinonixImageEntity;
import com.minonix.puddingplus.common.FileUtil;
import com.minonix.puddingplus.common.dialog.PuddingGalleryMenuDialog;
import com.minonix.puddingplus.common.view.GalleryViewPager;
import com.minonix.puddingplus.gallery.helper.MinonixGalleryHepler;
import com.minonix.puddingplus.gallery.presenter.PuddingGalleryDetailActivityPresenter;
import com.minonix.puddingplus.gallery.presenter.PuddingGalleryDetailActivityPresenterImpl;
import com.minonix.puddingplus.gallery.ui.adapter.PuddingGalleryDetailPagerAdapter;
import com.minonix.puddingplus.gallery.ui.view.PuddingGalleryDetailActivityView;
import com.minonix.puddingplus.wxshare.ui.activity.ShareEntryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PuddingGalleryDetailActivity extends PlusBaseActivity implements
        PuddingGalleryDetailActivityView {
    private static final String TAG = PuddingGalleryDetailActivity.class.getSimpleName();
    @Bind(R.id.butn_left)
    ImageView butnLeft;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.title_fl)
    FrameLayout titleFl;
    @Bind(R.id.minonix_gallery_detail_viewer)
    GalleryViewPager mGalleryViewPager;
    @Bind(R.id.index_tv)
    TextView mIndexTV;
    @Bind(R.id.iv_share_circle)
    ImageView ivShareCircle;
    @Bind(R.id.im_friend)
    ImageView ivShareFriend;
    @Bind(R.id.download_iv)
    ImageView mDownloadIv;
    /**
     * Created on first use with the launcher tag and reused on later taps. It is dismissed in
     * onDestroy.
     */
    private PuddingGalleryMenuDialog menuDialog;
    private PuddingGalleryDetailActivityPresenter presenter;


    /**
     * The extra keys written here are the ones setupViewPager reads back. position is the 0-based
     * page to open first, and launcherFrom decides whether the counter is shown and which delete
     * path runs.
     */
    public static void launch(Context context, int position, ArrayList<MinonixImageEntity> list,
            String launcherFrom) {
        Intent in = new Intent(context, PuddingGalleryDetailActivity.class);
        in.putExtra("EXTRA_POSITION", position);
        in.putExtra("EXTRA_LAUNCHER_FROM", launcherFrom);
        in.putParcelableArrayListExtra("EXTRA_LIST", list);
        context.startActivity(in);
    }

    private List<MinonixImageEntity> entities = new ArrayList<>();
    private String launcherFrom;
    private PuddingGalleryDetailPagerAdapter pagerAdapter;
    /**
     * itemCount and position back the counter. position is 1-based, so every lookup into entities
     * uses position - 1.
     */
    private int itemCount = 1;
    private int position = 1;

    /**
     * Order matters: initTitleBar and initViews touch the bound views, and setupViewPager may
     * finish the activity when the intent carries no items.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initViews();
        setupViewPager();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_minonix_gallery_detail;
    }

    @Override
    protected void attachPresenter() {
        presenter = new PuddingGalleryDetailActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    /**
     * Leaves presenter null, so the family-dynamics add and the presenter delete paths may only
     * run between attachPresenter and this call.
     */
    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    private void setupViewPager() {
        if (getIntent() != null) {
            entities = getIntent().getParcelableArrayListExtra("EXTRA_LIST");
            // An empty or missing list closes the screen at once, because every later step reads
            // entities at position - 1.
            if (entities == null || entities.size() == 0) {
                finish();
                return;
            }
        }

        pagerAdapter = new PuddingGalleryDetailPagerAdapter(PuddingGalleryDetailActivity.this,
                entities);
        mGalleryViewPager.setAdapter(pagerAdapter);

        if (getIntent() != null) {
            mGalleryViewPager.setCurrentItem(getIntent().getIntExtra("EXTRA_POSITION", 0));
            // The listener is added after the first setCurrentItem, so opening at the intent
            // position is not reported through it.
            mGalleryViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                        int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    updatePageIndex(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            int currentPosition = getIntent().getIntExtra("EXTRA_POSITION", 0);
            MLog.logi(TAG, "position:" + currentPosition);
            mGalleryViewPager.setCurrentItem(currentPosition);
            // itemCount must be set before updatePageIndex below. Left at its default of 1,
            // opening at index 4 would give position 5, which is clamped to 1, so the counter
            // would read "1 / 1".
            itemCount = entities.size();

            launcherFrom = getIntent().getStringExtra("EXTRA_LAUNCHER_FROM");
            if ("EXTRA_FROM_MSGCENTER".equalsIgnoreCase(launcherFrom)) {
                mIndexTV.setVisibility(View.INVISIBLE);
            } else {
                mIndexTV.setVisibility(View.VISIBLE);
            }

            // Sets the counter and share visibility for the first page directly, instead of
            // relying on a page-change callback.
            updatePageIndex(currentPosition);
        }
    }

    private void initTitleBar() {
        title.setVisibility(View.INVISIBLE);
        butnLeft.setImageResource(R.drawable.sel_butn_back);
        butnLeft.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        mIndexTV = (TextView) findViewById(R.id.index_tv);
        mGalleryViewPager = (GalleryViewPager) findViewById(R.id.minonix_gallery_detail_viewer);
    }

    /**
     * Turns a 0-based pager index into the 1-based position, clamped to itemCount. For example,
     * index 3 with 3 items gives position 4, which is clamped to 3 and shown as "3 / 3". It then
     * updates the share button for the new current item.
     */
    private void updatePageIndex(int pos) {
        position = pos + 1;
        if (position > itemCount) {
            position = itemCount;
        }
        mIndexTV.setText(position + " / " + itemCount);

        updateShareVisibility();
    }

    @OnClick({R.id.iv_share_circle, R.id.im_friend, R.id.download_iv, R.id.butn_left})
    public void onViewClick(View v) {
        // Back closes the screen, and the two share views pass destination code 2 or 3 to
        // shareCurrent. Download opens the action menu rather than saving straight away.
        switch (v.getId()) {
            case R.id.butn_left:
                finish();
                break;
            case R.id.iv_share_circle:
                shareCurrent(2);
                break;
            case R.id.im_friend:
                shareCurrent(3);

                break;
            case R.id.download_iv:
                showMenu();
                break;
        }
    }

    /**
     * Chooses the path, thumbnail and type code from whether the item is a video and whether its
     * category is 1. Category 1 items use the local image path, and for videos the gallery helper
     * derives the file path from that image path. Items in any other category use their content
     * and thumb fields.
     */
    private void shareCurrent(int shareWhere) {
        MinonixImageEntity entity = entities.get(position - 1);
        if (entity != null) {
            String path;
            String thumbPath;
            // content type: 1 local image, 2 local video, 3 remote image, 4 remote video
            int type = 1;
            // Stays -1 except for type 4, which passes on the entity's length.
            int length = -1;
            if (entity.isVideo()) {
                if (1 == entity.getCategory()) {
                    path = MinonixGalleryHepler.getInstance().getVideoPath(entity.getImagePath());
                    thumbPath = entity.getImagePath();
                    type = 2;
                } else {
                    path = entity.getContent();
                    thumbPath = entity.getThumb();
                    type = 4;
                    length = entity.getLength();
                }
            } else {
                if (1 == entity.getCategory()) {
                    path = entity.getImagePath();
                    thumbPath = entity.getImagePath();
                    type = 1;
                } else {
                    path = entity.getContent();
                    thumbPath = entity.getThumb();
                    type = 3;
                }
            }
            ShareEntryActivity.launch(this, shareWhere, null, null, path, thumbPath, type, length);
        }
    }

    /**
     * The dialog is built once, but its four item listeners are reassigned on every show. Item 1
     * adds to family dynamics, item 2 saves, item 3 deletes and item 4 does nothing.
     */
    private void showMenu() {
        if (menuDialog == null) {
            menuDialog = new PuddingGalleryMenuDialog(this, launcherFrom);
        }
        menuDialog.setMenuItem1Listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addCurrentToFamilyDynamics();
            }
        });
        menuDialog.setMenuItem2Listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveCurrentImage();
            }
        });
        menuDialog.setMenuItem3Listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCurrent();
            }
        });
        menuDialog.setMenuItem4Listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        menuDialog.show();
    }

    /**
     * Saving is handed to the gallery helper with the entity at the current position.
     */
    private void saveCurrentImage() {
        MinonixImageEntity entity = entities.get(position - 1);
        MinonixGalleryHepler.getInstance().save(entity);
    }

    private void addCurrentToFamilyDynamics() {
        presenter.addFamilyDynamics(entities.get(position - 1));
    }

    /**
     * The launcher tag chooses the delete path. Family-dynamics and cloud-gallery items are
     * deleted through the presenter, video-snapshot items are deleted on the device, and any other
     * tag deletes nothing.
     */
    private void deleteCurrent() {
        MinonixImageEntity entity = entities.get(position - 1);
        if (entity != null) {
            if ("EXTRA_FROM_FAMILYDYNAMICS".equalsIgnoreCase(launcherFrom)) {
                presenter.deleteFamilyDynamics(entity);

            } else if ("EXTRA_FROM_CLOUD_GALLERY".equalsIgnoreCase(launcherFrom)) {
                presenter.deleteCloudGallery(entity);

            } else if ("EXTRA_FROM_VIDEO_SNAPSHOT".equalsIgnoreCase(launcherFrom)) {
                if (entity.isVideo()) {
                    deleteVideo(entity);
                } else {
                    deleteImage(entity);
                }
            }
        }
    }

    /**
     * Deletes the video file whose path the gallery helper derives from the entity's image path,
     * then the media store row matched on its DATA column.
     */
    private void deleteVideo(MinonixImageEntity entity) {
        String path = MinonixGalleryHepler.getInstance().getVideoPath(entity.getImagePath());
        String where = MediaStore.Video.Media.DATA + "=?";
        String[] whereArgs = {
                path
        };

        // Only the file deletion result decides success, and a failing media store delete is
        // printed and otherwise ignored. On success the entity leaves the list and the pager is
        // rebuilt.
        boolean result = FileUtil.deleteFile(new File(path));
        try {
            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where,
                    whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result) {
            Toaster.show(R.string.dynamic_info_delete_success);
            entities.remove(entity);
            refreshPager();
        } else {
            Toaster.show(R.string.dynamic_info_delete_failed);
        }
    }

    /**
     * Same steps as deleteVideo, but for the image path itself and the images table of the media
     * store.
     */
    private void deleteImage(MinonixImageEntity entity) {
        boolean result = FileUtil.deleteFile(new File(entity.getImagePath()));
        String where = MediaStore.Images.Media.DATA + "=?";
        String[] whereArgs =
                new String[] {
                        entity.getImagePath()
                };

        try {
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where,
                    whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result) {
            Toaster.show(R.string.dynamic_info_delete_success);
            entities.remove(entity);
            refreshPager();
        } else {
            Toaster.show(R.string.dynamic_info_delete_failed);
        }
    }

    /**
     * Sends the local refresh broadcast first, so it goes out even when the last item was removed
     * and the screen closes.
     */
    private void refreshPager() {
        LocalBroadcastManager.getInstance(BaseApplication.mApp).sendBroadcast(new Intent(
                "BROADCAST_REFRESH_MINONIX_GALLERY_DATA"));
        if (entities == null || entities.size() == 0) {
            finish();
            return;
        }

        itemCount = entities.size();
        pagerAdapter = new PuddingGalleryDetailPagerAdapter(PuddingGalleryDetailActivity.this,
                entities);
        mGalleryViewPager.setAdapter(pagerAdapter);
        // Keeps the same pager index, so the item that followed the deleted one moves into view.
        // If the last of 4 items was deleted, position 4 gives index 3. updatePageIndex turns that
        // into 4, which is clamped to the new itemCount of 3.
        int currentPosition = position - 1;
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        mGalleryViewPager.setCurrentItem(currentPosition);
        updatePageIndex(currentPosition);
    }

    /**
     * Hides the circle share button for category 1 videos and shows it for everything else. The
     * friend share button is not changed.
     */
    private void updateShareVisibility() {
        MinonixImageEntity entity = entities.get(position - 1);
        if (entity.isVideo() && 1 == entity.getCategory()) {
            ivShareCircle.setVisibility(View.GONE);
        } else {
            ivShareCircle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses the menu dialog, if it was ever created, so it is not left attached to the
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (menuDialog != null) {
            menuDialog.dismiss();
        }
    }


    @Override
    public void deleteFamilyDynamicsSuccess(MinonixImageEntity entity) {
        // Removal relies on MinonixImageEntity equality, and the entity is the one sent to the
        // presenter.
        entities.remove(entity);
        refreshPager();
        Toaster.show(R.string.dynamic_info_delete_success);
    }

    /**
     * Only reports failure; entities and the pager are left unchanged.
     */
    @Override
    public void deleteFamilyDynamicsError(ApiException ex) {
        Toaster.show(R.string.dynamic_info_delete_failed);
    }
}
