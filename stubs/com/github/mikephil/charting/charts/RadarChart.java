// Stand-in for MPAndroidChart's RadarChart (com.github.mikephil.charting.charts), which no
// registry serves: a plain View that draws the web, the labels and each data set's shape from its
// RadarData, with the setters its callers use.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;

import java.util.List;

/**
 * A plain View, so it takes no touch and never animates; MPAndroidChart's radar chart can be
 * rotated by dragging and highlights values when tapped.
 */
public class RadarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private final Legend legend = new Legend();
    private RadarData data;
    private String description = "";
    private float webLineWidth = 2.5f;
    private float webLineWidthInner = 1.5f;
    private int webColor = Color.rgb(122, 122, 122);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public RadarData getData() {
        return data;
    }

    public void setData(RadarData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Widths in dp; 0 draws hairlines.
     */
    public void setWebLineWidth(float width) {
        this.webLineWidth = width;
    }

    public void setWebLineWidthInner(float width) {
        this.webLineWidthInner = width;
    }

    public void setWebColor(int color) {
        this.webColor = color;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data or no labels this draws nothing, while MPAndroidChart draws its no-data
        // text.
        if (data == null || data.getXVals() == null || data.getXVals().isEmpty()) {
            return;
        }
        List<String> labels = data.getXVals();
        int count = labels.size();
        paint.setTextSize(dp(xAxis.getTextSize()));
        float labelSpace = paint.getTextSize() * 2;
        float legendSpace = legend.isEnabled() ? paint.getTextSize() * 1.5f : 0;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - legendSpace;
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        float radius = Math.min(width, height) / 2 - labelSpace;
        if (radius <= 0) {
            return;
        }
        float yMin = yAxis.isStartAtZeroEnabled() ? 0 : minValue();
        float yMax = Math.max(data.getYMax(), yMin + 1e-3f);

        // The web: a spoke per label and a ring per y label.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(webColor);
        paint.setStrokeWidth(dp(webLineWidth));
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, i, count), y(cy, radius, i, count), paint);
        }
        paint.setStrokeWidth(dp(webLineWidthInner));
        int rings = Math.max(yAxis.getLabelCount(), 1);
        for (int ring = 1; ring <= rings; ring++) {
            float r = radius * ring / rings;
            path.reset();
            for (int i = 0; i < count; i++) {
                lineOrMove(i, x(cx, r, i, count), y(cy, r, i, count));
            }
            path.close();
            canvas.drawPath(path, paint);
        }

        // The shape of each set.
        if (data.getDataSets() != null) {
            for (RadarDataSet set : data.getDataSets()) {
                drawSet(canvas, set, cx, cy, radius, yMin, yMax, count);
            }
        }

        // The labels around the web.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(xAxis.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        float labelRadius = radius + labelSpace / 2;
        for (int i = 0; i < count; i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            canvas.drawText(label, x(cx, labelRadius, i, count),
                    y(cy, labelRadius, i, count) + paint.getTextSize() / 3, paint);
        }

        if (legend.isEnabled() && data.getDataSets() != null) {
            drawLegend(canvas);
        }
        if (!TextUtils.isEmpty(description)) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom() - paint.descent(), paint);
        }
    }

    private void drawSet(Canvas canvas, RadarDataSet set, float cx, float cy, float radius,
            float yMin, float yMax, int count) {
        path.reset();
        int points = 0;
        for (Entry entry : set.getEntries()) {
            if (entry.getXIndex() < 0 || entry.getXIndex() >= count) {
                continue;
            }
            float r = radius * Math.max(0, entry.getVal() - yMin) / (yMax - yMin);
            lineOrMove(points++, x(cx, r, entry.getXIndex(), count), y(cy, r, entry.getXIndex(), count));
        }
        if (points == 0) {
            return;
        }
        path.close();
        if (set.isDrawFilled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(path, paint);
        }
        if (set.getLineWidth() > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, paint);
        }
        if (set.isDrawValues()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dp(data.getValueTextSize()));
            for (Entry entry : set.getEntries()) {
                if (entry.getXIndex() < 0 || entry.getXIndex() >= count) {
                    continue;
                }
                float r = radius * Math.max(0, entry.getVal() - yMin) / (yMax - yMin);
                canvas.drawText(String.valueOf(entry.getVal()), x(cx, r, entry.getXIndex(), count),
                        y(cy, r, entry.getXIndex(), count), paint);
            }
            paint.setTextSize(dp(xAxis.getTextSize()));
        }
    }

    /**
     * A coloured square and the label of each set, in a row below the chart.
     */
    private void drawLegend(Canvas canvas) {
        float size = paint.getTextSize();
        float left = getPaddingLeft();
        float baseline = getHeight() - getPaddingBottom() - paint.descent();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        for (RadarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(left, baseline - size * 0.8f, left + size * 0.8f, baseline, paint);
            left += size + dp(legend.getXEntrySpace());
            String label = set.getLabel() == null ? "" : set.getLabel();
            paint.setColor(xAxis.getTextColor());
            canvas.drawText(label, left, baseline, paint);
            left += paint.measureText(label) + dp(legend.getXEntrySpace());
        }
    }

    private void lineOrMove(int index, float x, float y) {
        if (index == 0) {
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
    }

    private float minValue() {
        float min = Float.MAX_VALUE;
        for (RadarDataSet set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                min = Math.min(min, entry.getVal());
            }
        }
        return min == Float.MAX_VALUE ? 0 : min;
    }

    /**
     * Axis i of count starts at the top and goes clockwise.
     */
    private static double angle(int i, int count) {
        return Math.toRadians(-90 + 360.0 * i / count);
    }

    private static float x(float cx, float r, int i, int count) {
        return (float) (cx + r * Math.cos(angle(i, count)));
    }

    private static float y(float cy, float r, int i, int count) {
        return (float) (cy + r * Math.sin(angle(i, count)));
    }
}
