package com.minonix.puddingplus.common.dialog;

import android.content.Context;

import com.minonix.puddingplus.Base;
import com.minonix.puddingplus.R;

/**
 * The menu of a picture or video in the gallery viewer: add to family moments (1), save to the
 * phone (2), delete (3) and the cancel row (4). What it offers depends on where the viewer was opened
 * from: a moment is already among the family moments, and only moments, cloud pictures and
 * snapshots can be deleted.
 */
public class PuddingGalleryMenuDialog extends MenuDialog {

    public PuddingGalleryMenuDialog(Context context, String launcherFrom) {
        super(context);
        addItem(R.string.ui_menu_add_family_moments);
        addItem(R.string.ui_menu_save);
        addItem(R.string.ui_menu_delete);
        setItemVisible(0, !Base.EXTRA_FROM_FAMILYDYNAMICS.equalsIgnoreCase(launcherFrom));
        setItemVisible(2, Base.EXTRA_FROM_FAMILYDYNAMICS.equalsIgnoreCase(launcherFrom)
                || Base.EXTRA_FROM_CLOUD_GALLERY.equalsIgnoreCase(launcherFrom)
                || Base.EXTRA_FROM_VIDEO_SNAPSHOT.equalsIgnoreCase(launcherFrom));
    }

    public void setMenuItem1Listener(OnClickListener listener) {
        setItemListener(0, listener);
    }

    public void setMenuItem2Listener(OnClickListener listener) {
        setItemListener(1, listener);
    }

    public void setMenuItem3Listener(OnClickListener listener) {
        setItemListener(2, listener);
    }

    public void setMenuItem4Listener(OnClickListener listener) {
        setCancelListener(listener);
    }
}
