/*
 * Draws a loading spinner: an arc whose start angle turns through a repeating animator while its
 * length stays at 90 degrees, with optional tip text centred below it. startAnimation drives
 * rotation; stopLoadingView replaces that animator with a short one that grows sweep to 360 and
 * then runs the given runnable. Both call cancelAnimator first, so only one animator writes the
 * fields onDraw reads. Detaching from the window cancels whichever animator is running without
 * calling its end listener.
 */
package com.minonix.puddingplus.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.minonix.puddingplus.R;

/**
 * The home screen's loading view: a spinning arc over a tip ("Loading the home page…") while the
 * content loads. {@link #stopLoadingView(Runnable)} closes the arc into a full circle and then
 * runs the caller's runnable, which fades the content in.
 */
public class HomePageDataInfoChangeView extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private ValueAnimator animator;
    private String tipText;
    private float rotation;
    /**
     * Arc length in degrees. startAnimation resets it to 90, so a spinner restarted after a stop
     * is not still drawn as a full circle.
     */
    private float sweep = 90f;

    public HomePageDataInfoChangeView(Context context) {
        this(context, null);
    }

    public HomePageDataInfoChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        // Stroke width and text size are given in dp and scaled by the display density, e.g. 4 dp
        // becomes 12 px at density 3.
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(context.getResources().getColor(R.color.ui_accent));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        invalidate();
    }

    /**
     * Spins the arc until {@link #stopLoadingView(Runnable)}.
     */
    public void startAnimation() {
        cancelAnimator();
        sweep = 90f;
        // One turn per second, repeated forever at constant speed; the animated value is the arc's
        // rotation in degrees.
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Stops the spinning, closes the arc (300 ms) and runs {@code onStopped} (if any).
     */
    public void stopLoadingView(final Runnable onStopped) {
        cancelAnimator();
        // The close starts from the current sweep, normally 90, and grows to a full circle;
        // rotation keeps its last value, so the circle closes in place.
        animator = ValueAnimator.ofFloat(sweep, 360f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweep = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // onStopped runs only when this animator finishes on its own; cancelAnimator removes this
        // listener before cancelling, so a cancelled close never runs it.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onStopped != null) {
                    onStopped.run();
                }
            }
        });
        animator.start();
    }

    private void cancelAnimator() {
        if (animator != null) {
            // Listeners are removed before cancel because cancel also delivers onAnimationEnd,
            // which would otherwise run a pending stop callback.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is a quarter of half the shorter side: in a 400 x 800 view it is 50 px around
        // the centre (200, 400).
        float radius = Math.min(cx, cy) * 0.25f;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Subtracting 90 degrees moves angle zero from three o'clock to twelve o'clock; useCenter
        // false draws an open arc rather than a wedge.
        canvas.drawArc(arcBounds, rotation - 90f, sweep, false, arcPaint);
        if (tipText != null) {
            // The text baseline sits two text sizes below the arc's bottom edge.
            canvas.drawText(tipText, cx, cy + radius + textPaint.getTextSize() * 2f, textPaint);
        }
    }
}
