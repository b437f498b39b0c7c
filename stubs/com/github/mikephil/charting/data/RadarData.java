// Stand-in for MPAndroidChart's RadarData (com.github.mikephil.charting.data), which no registry
// serves: the axis labels of a radar chart and its data sets.
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarData {

    private List<String> xVals;
    private List<RadarDataSet> dataSets;
    private float valueTextSize = 9f;
    private boolean drawValues = true;

    public RadarData(List<String> xVals, List<RadarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<RadarDataSet> getDataSets() {
        return dataSets;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    /**
     * Sets the flag on this data and on each of its sets.
     */
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
        if (dataSets != null) {
            for (RadarDataSet set : dataSets) {
                set.setDrawValues(drawValues);
            }
        }
    }

    /**
     * The largest value of all sets, or 0 with no entries.
     */
    public float getYMax() {
        float max = 0;
        if (dataSets != null) {
            for (RadarDataSet set : dataSets) {
                for (Entry entry : set.getEntries()) {
                    max = Math.max(max, entry.getVal());
                }
            }
        }
        return max;
    }
}
