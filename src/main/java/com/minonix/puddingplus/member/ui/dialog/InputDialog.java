/*
 * Wraps an AlertDialog around one EditText that the constructor creates and places with dp-based
 * padding. Callers set the title, hint and starting text, attach the confirm and cancel buttons,
 * then read getInputText from inside the confirm listener.
 */
package com.minonix.puddingplus.member.ui.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

/**
 * A dialog with a title, one line of text input and cancel/confirm buttons. Either button also
 * closes the dialog.
 */
public class InputDialog extends AlertDialog {

    private EditText mInput;

    public InputDialog(Context context) {
        super(context);
        mInput = new EditText(context);
        mInput.setSingleLine(true);
        mInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // 16 dp in pixels. At density 3.0 this is 48 px on the left and right, 24 px on top and
        // none at the bottom.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setView(mInput, padding, padding / 2, padding, 0);
    }

    public void setHint(int resId) {
        mInput.setHint(resId);
    }

    public void setInput(String text) {
        mInput.setText(text);
        // Puts the cursor after the existing text. A null text skips this step, since it has no
        // length to select.
        if (text != null) {
            mInput.setSelection(text.length());
        }
    }

    public String getInputText() {
        return mInput.getText().toString();
    }

    public void setConfirm(int textId, OnClickListener listener) {
        setButton(BUTTON_POSITIVE, getContext().getString(textId), listener);
    }

    public void setCancel(int textId, OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, getContext().getString(textId), listener);
    }
}
