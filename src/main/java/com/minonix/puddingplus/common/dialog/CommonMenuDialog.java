package com.minonix.puddingplus.common.dialog;

import android.content.Context;

import com.minonix.puddingplus.R;

/**
 * The long-press menu of a family moment: save (1), delete (2), share (3). A voice moment can only
 * be deleted.
 */
public class CommonMenuDialog extends MenuDialog {

    public CommonMenuDialog(Context context) {
        super(context);
        addItem(R.string.ui_menu_save);
        addItem(R.string.ui_menu_delete);
        addItem(R.string.ui_menu_share);
    }

    public void setShowOnlyDeleteItem(boolean onlyDelete) {
        setItemVisible(0, !onlyDelete);
        setItemVisible(2, !onlyDelete);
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
}
