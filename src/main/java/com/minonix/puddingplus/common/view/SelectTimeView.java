/*
 * Builds a horizontal time picker in code: an hour wheel, a colon label and a minute wheel, each
 * wheel made by newPicker with zero-padded labels. setCurrentItem clamps its inputs before setting
 * the wheels, and getHour and getMin read the wheel values back.
 */
package com.minonix.puddingplus.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * An hour (00-23) and a minute (00-59) wheel side by side, for alarm and period times.
 */
public class SelectTimeView extends LinearLayout {

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public SelectTimeView(Context context) {
        this(context, null);
    }

    public SelectTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hourPicker = newPicker(context, 0, 23);
        minutePicker = newPicker(context, 0, 59);
        addView(hourPicker);
        TextView colon = new TextView(context);
        colon.setText(":");
        // The text size is in sp, while the padding is raw pixels.
        colon.setTextSize(18);
        colon.setPadding(8, 0, 8, 0);
        addView(colon);
        addView(minutePicker);
    }

    /**
     * A wheel from min to max that shows its numbers with two digits ("07").
     */
    public static NumberPicker newPicker(Context context, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // One label per value: 0 to 59 gives 60 labels, label i showing min + i, so label index
        // and value line up as NumberPicker expects.
        String[] labels = new String[max - min + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.format(Locale.US, "%02d", min + i);
        }
        picker.setDisplayedValues(labels);
        // Blocking focus on the picker's children keeps its text field from taking focus and
        // opening the soft keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    public void setCurrentItem(int hour, int minute) {
        // Out-of-range values are clamped, e.g. hour 25 becomes 23 and minute -5 becomes 0.
        hourPicker.setValue(Math.max(0, Math.min(23, hour)));
        minutePicker.setValue(Math.max(0, Math.min(59, minute)));
    }

    public int getHour() {
        return hourPicker.getValue();
    }

    public int getMin() {
        return minutePicker.getValue();
    }
}
