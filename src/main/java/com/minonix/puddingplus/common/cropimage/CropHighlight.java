package com.minonix.puddingplus.common.cropimage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The crop frame over the picture. It keeps its rectangle in the picture's own pixels, draws it
 * through the view's matrix (the rest of the picture dimmed, a handle at each corner) and moves
 * or resizes it within the picture.
 */
public class CropHighlight {

    /** The smallest side the frame can be shrunk to, in picture pixels. */
    private static final float MIN_SIZE = 40f;

    private final RectF imageRect;
    private final RectF cropRect;
    private final boolean maintainAspect;
    private final boolean circle;
    private final Matrix matrix = new Matrix();
    private final RectF drawRect = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    CropHighlight(RectF imageRect, RectF cropRect, boolean maintainAspect, boolean circle) {
        this.imageRect = imageRect;
        this.cropRect = cropRect;
        this.maintainAspect = maintainAspect;
        this.circle = circle;
        dimPaint.setColor(Color.argb(0x99, 0, 0, 0));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.WHITE);
    }

    /**
     * The frame in picture pixels.
     */
    public Rect getCropRect() {
        return new Rect(Math.round(cropRect.left), Math.round(cropRect.top),
                Math.round(cropRect.right), Math.round(cropRect.bottom));
    }

    boolean isCircle() {
        return circle;
    }

    void setMatrix(Matrix viewMatrix) {
        matrix.set(viewMatrix);
    }

    /**
     * The frame on screen.
     */
    RectF getDrawRect() {
        matrix.mapRect(drawRect, cropRect);
        return drawRect;
    }

    void moveBy(float dx, float dy) {
        dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    /**
     * Drags the given corner by (dx, dy) picture pixels, keeping the frame square when the
     * aspect is fixed, at least {@link #MIN_SIZE} and inside the picture.
     */
    void dragCorner(boolean left, boolean top, float dx, float dy) {
        if (maintainAspect) {
            // one change for both sides: the larger pull of the two
            float grow = Math.abs(dx) > Math.abs(dy) ? (left ? -dx : dx) : (top ? -dy : dy);
            dx = left ? -grow : grow;
            dy = top ? -grow : grow;
        }
        RectF next = new RectF(cropRect);
        if (left) {
            next.left += dx;
        } else {
            next.right += dx;
        }
        if (top) {
            next.top += dy;
        } else {
            next.bottom += dy;
        }
        if (next.width() < MIN_SIZE || next.height() < MIN_SIZE || !imageRect.contains(next)) {
            return;
        }
        cropRect.set(next);
    }

    void draw(Canvas canvas) {
        RectF frame = getDrawRect();
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        canvas.drawRect(0, 0, width, frame.top, dimPaint);
        canvas.drawRect(0, frame.bottom, width, height, dimPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, dimPaint);
        if (circle) {
            canvas.drawOval(frame, framePaint);
        }
        canvas.drawRect(frame, framePaint);
        float radius = 10f;
        canvas.drawCircle(frame.left, frame.top, radius, handlePaint);
        canvas.drawCircle(frame.right, frame.top, radius, handlePaint);
        canvas.drawCircle(frame.left, frame.bottom, radius, handlePaint);
        canvas.drawCircle(frame.right, frame.bottom, radius, handlePaint);
    }
}
