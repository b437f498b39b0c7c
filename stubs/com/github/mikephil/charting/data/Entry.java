// Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting.data), which no registry
// serves: one value of a data set at an x index.
package com.github.mikephil.charting.data;

public class Entry {

    private float val;
    private int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
