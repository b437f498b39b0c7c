/*
 * Lets a vertical LinearLayout scroll its own content by at most the header's height, so the
 * header slides off and the rest stays on screen. onMeasure stretches the last child so that the
 * children after the header exactly fill the layout's inner height, which is what the view shows
 * once scrolled by the header height. Touch handling takes over a drag only when it should move
 * the header and otherwise leaves it to the inner list. Flings run through an OverScroller stepped
 * in computeScroll, and every scroll, dragged or flung, passes through the clamping scrollTo.
 */
package com.minonix.puddingplus.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.ScrollView;

/**
 * A vertical layout whose first child is a header that scrolls away. The children below it fill
 * the layout's height (the last one is stretched), so once the header is gone they stick at the
 * top and their list scrolls on its own; pulling that list down past its top brings the header
 * back.
 */
public class StickyNavLayout extends LinearLayout {

    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private VelocityTracker velocityTracker;
    private float lastY;
    private boolean dragging;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFling = configuration.getScaledMinimumFlingVelocity();
        maxFling = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        int height = getMeasuredHeight();
        // With fewer than two children there is nothing to stretch, and with zero height there is
        // no space to share.
        if (count < 2 || height <= 0) {
            return;
        }
        int others = 0;
        // Only the children between the header and the last one count; the header is left out so
        // it lies above the visible area once scrolled away.
        for (int i = 1; i < count - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                others += child.getMeasuredHeight();
            }
        }
        View last = getChildAt(count - 1);
        // A 1000 px layout without padding and a 120 px tab bar in between gives the last child
        // 880 px, so tabs and list fill the view once the header is gone; the result never goes
        // below 0.
        int lastHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom() - others);
        // The width keeps the first pass's measurement; only the height is forced.
        last.measure(MeasureSpec.makeMeasureSpec(last.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(lastHeight, MeasureSpec.EXACTLY));
    }

    private int getMaxScroll() {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        // The scroll range is the header's measured height, or 0 when there is no header or it is
        // gone, which disables scrolling.
        return header == null || header.getVisibility() == GONE ? 0 : header.getMeasuredHeight();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including scrollBy and each fling step, is clamped to between 0 and the
        // header height.
        super.scrollTo(x, Math.max(0, Math.min(getMaxScroll(), y)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragging = false;
                // A new touch stops a running fling, so the finger takes over at the current
                // position.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    // headerShown is true while scrollY is below the header height, i.e. part of
                    // the header is still on screen.
                    boolean headerShown = getScrollY() < getMaxScroll();
                    // up while the header shows, or down at the top of the list while it is hidden
                    if ((dy < 0 && headerShown) || (dy > 0 && getScrollY() > 0 && !listCanScrollUp())) {
                        // lastY is reset here so the first move in onTouchEvent continues from
                        // this point instead of jumping by the slop.
                        dragging = true;
                        lastY = event.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is created lazily because an intercepted gesture reaches onTouchEvent
        // without its ACTION_DOWN.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Returning true claims a down that no child took, so later moves arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Content scrolls opposite to the finger: a 30 px downward move (dy 30)
                    // scrolls by -30 and brings the header back.
                    scrollBy(0, (int) -dy);
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, capped at the system maximum; positive means the
                // finger moved down.
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                int velocity = (int) velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocity) > minFling) {
                    // The velocity is negated for the same reason as the drag, and the fling is
                    // bounded between 0 and the header height.
                    scroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, getMaxScroll());
                    postInvalidateOnAnimation();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP falls through so both ending paths clear dragging and recycle the
                // tracker.
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        // Always consumes the event, so the gesture stays with this layout until it ends.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame moves to the scroller's position and requests another frame until the
            // fling ends.
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    private boolean listCanScrollUp() {
        // Only the last child is searched, since that is the part that stays on screen below the
        // header.
        View list = findScrollable(getChildAt(getChildCount() - 1));
        return list != null && list.canScrollVertically(-1);
    }

    private static View findScrollable(View view) {
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof RecyclerView) {
            // A list that is not visible counts as absent, so it cannot block a downward header
            // drag.
            return view.getVisibility() == VISIBLE ? view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
