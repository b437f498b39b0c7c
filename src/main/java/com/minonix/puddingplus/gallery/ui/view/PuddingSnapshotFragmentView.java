/*
 * Callbacks the snapshot grid receives, plus the grid's column count and the index of its
 * rightmost column (3 with 4 columns).
 */
package com.minonix.puddingplus.gallery.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.MinonixImageEntity;

import java.util.List;

public interface PuddingSnapshotFragmentView extends BaseView {
    public static int COLUMNS_COUNT = 4;
    public static int INDEX_RIGHT = COLUMNS_COUNT - 1;
    void updateUi(List<MinonixImageEntity> imageEntityList);

    void showError(ApiException e);

    void deleteFinished();
}
