/*
 * Shows a picture scaled to fit and centred in the view, and shares that placement matrix with its
 * CropHighlight, so the frame kept in picture pixels is drawn on screen at the right spot. A
 * touch-down picks a gesture by hit-testing the frame on screen, and each move converts its screen
 * distance into picture pixels before moving or resizing the frame.
 */
package com.minonix.puddingplus.common.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the picture to crop fitted into the view, with the {@link CropHighlight} frame over it.
 * Dragging inside the frame moves it; dragging near a corner resizes it.
 */
public class CropImageView extends ImageView {

    private final Matrix baseMatrix = new Matrix();
    private final float[] values = new float[9];
    private Bitmap bitmap;
    private CropHighlight highlight;
    private float lastX;
    private float lastY;
    /** 0: none, 1: moving the frame, 2: dragging a corner. */
    private int mode;
    private boolean cornerLeft;
    private boolean cornerTop;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is needed for setImageMatrix to place the picture.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Shows the bitmap fitted to the view.
     *
     * @param resetSupp whether to forget a frame placed over the previous bitmap
     */
    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        if (resetSupp) {
            highlight = null;
        }
        updateBaseMatrix();
    }

    void setHighlight(CropHighlight highlight) {
        this.highlight = highlight;
        updateBaseMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is 0, so the matrix waits for onLayout to call again.
        if (bitmap == null || width == 0 || height == 0) {
            return;
        }
        // Example: a 1080x1080 view and a 2000x1000 bitmap give scale min(0.54, 1.08) = 0.54, a
        // 1080x540 picture, moved down (1080 - 540) / 2 = 270.
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        baseMatrix.setScale(scale, scale);
        baseMatrix.postTranslate((width - bitmap.getWidth() * scale) / 2f,
                (height - bitmap.getHeight() * scale) / 2f);
        setImageMatrix(baseMatrix);
        if (highlight != null) {
            // Without this the frame would be drawn with a stale matrix and miss the picture.
            highlight.setMatrix(baseMatrix);
        }
        invalidate();
    }

    private float getScale() {
        baseMatrix.getValues(values);
        // Falls back to 1 so a move never divides by zero.
        return values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (highlight != null) {
            highlight.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (highlight == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                mode = hitTest(x, y);
                // A touch outside the frame returns false, so this view receives no further events
                // of that gesture.
                return mode != 0;
            case MotionEvent.ACTION_MOVE:
                float scale = getScale();
                // Example: a 27-pixel finger move at scale 0.54 moves the frame 50 picture pixels.
                float dx = (x - lastX) / scale;
                float dy = (y - lastY) / scale;
                if (mode == 1) {
                    highlight.moveBy(dx, dy);
                } else if (mode == 2) {
                    highlight.dragCorner(cornerLeft, cornerTop, dx, dy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Lifting or cancelling ends the gesture, so later moves do nothing until the next
                // touch-down.
                mode = 0;
                return true;
        }
    }

    private int hitTest(float x, float y) {
        RectF frame = highlight.getDrawRect();
        // The grab distance is 24dp from an edge.
        float slop = 24 * getResources().getDisplayMetrics().density;
        boolean nearLeft = Math.abs(x - frame.left) < slop;
        boolean nearRight = Math.abs(x - frame.right) < slop;
        boolean nearTop = Math.abs(y - frame.top) < slop;
        boolean nearBottom = Math.abs(y - frame.bottom) < slop;
        // A corner wins over moving: the touch must be near one vertical and one horizontal edge.
        if ((nearLeft || nearRight) && (nearTop || nearBottom)) {
            cornerLeft = nearLeft;
            cornerTop = nearTop;
            return 2;
        }
        return frame.contains(x, y) ? 1 : 0;
    }
}
