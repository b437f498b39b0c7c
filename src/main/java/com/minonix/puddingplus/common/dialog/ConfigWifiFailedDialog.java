package com.minonix.puddingplus.common.dialog;

import android.app.Activity;

import com.minonix.puddingplus.R;

/**
 * Shown when the robot has not joined the network in time: cancel the set-up, try again, or
 * keep waiting (skip).
 */
public class ConfigWifiFailedDialog extends CustomDialog {

    public ConfigWifiFailedDialog(Activity activity) {
        super(activity);
        setTitle(R.string.ui_config_wifi_failed_title);
        setMessage(R.string.ui_config_wifi_failed_msg);
    }

    public void setConfirm(OnClickListener listener) {
        setConfirm(R.string.ui_config_wifi_retry, listener);
    }

    public void setCancel(OnClickListener listener) {
        setCancel(R.string.ui_cancel, listener);
    }

    public void setSkip(OnClickListener listener) {
        setButton(skipButton, getContext().getText(R.string.ui_config_wifi_wait), listener, BUTTON_NEUTRAL);
    }
}
