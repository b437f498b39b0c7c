package com.minonix.puddingplus.common.dialog;

import android.app.Activity;

/**
 * A notice with a single button ("I know"): the button is the cancel one, so the dialog has no
 * confirm button at all.
 */
public class IKnowDialog extends CustomDialog {

    public IKnowDialog(Activity activity) {
        super(activity);
    }
}
