/*
 * Adds zoom and pan to an ImageView by switching it to the MATRIX scale type and editing a copy of
 * the matrix its previous scale type produced. Pinches and double taps go through zoomBy and moves
 * through panBy; both end in keepInView, which centres or clamps the picture and applies the
 * matrix. Zooming back to the starting scale, a double tap while zoomed, or a new drawable while
 * zoomed restores the scale type saved in restType. canScrollHorizontally and
 * requestDisallowInterceptTouchEvent let a parent such as a pager take the swipe only at the
 * picture's edge.
 */
package com.minonix.puddingplus.common.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that can be zoomed with two fingers or a double tap (up to four times) and then
 * panned. While zoomed it tells a surrounding pager that it can still scroll sideways, so a swipe
 * pans the picture until its edge shows; zoomed out, it is a plain ImageView again.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch array for the nine matrix values; index MSCALE_X holds the horizontal scale.
     */
    private final float[] values = new float[9];
    private final RectF rect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /** The scale type the picture had before zooming; restored when it is zoomed out again. */
    private ScaleType restType = ScaleType.FIT_CENTER;
    /**
     * The scale the picture had when zooming began; the zoom stays between this and MAX_ZOOM times
     * this.
     */
    private float baseScale = 1f;
    private boolean zoomed;
    /**
     * True only while this class switches to MATRIX itself, so setScaleType can tell that switch
     * from one made by a caller.
     */
    private boolean applyingZoom;
    private float lastX;
    private float lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        restType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoomed) {
                    resetZoom();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        // A caller's non-matrix scale type becomes the type to restore and ends the zoom; the
        // MATRIX switch made by zoomBy is skipped.
        if (!applyingZoom && scaleType != ScaleType.MATRIX) {
            restType = scaleType;
            zoomed = false;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A new picture cannot keep the old matrix, so a zoomed view returns to its saved scale
        // type.
        super.setImageDrawable(drawable);
        if (zoomed) {
            resetZoom();
        }
    }

    public boolean isZoomed() {
        return zoomed;
    }

    public void resetZoom() {
        zoomed = false;
        // The base setScaleType is called directly, bypassing the override; the matrix is reloaded
        // from the image matrix on the next zoom.
        super.setScaleType(restType);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        if (!zoomed) {
            // start from what the current scale type shows
            matrix.set(getImageMatrix());
            matrix.getValues(values);
            // The image matrix of the previous scale type already holds its scale, e.g. 0.5 for a
            // 2000 px wide picture fitted to 1000 px, and that becomes baseScale.
            baseScale = values[Matrix.MSCALE_X];
            zoomed = true;
            // applyingZoom brackets the switch so the overridden setScaleType neither records
            // MATRIX as the type to restore nor clears zoomed.
            applyingZoom = true;
            super.setScaleType(ScaleType.MATRIX);
            applyingZoom = false;
        }
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        // With baseScale 0.5, a current scale of 1.8 and a factor of 1.5 the request is 2.7, cut
        // to 2.0; the matrix is then scaled by 2.0 / 1.8 around the focus point, which stays
        // still.
        float target = Math.max(baseScale, Math.min(baseScale * MAX_ZOOM, scale * factor));
        matrix.postScale(target / scale, target / scale, focusX, focusY);
        // Within one percent of the starting scale counts as zoomed out and ends zoom mode.
        if (target <= baseScale * 1.01f) {
            resetZoom();
            return;
        }
        keepInView();
    }

    private void panBy(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        keepInView();
    }

    /**
     * A picture larger than the view may not leave a gap at its edges; a smaller one is centred.
     */
    private void keepInView() {
        Drawable drawable = getDrawable();
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        // The offsets are worked out per axis from the picture's mapped bounds and applied as one
        // translation.
        float dx = fit(rect.left, rect.right, getWidth());
        float dy = fit(rect.top, rect.bottom, getHeight());
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private static float fit(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            // Shorter than the view, it is centred: 600 px wide in a 1000 px view at left 50 gives
            // 200 - 50 = 150, moving it to left 200.
            return (size - length) / 2f - start;
        }
        // Longer than the view, a gap at the start is closed by moving back by start and a gap at
        // the end by moving forward to the end; otherwise it stays.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!zoomed || getDrawable() == null) {
            return false;
        }
        rect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        matrix.mapRect(rect);
        // A one-pixel margin keeps rounding from reporting room at an edge; direction > 0 asks
        // whether more picture lies to the right.
        return direction > 0 ? rect.right > getWidth() + 1 : rect.left < -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event first, so pinch and double tap work whatever the rest of
        // the method does.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (zoomed && getParent() != null) {
                    // While zoomed, the parent is told not to intercept from the first touch, so
                    // it does not take a pan.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a pointer lifts, tracking moves to the one that stays: index 1 if index 0
                // lifted, else index 0, which becomes index 0 on the next move, so there is no
                // jump.
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new finger resets the reference to pointer index 0, the one ACTION_MOVE
                // follows.
                lastX = event.getX(0);
                lastY = event.getY(0);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX(0);
                float y = event.getY(0);
                if (zoomed && !scaleDetector.isInProgress()) {
                    // dx < 0 is a leftward finger move, which needs picture beyond the right edge;
                    // if none remains that way and the move is mostly horizontal, the parent may
                    // intercept again.
                    float dx = x - lastX;
                    // at the edge the swipe goes back to the pager
                    if (getParent() != null && !canScrollHorizontally(dx < 0 ? 1 : -1)
                            && Math.abs(dx) > Math.abs(y - lastY)) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // The pan is still applied; keepInView clamps it so the edge does not leave
                    // the view's side.
                    panBy(dx, y - lastY);
                }
                lastX = x;
                lastY = y;
                break;
            default:
                break;
        }
        if (!zoomed && !scaleDetector.isInProgress()) {
            // clicks and long clicks of an unzoomed picture work as usual
            super.onTouchEvent(event);
        }
        // Always true, so the detectors receive the whole gesture even when the base ImageView
        // would not consume it.
        return true;
    }
}
