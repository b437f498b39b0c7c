/*
 * Declares the presenter for the snapshot gallery screen, which loads the local gallery for
 * display and deletes a chosen set of local pictures and videos.
 */
package com.minonix.puddingplus.gallery.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.bean.MinonixImageEntity;
import com.minonix.puddingplus.gallery.ui.view.PuddingSnapshotFragmentView;

import java.util.List;

public interface PuddingSnapshotFragmentPresenter extends Presenter<PuddingSnapshotFragmentView> {
    void loadLocalGallery();

    /**
     * 删除选中的图片和视频
     *
     * @param minonixImageEntities
     */
    void delMsg(List<MinonixImageEntity> minonixImageEntities);
}
