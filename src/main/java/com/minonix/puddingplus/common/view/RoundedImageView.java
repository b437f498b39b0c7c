/*
 * Draws the image with rounded corners by overriding its base class's drawShape to fill the given
 * bounds as a rounded rectangle with the given paint.
 */
package com.minonix.puddingplus.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * An ImageView with rounded corners (the snapshot thumbnail of the video screen).
 */
public class RoundedImageView extends CircleImageView {

    private final float cornerRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp converted to pixels, e.g. 18 px at density 3; the same radius on both axes keeps
        // the corners circular.
        cornerRadius = 6 * context.getResources().getDisplayMetrics().density;
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    @Override
    protected void drawShape(Canvas canvas, RectF bounds, Paint paint) {
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }
}
