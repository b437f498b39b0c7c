/*
 * Declares the service for reading the device's local gallery, which hands back a list of image
 * entities to a success listener or a throwable to an error listener.
 */
package com.minonix.puddingplus.gallery.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.MinonixImageEntity;

import java.util.List;

public interface GalleryModel extends PlusBaseService {

    /**
     * 加载本地的相册数据
     *
     * @param listener
     * @param errorListener
     */
    void loadLocalGallery(CommonResponseCallback.Listener<List<MinonixImageEntity>> listener, CommonResponseCallback.ErrorListener errorListener);
}
