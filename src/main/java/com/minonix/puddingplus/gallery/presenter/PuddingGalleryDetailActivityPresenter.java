/*
 * Declares what the gallery detail screen's presenter can do with one image: add it to family
 * dynamics, remove it from family dynamics, or delete it from the cloud gallery.
 */
package com.minonix.puddingplus.gallery.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.bean.MinonixImageEntity;
import com.minonix.puddingplus.gallery.ui.view.PuddingGalleryDetailActivityView;

public interface PuddingGalleryDetailActivityPresenter extends Presenter<PuddingGalleryDetailActivityView> {

    /**
     * 将图片信息添加到家庭动态
     * @param minonixImageEntity
     */
    void addFamilyDynamics(MinonixImageEntity minonixImageEntity);

    /**
     * 将图片信息从家庭动态中删除
     * @param minonixImageEntity
     */
    void deleteFamilyDynamics(MinonixImageEntity minonixImageEntity);

    /**
     * 删除布丁相册中的图片
     * @param minonixImageEntity
     */
    void deleteCloudGallery(MinonixImageEntity minonixImageEntity);
}
