/*
 * Callbacks for a gallery detail screen after deleting an entry: success passes the deleted item,
 * and failure passes the API error.
 */
package com.minonix.puddingplus.gallery.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.MinonixImageEntity;

public interface PuddingGalleryDetailActivityView extends BaseView {
    void deleteFamilyDynamicsSuccess(MinonixImageEntity data);

    void deleteFamilyDynamicsError(ApiException e);

}
