package com.minonix.puddingplus.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.minonix.puddingplus.R;

/**
 * Shows how hard the pan knob is pulled: a bar filled from the centre towards the side of the
 * turn, with the angle written above it.
 */
public class CloudEngryBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float distance;
    private int angle;

    public CloudEngryBar(Context context) {
        this(context, null);
    }

    public CloudEngryBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.argb(0x66, 0, 0, 0));
        fillPaint.setColor(context.getResources().getColor(R.color.ui_accent));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * @param distance how far the knob is pulled, 0 to 1
     * @param angle    the angle it stands for; negative is to the left
     */
    public void moveCloudEngryBar(float distance, int angle) {
        this.distance = Math.max(0f, Math.min(1f, distance));
        this.angle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float barTop = h * 0.6f;
        float radius = (h - barTop) / 2f;
        rect.set(0, barTop, w, h);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float center = w / 2f;
        float length = center * distance;
        if (angle < 0) {
            rect.set(center - length, barTop, center, h);
        } else {
            rect.set(center, barTop, center + length, h);
        }
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        canvas.drawText(Math.abs(angle) + "\u00b0", center, barTop - textPaint.descent() - 2, textPaint);
    }
}
