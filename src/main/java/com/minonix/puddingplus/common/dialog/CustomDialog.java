package com.minonix.puddingplus.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minonix.puddingplus.R;

/**
 * The app's alert: a title, a message and up to three buttons (cancel, skip, confirm). A button
 * shows only once a text is set for it; a null or empty text hides it. A click calls the button's
 * listener with {@link DialogInterface#BUTTON_POSITIVE}, {@link DialogInterface#BUTTON_NEGATIVE} or
 * {@link DialogInterface#BUTTON_NEUTRAL} and then closes the dialog, unless
 * {@link #setCannotClose(boolean)} made the dialog one that only its caller closes.
 */
public class CustomDialog extends Dialog {

    protected TextView titleView;
    protected TextView messageView;
    protected TextView confirmButton;
    protected TextView cancelButton;
    protected TextView skipButton;
    protected FrameLayout contentView;

    private boolean cannotClose;
    /**
     * Subclasses whose confirm checks a choice first (UnbindManagerDialog) close themselves.
     */
    protected boolean confirmCloses = true;

    public CustomDialog(Context context) {
        this(context, R.style.UiDialog);
    }

    protected CustomDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_custom);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        confirmButton = (TextView) findViewById(R.id.dialog_confirm);
        cancelButton = (TextView) findViewById(R.id.dialog_cancel);
        skipButton = (TextView) findViewById(R.id.dialog_skip);
        contentView = (FrameLayout) findViewById(R.id.dialog_content);
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
        fitWidth();
    }

    /**
     * 85% of the screen width, the usual width of an alert on a phone.
     */
    private void fitWidth() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        window.setLayout((int) (metrics.widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getText(messageId));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    public void setMessageLeftGravity() {
        setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    /**
     * A dialog that cannot close ignores back and outside taps, and its buttons leave closing to
     * their listeners (a forced update offers no way around it).
     */
    public void setCannotClose(boolean cannotClose) {
        this.cannotClose = cannotClose;
        setCancelable(!cannotClose);
    }

    /**
     * With true a tap outside the dialog dismisses it like a cancel; the default keeps it open.
     */
    public void setDismissIsCancel(boolean dismissIsCancel) {
        setCanceledOnTouchOutside(dismissIsCancel);
    }

    public void setConfirm(int textId, OnClickListener listener) {
        setConfirm(getContext().getText(textId), listener);
    }

    public void setConfirm(CharSequence text, OnClickListener listener) {
        setButton(confirmButton, text, listener, BUTTON_POSITIVE);
    }

    public void setCancel(int textId, OnClickListener listener) {
        setCancel(getContext().getText(textId), listener);
    }

    public void setCancel(CharSequence text, OnClickListener listener) {
        setButton(cancelButton, text, listener, BUTTON_NEGATIVE);
    }

    protected void setButton(TextView button, CharSequence text, final OnClickListener listener,
            final int which) {
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this, which);
                }
                boolean closes = which == BUTTON_POSITIVE ? confirmCloses : true;
                if (closes && !cannotClose && isShowing()) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Puts a view (a list, pickers) between the message and the buttons.
     */
    protected void setContentArea(View view) {
        contentView.removeAllViews();
        contentView.addView(view);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Shown only while its activity is alive, so a late callback cannot crash on a dead window.
     */
    @Override
    public void show() {
        Context context = getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }
}
