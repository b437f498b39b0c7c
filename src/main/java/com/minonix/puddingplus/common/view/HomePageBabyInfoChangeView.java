/*
 * Draws three rings that grow from the view's centre and fade out one after another, under a fixed
 * centred caption. startAnimation drives a single progress value from 0 to 1 over 1.5 seconds and
 * redraws on every step. It runs the caller's callback only when a run finishes without being
 * cancelled. Starting again or leaving the window cancels the current run, so that run's callback
 * is dropped.
 */
package com.minonix.puddingplus.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.minonix.puddingplus.R;

/**
 * Played on the home screen after the baby's details change: rings spread out from the centre
 * under a "baby info updated" line, then the caller's runnable brings the content back.
 */
public class HomePageBabyInfoChangeView extends View {

    private static final long DURATION = 1500;
    private static final int RINGS = 3;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Animation position from 0 to 1; before any run it stays 0, which draws the caption alone.
     */
    private float progress;

    public HomePageBabyInfoChangeView(Context context) {
        this(context, null);
    }

    public HomePageBabyInfoChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(context.getResources().getColor(R.color.ui_accent));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Plays the rings once and runs {@code onEnd} (if any) when they are done.
     */
    public void startAnimation(final Runnable onEnd) {
        if (animator != null) {
            // Cancelling the old run makes it report cancel and then end to its own listener,
            // whose flag keeps the old callback from running.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Kept per listener, so each run tracks only its own cancellation.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops redraws of a detached view and, through the cancel flag, skips the callback.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy) * 0.8f;
        for (int i = 0; i < RINGS; i++) {
            // each ring starts a third of the way after the one before
            float ring = progress * RINGS - i;
            if (ring <= 0) {
                continue;
            }
            float fraction = Math.min(ring, 1f);
            ringPaint.setAlpha((int) (255 * (1f - fraction)));
            canvas.drawCircle(cx, cy, maxRadius * fraction, ringPaint);
        }
        // Offsetting the baseline by half of descent plus ascent puts the text's vertical middle
        // on the centre.
        canvas.drawText(getResources().getString(R.string.ui_baby_info_changed), cx,
                cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
