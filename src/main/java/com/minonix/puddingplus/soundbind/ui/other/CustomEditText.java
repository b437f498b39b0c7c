/*
 * Compound view: a single-line EditText that fills the row's free width, with an ImageView at its
 * end, laid out horizontally and centred vertically. The constructor copies the layout's
 * android:inputType and android:hint onto the inner field. The other methods pass calls straight
 * to the field or to the icon. The icon starts hidden until setInputHandleIconVisibility shows it.
 */
package com.minonix.puddingplus.soundbind.ui.other;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A text field with an icon button at its end (the Wi-Fi list, the password eye). The layout's
 * android:inputType and android:hint go to the field.
 */
public class CustomEditText extends LinearLayout {

    /**
     * This namespace is needed to read the standard android: attributes from the layout's
     * AttributeSet.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final EditText input;
    private final ImageView handleIcon;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        input.setSingleLine(true);
        handleIcon = new ImageView(context);
        handleIcon.setVisibility(GONE);
        if (attrs != null) {
            // inputType is read as a plain int; without the attribute the field falls back to
            // TYPE_CLASS_TEXT.
            input.setInputType(attrs.getAttributeIntValue(ANDROID_NS, "inputType", InputType.TYPE_CLASS_TEXT));
            // Only a resource reference is read, so a literal hint string yields 0 and no hint is
            // set.
            int hintRes = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
            if (hintRes != 0) {
                input.setHint(hintRes);
            }
        }
        // A width of 0 with weight 1 lets the field take all the space the icon leaves.
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(handleIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setInputHandleIconSrc(int resId) {
        handleIcon.setImageResource(resId);
    }

    public void setInputHandleIconVisibility(int visibility) {
        handleIcon.setVisibility(visibility);
    }

    public void setInputHandleIconClick(View.OnClickListener listener) {
        handleIcon.setOnClickListener(listener);
    }

    public void setInputSelectAllOnFocus(boolean selectAll) {
        input.setSelectAllOnFocus(selectAll);
    }

    public void setInputClick(View.OnClickListener listener) {
        input.setOnClickListener(listener);
    }

    public void setText(CharSequence text) {
        input.setText(text);
    }

    public Editable getText() {
        return input.getText();
    }

    /**
     * Puts the cursor after the last character: after setText("abc") it lands at position 3.
     */
    public void setSelectionToEnd() {
        input.setSelection(input.getText().length());
    }

    /**
     * This is applied to the inner field only, which is the view that holds the text.
     */
    public void setTransformationMethod(TransformationMethod method) {
        input.setTransformationMethod(method);
    }
}
