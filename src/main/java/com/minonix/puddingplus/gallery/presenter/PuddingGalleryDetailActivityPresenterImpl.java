/*
 * Turns single-image actions from the detail screen into requests to the family dynamics model.
 * Each action shows a loading indicator first and reports back through the view. Each method puts
 * the image id into the form its request needs: a one-element integer list for adding and for
 * cloud deletion, and a string for removing from dynamics. Callbacks check the view again before
 * touching it, because it may be detached by the time the reply arrives.
 */
package com.minonix.puddingplus.gallery.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.FamilyDynamicsAddReq;
import com.minonix.puddingplus.bean.FamilyDynamicsDeleteReq;
import com.minonix.puddingplus.bean.PuddingImageDeleteReq;
import com.minonix.puddingplus.bean.MinonixImageEntity;
import com.minonix.puddingplus.dynamics.model.FamilyDynamicsModel;
import com.minonix.puddingplus.dynamics.model.FamilyDynamicsModelImpl;
import com.minonix.puddingplus.gallery.model.GalleryModel;
import com.minonix.puddingplus.gallery.model.GalleryModelImpl;
import com.minonix.puddingplus.gallery.ui.view.PuddingGalleryDetailActivityView;

import java.util.ArrayList;
import java.util.List;

public class PuddingGalleryDetailActivityPresenterImpl extends BasePresenter<PuddingGalleryDetailActivityView> implements PuddingGalleryDetailActivityPresenter {
    private GalleryModel galleryModel;
    private FamilyDynamicsModel familyDynamicsModel;

    /**
     * No view is set here. The action methods call getActivityView() without checking it first, so
     * a view must be attached before any of them runs.
     */
    public PuddingGalleryDetailActivityPresenterImpl(Context context) {
        galleryModel = new GalleryModelImpl(context);
        familyDynamicsModel = new FamilyDynamicsModelImpl(context);
    }

    /**
     * 将图片信息添加到家庭动态
     *
     * @param minonixImageEntity
     */
    @Override
    public void addFamilyDynamics(final MinonixImageEntity minonixImageEntity) {
        // A null image is ignored: no loading indicator is shown and no callback fires.
        if (null == minonixImageEntity) {
            return;
        }
        getActivityView().showLoading("");
        // The add request takes a list of ids, and only this image's id goes in; for example, id
        // 42 becomes [42].
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(minonixImageEntity.getId());
        FamilyDynamicsAddReq familyDynamicsAddReq = new FamilyDynamicsAddReq();
        familyDynamicsAddReq.setIds(ids);
        familyDynamicsModel.addFamilyDynamics(familyDynamicsAddReq, new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {
                // The view may be gone when the asynchronous reply arrives, so it is checked
                // before use.
                if (null != getActivityView()) {
                    getActivityView().hideLoading();
                    // Success only shows a toast; no view method is called to change the displayed
                    // data.
                    Toaster.show(R.string.dynamic_info_add_success);
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable exception) {
                if (null != getActivityView()) {
                    getActivityView().hideLoading();
                    // Failure shows a fixed toast; the exception itself is not passed to the view.
                    Toaster.show(R.string.dynamic_info_add_failed);
                }
            }
        });
    }

    /**
     * 将图片信息从家庭动态中删除
     *
     * @param minonixImageEntity
     */
    @Override
    public void deleteFamilyDynamics(final MinonixImageEntity minonixImageEntity) {
        // Requires a non-null image, since its id is read below without a check.
        getActivityView().showLoading("");
        FamilyDynamicsDeleteReq familyDynamicsDeleteReq = new FamilyDynamicsDeleteReq();
        // This request takes ids as a string; concatenating with the empty string turns id 42 into
        // "42".
        familyDynamicsDeleteReq.setIds("" + minonixImageEntity.getId());
        familyDynamicsModel.deleteFamilyDynamics(familyDynamicsDeleteReq, new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {
                if (null != getActivityView()) {
                    getActivityView().hideLoading();
                    // The same entity is passed back so the view knows which item was removed.
                    getActivityView().deleteFamilyDynamicsSuccess(minonixImageEntity);
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable exception) {
                if (null != getActivityView()) {
                    getActivityView().hideLoading();
                    // Converts the raw throwable into the ApiException type that the view's error
                    // method takes.
                    ApiException apiException = ApiUtil.getApiException(exception);
                    getActivityView().deleteFamilyDynamicsError(apiException);
                }
            }
        });
    }

    /**
     * 删除布丁相册中的图片
     *
     * @param minonixImageEntity
     */
    @Override
    public void deleteCloudGallery(final MinonixImageEntity minonixImageEntity) {
        // Like the dynamics removal, requires a non-null image.
        getActivityView().showLoading("");
        // Cloud deletion takes an integer list like the add request, not a string.
        List<Integer> ids = new ArrayList<>();
        ids.add(minonixImageEntity.getId());
        PuddingImageDeleteReq puddingImageDeleteReq = new PuddingImageDeleteReq();
        puddingImageDeleteReq.setIds(ids);

        // The cloud gallery delete goes through the family dynamics model, not the gallery model.
        familyDynamicsModel.deletePuddingCloudGallery(puddingImageDeleteReq, new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {
                if (null != getActivityView()) {
                    getActivityView().hideLoading();
                    // Reuses the dynamics-removal success and error callbacks, so the view handles
                    // both deletions the same way.
                    getActivityView().deleteFamilyDynamicsSuccess(minonixImageEntity);
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable exception) {
                if (null != getActivityView()) {
                    getActivityView().hideLoading();
                    ApiException apiException = ApiUtil.getApiException(exception);
                    getActivityView().deleteFamilyDynamicsError(apiException);
                }
            }
        });
    }
}
