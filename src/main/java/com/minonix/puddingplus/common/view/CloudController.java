package com.minonix.puddingplus.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The pan control of the video screen, a track with an arrow at each end and a knob in the
 * middle. Dragging the knob sideways aims the robot: the drag reports its strength (0 to 1) and
 * the phone angle it stands for while it moves, and on release the robot is turned by that angle
 * and the knob springs back. Holding an arrow turns the robot that way until the finger lifts.
 */
public class CloudController extends View {

    public interface OnCloudChangedListener {
        /** The knob moved: distance 0..1 from the centre, angle in phone degrees (left negative). */
        void onCloudChanged(float distance, int angel);

        /** An arrow is held: keep turning left or right. */
        void onCloudAlwaysTurn(boolean left, int angle);

        /** Released: turn by {@code angle}, or stop turning when {@code stop}. */
        void onCloudFixed(int angle, boolean stop);
    }

    /** The robot turns at most this far either way. */
    private static final int PUDDING_MAX_ANGLE = 90;
    /** Share of the track's width, at each end, that is an arrow. */
    private static final float ARROW_ZONE = 0.18f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final Path arrow = new Path();
    private OnCloudChangedListener listener;
    private float knobOffset;
    private float downX;
    private boolean holdingArrow;
    private boolean arrowLeft;
    private int angle;

    public CloudController(Context context) {
        this(context, null);
    }

    public CloudController(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.argb(0x66, 0, 0, 0));
        knobPaint.setColor(Color.WHITE);
    }

    public void setCloudChangedListener(OnCloudChangedListener listener) {
        this.listener = listener;
    }

    /**
     * How far either way a full drag aims, in phone degrees.
     */
    protected int getPhoneMaxAngle() {
        return 90;
    }

    /**
     * Turns a phone angle of this control into the robot's angle (same side, the robot's range).
     */
    public int convertPhoneAngle2PuddingAngel(int phoneAngle) {
        int limited = Math.max(-getPhoneMaxAngle(), Math.min(getPhoneMaxAngle(), phoneAngle));
        return Math.round(limited * (float) PUDDING_MAX_ANGLE / getPhoneMaxAngle());
    }

    private float getHalfTravel() {
        return getWidth() * (0.5f - ARROW_ZONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                knobOffset = 0;
                angle = 0;
                if (x < getWidth() * ARROW_ZONE || x > getWidth() * (1 - ARROW_ZONE)) {
                    holdingArrow = true;
                    arrowLeft = x < getWidth() / 2f;
                    if (listener != null) {
                        listener.onCloudAlwaysTurn(arrowLeft, arrowLeft ? -getPhoneMaxAngle() : getPhoneMaxAngle());
                    }
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!holdingArrow) {
                    float half = getHalfTravel();
                    knobOffset = Math.max(-half, Math.min(half, x - downX));
                    float distance = half > 0 ? Math.abs(knobOffset) / half : 0;
                    angle = Math.round(Math.signum(knobOffset) * distance * getPhoneMaxAngle());
                    if (listener != null) {
                        listener.onCloudChanged(distance, angle);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    if (holdingArrow) {
                        listener.onCloudFixed(0, true);
                    } else if (angle != 0) {
                        listener.onCloudFixed(angle, false);
                    }
                }
                holdingArrow = false;
                knobOffset = 0;
                angle = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        track.set(0, 0, w, h);
        canvas.drawRoundRect(track, radius, radius, trackPaint);
        // the arrows, brighter while held
        float arrowWidth = w * ARROW_ZONE;
        knobPaint.setAlpha(holdingArrow && arrowLeft ? 255 : 160);
        drawArrow(canvas, arrowWidth * 0.35f, arrowWidth * 0.75f, h);
        knobPaint.setAlpha(holdingArrow && !arrowLeft ? 255 : 160);
        drawArrow(canvas, w - arrowWidth * 0.35f, w - arrowWidth * 0.75f, h);
        knobPaint.setAlpha(255);
        canvas.drawCircle(w / 2f + knobOffset, h / 2f, radius * 0.8f, knobPaint);
    }

    private void drawArrow(Canvas canvas, float tipX, float baseX, float h) {
        arrow.reset();
        arrow.moveTo(tipX, h / 2f);
        arrow.lineTo(baseX, h * 0.25f);
        arrow.lineTo(baseX, h * 0.75f);
        arrow.close();
        canvas.drawPath(arrow, knobPaint);
    }
}
