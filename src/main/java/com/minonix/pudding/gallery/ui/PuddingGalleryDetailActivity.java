/*
 * Shows a swipeable full-screen viewer for the image and video entities passed in the intent, with
 * an "n / total" label and an action menu opened by a long press or the download button. The menu
 * can add to family dynamics, save, delete or share the visible item, and each action reads
 * imageList.get(currentIndex - 1). Delete picks its route from launcherFrom: a server request for
 * family dynamics or cloud gallery entries, or a file delete for video snapshots. After a
 * successful delete the entity is removed, and refreshPager broadcasts a refresh, rebuilds the
 * adapter, or finishes once the list is empty. All network calls share one progress dialog.
 */
package com.minonix.pudding.gallery.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.minonix.pudding.BaseActivity;
import com.minonix.pudding.GlobalApplication;
import com.minonix.pudding.R;
import com.minonix.pudding.dialog.ProgressView;
import com.minonix.pudding.dialog.PuddingGalleryMenuDialog;
import com.minonix.pudding.dynamics.entity.FamilyDynamicsAddReq;
import com.minonix.pudding.dynamics.entity.FamilyDynamicsDeleteReq;
import com.minonix.pudding.gallery.adapter.PuddingGalleryDetailPagerAdapter;
import com.minonix.pudding.gallery.entity.PuddingImageDeleteReq;
import com.minonix.pudding.gallery.entity.MinonixImageEntity;
import com.minonix.pudding.gallery.helper.MinonixGalleryHepler;
import com.minonix.pudding.model.data.JuanRspData;
import com.minonix.pudding.network.api.ApiHelper;
import com.minonix.pudding.statistics.EventAgent;
import com.minonix.pudding.util.DBUtil;
import com.minonix.pudding.util.FileUtil;
import com.minonix.pudding.util.IntentUtil;
import com.minonix.pudding.util.MLog;
import com.minonix.pudding.util.Toaster;
import com.minonix.pudding.view.gallerywidget.GalleryViewPager;
import com.minonix.pudding.view.touchview.TouchImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PuddingGalleryDetailActivity extends BaseActivity {

    /**
     * Replaced by the intent's list in initData, then shrunk by successful deletes.
     */
    private List<MinonixImageEntity> imageList = new ArrayList<MinonixImageEntity>();
    private PuddingGalleryDetailPagerAdapter pagerAdapter;
    private TextView indexText;
    /**
     * Total shown in the label; set from the list in initData and again in refreshPager, and used
     * as the upper clamp for currentIndex.
     */
    private int imageCount = 1;
    private ImageView downloadButton;
    private GalleryViewPager viewer;
    /**
     * One-based position of the visible item; the actions subtract 1 to index imageList.
     */
    private int currentIndex = 1;
    private ProgressView progressView;
    private ApiHelper apiHelper;
    private String launcherFrom;
    private View guideView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_minonix_gallery_detail);

        apiHelper = ApiHelper.getInstance();

        initTitleBar();
        // Views are bound before initData, which uses viewer, indexText and guideView.
        initViews();
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            imageList = getIntent().getParcelableArrayListExtra("EXTRA_LIST");
            // A missing or empty list finishes the activity; a null list also returns at once, so
            // no adapter is built on null.
            if (imageList == null || imageList.size() == 0) {
                finish();
                if (imageList == null) {
                    return;
                }
            }
        }
        pagerAdapter = new PuddingGalleryDetailPagerAdapter(this, imageList);

        viewer.setAdapter(pagerAdapter);

        if (getIntent() != null) {
            viewer.setCurrentItem(getIntent().getIntExtra("EXTRA_POSITION", 0));
            viewer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    updateIndex(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // The listener is added after the first setCurrentItem, and setting the same item
            // again selects no new page, so updateIndex is called directly below to fill the
            // label.
            int position = getIntent().getIntExtra("EXTRA_POSITION", 0);
            MLog.logi("PuddingGalleryDetailActivity", "position:" + position);
            viewer.setCurrentItem(position);
            // Set before updateIndex so the clamp uses the real total. For example, position 4
            // with 3 images gives the label "3 / 3".
            imageCount = imageList.size();

            launcherFrom = getIntent().getStringExtra("EXTRA_LAUNCHER_FROM");

            // 消息中心打开时，不显示当前位置
            if ("EXTRA_FROM_MSGCENTER".equalsIgnoreCase(launcherFrom)) {
                indexText.setVisibility(View.INVISIBLE);
            } else {
                indexText.setVisibility(View.VISIBLE);
            }
            updateIndex(position);

            // 图片长按菜单
            pagerAdapter.setOnTapLongClickListener(new TouchImageView.OnTapLongClickListener() {
                @Override
                public void onTapLongClick(View view) {
                    showMenu();
                }
            });

            guideView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stores the guide flag and hides the overlay; addToFamilyDynamics checks
                    // DBUtil.isAddFamilyDynamicsGuide before showing it again.
                    DBUtil.saveGuideToDB("FALG_ADD_FAMILY_DYNAMICS");
                    guideView.setVisibility(View.GONE);
                }
            });
        }

    }

    private void initTitleBar() {
        TextView title = (TextView) this.findViewById(R.id.title);
        // The title text is set but kept invisible.
        title.setText("查看照片");
        title.setVisibility(View.INVISIBLE);

        ImageView leftButton = (ImageView) this.findViewById(R.id.butn_left);
        leftButton.setImageResource(R.drawable.sel_butn_back);
        leftButton.setVisibility(View.VISIBLE);


        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PuddingGalleryDetailActivity.this.finish();
            }
        });
    }

    private void initViews() {
        indexText = (TextView) findViewById(R.id.index_tv);


        downloadButton = (ImageView) findViewById(R.id.download_iv);
        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMenu();
            }
        });


        viewer = (GalleryViewPager) findViewById(R.id.minonix_gallery_detail_viewer);

        guideView = findViewById(R.id.guide_l2);
        // Hidden until a successful add to family dynamics reveals it.
        guideView.setVisibility(View.GONE);
    }

    /**
     * Converts the zero-based page to one-based and clamps it to imageCount. For example, page 0
     * of 5 shows "1 / 5".
     */
    private void updateIndex(int position) {
        currentIndex = position + 1;
        if (currentIndex > imageCount) {
            currentIndex = imageCount;
        }
        indexText.setText(currentIndex + " / " + imageCount);
    }

    private PuddingGalleryMenuDialog menuDialog;
    /**
     * The dialog is built once with launcherFrom, but all five listeners are set again on each
     * show; item 4 does nothing.
     */
    private void showMenu() {
        if (menuDialog == null) {
            menuDialog = new PuddingGalleryMenuDialog(PuddingGalleryDetailActivity.this, launcherFrom);
        }
        menuDialog.setMenuItem1Listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addToFamilyDynamics();
            }
        });
        menuDialog.setMenuItem2Listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveImage();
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
        menuDialog.setmMenuItem5Listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                shareImage();
            }
        });
        menuDialog.show();
    }

    /**
     * 删除当前显示图片
     */
    private void deleteCurrent() {
        final MinonixImageEntity entity = imageList.get(currentIndex - 1);
        if (entity == null) {
            return;
        }

        // Only these three launch sources delete anything; any other value makes the delete item
        // do nothing.
        if ("EXTRA_FROM_FAMILYDYNAMICS".equalsIgnoreCase(launcherFrom)) {
            deleteFamilyDynamic(entity);
        } else if ("EXTRA_FROM_CLOUD_GALLERY".equalsIgnoreCase(launcherFrom)) {
            deleteCloudImage(entity);
        } else if ("EXTRA_FROM_VIDEO_SNAPSHOT".equalsIgnoreCase(launcherFrom)) {
            deleteLocalFile(entity);
        }
    }

    /**
     * 删除本地文件
     */
    private void deleteLocalFile(MinonixImageEntity entity) {
        // Runs synchronously with no progress dialog; the entity is removed only if the file
        // delete reports success.
        boolean success = FileUtil.deleteFile(new File(entity.getImagePath()));
        if (success) {
            Toaster.show("删除成功");
            imageList.remove(entity);
            refreshPager();
        } else {
            Toaster.show("删除失败");
        }
    }

    /**
     * 删除云空间照片
     */
    private void deleteCloudImage(final MinonixImageEntity entity) {
        // The cloud delete request takes a list of ids, here holding the single current id.
        List<Integer> list = new ArrayList<Integer>();
        list.add(entity.getId());
        PuddingImageDeleteReq req = new PuddingImageDeleteReq();
        req.setIds(list);
        showProgress();
        apiHelper.deletePuddingCloudGallery(req, "PuddingGalleryDetailActivity", new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                onSuccess((JuanRspData) response);
            }

            public void onSuccess(JuanRspData response) {
                // Removed before refreshPager so that the count and the new adapter reflect the
                // deletion.
                imageList.remove(entity);
                hideProgress();
                refreshPager();
                Toaster.show("删除成功");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Toaster.show("删除失败");
            }
        });
    }

    private void deleteFamilyDynamic(final MinonixImageEntity entity) {
        if (entity.isVideo()) {
            EventAgent.onEvent("141");
        } else {
            EventAgent.onEvent("144");
        }

        FamilyDynamicsDeleteReq req = new FamilyDynamicsDeleteReq();
        // The family dynamics delete sends the id as a string, unlike the list used by the other
        // requests.
        req.setIds(""+entity.getId());
        showProgress();
        apiHelper.deleteFamilyDynamics(req, "PuddingGalleryDetailActivity", new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                onSuccess((JuanRspData) response);
            }

            public void onSuccess(JuanRspData response) {
                imageList.remove(entity);
                hideProgress();
                refreshPager();
                Toaster.show("删除成功");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Toaster.show("删除失败");
            }
        });
    }

    private void refreshPager() {
        // Sent on every refresh, including the one that finishes the activity, so other screens
        // listening for it can reload.
        LocalBroadcastManager.getInstance(GlobalApplication.mApp).sendBroadcast(new Intent("BROADCAST_REFRESH_MINONIX_GALLERY_DATA"));
        if (imageList != null && imageList.size() != 0) {
            imageCount = imageList.size();
            // A new adapter is built and the old slot kept. Deleting the 3rd of 5 shows the old
            // 4th as "3 / 4". Deleting the 5th of 5 sets item 4 on four pages, which the pager
            // limits to the last page, and updateIndex clamps the label to "4 / 4".
            pagerAdapter = new PuddingGalleryDetailPagerAdapter(this, imageList);
            viewer.setAdapter(pagerAdapter);
            int index = currentIndex - 1;
            // Keeps the page index at zero or above if currentIndex has dropped below 1.
            if (index < 0) {
                index = 0;
            }
            viewer.setCurrentItem(index);
            updateIndex(index);
        } else {
            finish();
        }
    }

    /**
     * Creates and shows a dialog only when none exists, so a second call while one is showing is
     * ignored.
     */
    private void showProgress() {
        if (progressView == null) {
            progressView = new ProgressView(PuddingGalleryDetailActivity.this, R.string.del_msging);
            progressView.show();
        }
    }

    /**
     * The reference is cleared so the next showProgress builds a new dialog.
     */
    private void hideProgress() {
        if (progressView != null) {
            progressView.hide();
            progressView = null;
        }
    }

    /**
     * 添加到家庭动态
     */
    private void addToFamilyDynamics() {
        // Unlike delete, the add request does not change imageList, so the pager is left as it is.
        MinonixImageEntity entity = imageList.get(currentIndex - 1);
        if (entity == null) {
            return;
        }

        if (entity.isVideo()) {
            EventAgent.onEvent("140");
        } else {
            EventAgent.onEvent("143");
        }

        ArrayList<Integer> list = new ArrayList<Integer>();
        list.add(entity.getId());
        FamilyDynamicsAddReq req = new FamilyDynamicsAddReq();
        req.setIds(list);
        showProgress();
        apiHelper.addFamilyDynamics(req, "PuddingGalleryDetailActivity", new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                onSuccess((JuanRspData) response);
            }

            public void onSuccess(JuanRspData response) {
                hideProgress();
                // The guide appears after each successful add until the user dismisses it and the
                // flag is stored.
                if (!DBUtil.isAddFamilyDynamicsGuide()) {
                    guideView.setVisibility(View.VISIBLE);
                }
                Toaster.show("添加成功");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Toaster.show("添加失败");
            }
        });
    }

    private void saveImage() {
        // Saving is handed to the shared gallery helper with the visible entity.
        MinonixImageEntity entity = imageList.get(currentIndex - 1);
        MinonixGalleryHepler.getInstance().save(entity);
    }

    private void shareImage() {
        MinonixImageEntity image = imageList.get(currentIndex - 1);
        if (image == null) {
            return;
        }

        // The size stays -1 except for videos outside category 1, which send their length.
        int size=-1;
        String url, thumbUrl;
        // Type starts at 1 and stays there only for category 1 non-video items. Category 1 videos
        // become 2, other videos 4, and other images 3.
        int type = 1;
        if (image.isVideo()) {
            if (1 == image.getCategory()) {
                // For category 1 videos the helper derives the video path from imagePath, and
                // imagePath itself serves as the thumbnail.
                url = MinonixGalleryHepler.getInstance().getVideoPath(image.getImagePath());
                thumbUrl = image.getImagePath();
                type = 2;
            } else {
                url = image.getContent();
                thumbUrl = image.getThumb();
                size = image.getLength();
                type = 4;
            }
        } else {
            if (1 == image.getCategory()) {
                url = image.getImagePath();
                thumbUrl = image.getImagePath();
            } else {
                url = image.getContent();
                thumbUrl = image.getThumb();
                type = 3;
            }
        }
        // Share events are recorded only when launched from family dynamics, and only for types 3
        // and 4.
        if ("EXTRA_FROM_FAMILYDYNAMICS".equalsIgnoreCase(launcherFrom)) {
            if (type == 3) {
                EventAgent.onEvent("167");
            } else if (type == 4) {
                EventAgent.onEvent("166");
            }
        }

        // The first two arguments are passed as null; url, thumbUrl, type and size carry
        // everything chosen above.
        IntentUtil.showShareEntryActivity(PuddingGalleryDetailActivity.this, null, null, url, thumbUrl, type, size);
    }
}
