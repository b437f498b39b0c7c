/*
 * Presents the local snapshot gallery. loadLocalGallery gets the device's images from the gallery
 * model and reshapes them into one flat list, where a header entry starts each run of items with
 * the same date title, then hands the list to the view. delMsg deletes the chosen files on the
 * calling thread, treating videos and pictures differently, and then tells the view it has
 * finished. The order of items comes from the model; grouping only merges adjacent entries.
 */
package com.minonix.puddingplus.gallery.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.bean.MinonixImageEntity;
import com.minonix.puddingplus.common.FileUtil;
import com.minonix.puddingplus.gallery.helper.MinonixGalleryHepler;
import com.minonix.puddingplus.gallery.model.GalleryModel;
import com.minonix.puddingplus.gallery.model.GalleryModelImpl;
import com.minonix.puddingplus.gallery.ui.view.PuddingSnapshotFragmentView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PuddingSnapshotFragmentPresenterImpl extends BasePresenter<PuddingSnapshotFragmentView> implements PuddingSnapshotFragmentPresenter {
    public final static String TAG = PuddingSnapshotFragmentPresenterImpl.class.getSimpleName();

    private GalleryModel galleryModel;


    public PuddingSnapshotFragmentPresenterImpl(Context context) {
        galleryModel = new GalleryModelImpl(context);
    }

    /**
     * 加载本地相册数据
     */
    @Override
    public void loadLocalGallery() {
        // Needs an attached view here.
        getActivityView().showLoading("");
        // With this model the reply arrives on the main thread, so the listener can update the
        // view directly.
        galleryModel.loadLocalGallery(new CommonResponseCallback.Listener<List<MinonixImageEntity>>() {
            @Override
            public void onResponse(BaseResponse<List<MinonixImageEntity>> response) {
                // An exception while building the list is caught and printed, and the view then
                // gets no updateUi call.
                try {
                    if (null != getActivityView()) {
                        getActivityView().hideLoading();
                        // A null response or null data leaves the view unchanged apart from the
                        // hidden loading indicator.
                        if (null != response && null != response.getData()) {
                            List<MinonixImageEntity> datas = new ArrayList<>();
                            String dateTime = null;
                            int itemPicCount = 0;
                            for (MinonixImageEntity gallery : response.getData()) {
                                // A header starts whenever the date title differs from the
                                // previous item's; titles A, A, B give header, A, A, header, B.
                                // Equal titles that are not adjacent get separate headers, and an
                                // empty or null title gives every such item its own header.
                                if (TextUtils.isEmpty(dateTime) || !dateTime.equals(gallery.getDateTitle())) {
                                    itemPicCount = 0;
                                    dateTime = gallery.getDateTitle();

                                    MinonixImageEntity timeItemEntity = new MinonixImageEntity();
                                    // Type 0 marks a header row. It carries only the first item's
                                    // time, not its date title.
                                    timeItemEntity.setType(0);
                                    timeItemEntity.setTime(gallery.getTime());
                                    datas.add(timeItemEntity);

                                }
                                gallery.setCategory(1);
                                // Category 1 and type 1 mark image rows, as opposed to the type-0
                                // header rows.
                                gallery.setType(1);
                                // Index is the position within the date group modulo 4, so the
                                // fifth image of a group gets 0 and the sixth gets 1; the count
                                // resets at each header.
                                gallery.setIndex(itemPicCount % 4);
                                // The entities from the response are changed in place and reused,
                                // not copied.
                                datas.add(gallery);
                                itemPicCount++;
                            }

                            getActivityView().updateUi(datas);

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable exception) {
                // If the view is detached, the error is dropped.
                if (null == getActivityView()) {
                    return;
                }
                getActivityView().hideLoading();
                ApiException apiException = ApiUtil.getApiException(exception);
                getActivityView().showError(apiException);
            }
        });
    }

    /**
     * 删除选中的图片和视频
     *
     * @param chooseDatas
     */
    @Override
    public void delMsg(List<MinonixImageEntity> chooseDatas) {

        // chooseDatas must be non-null. Each entry is handled on its own, and a skipped entry does
        // not stop the rest.
        for (MinonixImageEntity go : chooseDatas) {

            String imagePath = go.getImagePath();
            // Entries without an image path are skipped entirely.
            if (TextUtils.isEmpty(imagePath)) {
                continue;
            }

            if (go.isVideo()) {
                // For a video, the helper derives the video file's path from the stored image
                // path; an empty result skips the entry.
                String videoPath = MinonixGalleryHepler.getInstance().getVideoPath(imagePath);
                MLog.logi(TAG, "-----videoPath:" + videoPath + "     imagePath:" + imagePath);
                if (TextUtils.isEmpty(videoPath)) {
                    continue;
                }
                // deleteGalleryVideo and the image file deletion run only if deleting the video
                // file succeeds, so a failed delete leaves both in place.
                if (FileUtil.deleteFile(new File(videoPath))) {
                    MinonixGalleryHepler.getInstance().deleteGalleryVideo(videoPath);
                    FileUtil.deleteFile(new File(imagePath));
                }

            } else {
                // Pictures are removed through the helper alone; no file is deleted directly here.
                MinonixGalleryHepler.getInstance().deleteGalleryPic(imagePath);
            }
        }

        // deleteFinished is reported once after the loop, however many deletions succeeded.
        if (null != getActivityView()) {
            getActivityView().deleteFinished();
        }

    }


}
