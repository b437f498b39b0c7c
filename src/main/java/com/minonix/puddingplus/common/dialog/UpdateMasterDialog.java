package com.minonix.puddingplus.common.dialog;

import android.content.Context;

/**
 * The robot firmware update offer: the update notes as the message, "later" and "update now".
 * The notes can be long, so the message scrolls inside the dialog.
 */
public class UpdateMasterDialog extends CustomDialog {

    public UpdateMasterDialog(Context context) {
        super(context);
    }
}
