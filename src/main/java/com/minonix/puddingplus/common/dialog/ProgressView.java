package com.minonix.puddingplus.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minonix.puddingplus.R;

/**
 * A modal spinner with a short text ("Logging out…") shown while a request runs. Back does not
 * close it; {@link #hide()} removes it for good.
 */
public class ProgressView extends Dialog {

    private final Activity activity;

    public ProgressView(Activity activity, int messageId) {
        this(activity, messageId != 0 ? activity.getString(messageId) : null);
    }

    public ProgressView(Activity activity, String message) {
        super(activity, R.style.UiDialog);
        this.activity = activity;
        setContentView(R.layout.dialog_progress);
        setCancelable(false);
        TextView messageView = (TextView) findViewById(R.id.progress_message);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        if (!activity.isFinishing() && !isShowing()) {
            super.show();
        }
    }

    /**
     * Dismisses rather than hides, so a hidden spinner never outlives its activity's window.
     */
    @Override
    public void hide() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (IllegalArgumentException e) {
                // the activity's window is already gone
            }
        }
    }
}
