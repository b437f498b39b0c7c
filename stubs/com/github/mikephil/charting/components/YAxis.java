// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components), which no
// registry serves: the value axis of the radar chart, whose label count sets its web's rings.
package com.github.mikephil.charting.components;

public class YAxis {

    private boolean enabled = true;
    private int labelCount = 6;
    private boolean forceLabels;
    private float textSize = 10f;
    private boolean startAtZero = true;
    private boolean drawLabels = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /**
     * Stores any count; MPAndroidChart clamps it to between 2 and 25.
     */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabels = force;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * The library clamps this to 6-24 dp, stored as pixels.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public boolean isStartAtZeroEnabled() {
        return startAtZero;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }
}
