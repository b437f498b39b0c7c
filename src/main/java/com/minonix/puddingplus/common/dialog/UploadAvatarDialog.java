package com.minonix.puddingplus.common.dialog;

import android.content.Context;

import com.minonix.puddingplus.R;

/**
 * Where a new avatar comes from: the gallery or the camera.
 */
public class UploadAvatarDialog extends MenuDialog {

    public UploadAvatarDialog(Context context) {
        super(context);
        addItem(R.string.ui_avatar_from_gallery);
        addItem(R.string.ui_avatar_from_camera);
    }

    public void setFromGalleryListener(OnClickListener listener) {
        setItemListener(0, listener);
    }

    public void setFromCameraListener(OnClickListener listener) {
        setItemListener(1, listener);
    }
}
