// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components), which no
// registry serves: how the radar chart's axis labels are written.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class XAxis {

    private float textSize = 10f;
    private int textColor = Color.BLACK;

    /**
     * In dp.
     */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
