/*
 * Stacks two frames, the menu frame below and the content frame above, and slides the content
 * frame to the right by the one offset field. The show methods and every drag release go through
 * slideTo, which cancels any running animation, sets the open state at once, then jumps or
 * animates to the target through setOffset. onInterceptTouchEvent records each down and decides
 * whether a drag may start, startsDrag turns it into a drag once it passes the touch slop, and
 * onTouchEvent moves the content and settles it on release. Layout reapplies the offset, so a
 * resize while open keeps the menu fully open.
 */
package com.minonix.puddingplus.common.slidingmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A left side menu behind the screen's content. Opening slides the content to the right until
 * only the behind offset of it still shows, with a shadow along its left edge; a tap on that
 * strip or a drag to the left closes the menu again. The menu opens by a drag from the left edge
 * of the content (touch mode {@link #TOUCHMODE_MARGIN}), from anywhere on it
 * ({@link #TOUCHMODE_FULLSCREEN}), or only from code ({@link #TOUCHMODE_NONE}).
 */
public class SlidingMenu extends ViewGroup {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private static final int ANIMATION_MS = 250;

    public interface OnOpenedListener {
        void onOpened();
    }

    /**
     * Holds the menu view, pinned at x 0 and sized to the view's width less the behind offset.
     */
    private final FrameLayout behind;
    /**
     * Holds the content view, always full size, moved right by offset.
     */
    private final FrameLayout above;
    private final int touchSlop;
    /**
     * Release speed, in pixels per second, above which a drag settles by its direction rather than
     * by its position.
     */
    private final int minFling;
    /**
     * The left edge strip that starts a drag in margin mode, 24 dp wide, e.g. 72 px at density 3.
     */
    private final int marginWidth;
    private Drawable shadowDrawable;
    private int shadowWidth;
    private int behindOffset;
    private int touchMode = TOUCHMODE_MARGIN;
    private OnOpenedListener onOpenedListener;
    /** How far the content is slid to the right: 0 (closed) to the menu's width (open). */
    private int offset;
    /**
     * The state being moved to, set when a slide starts rather than when it ends; layout reads it
     * to snap an open menu to the new open offset.
     */
    private boolean menuShowing;
    private ValueAnimator animator;
    private VelocityTracker velocityTracker;
    /**
     * Down point of the current gesture, for measuring it against the touch slop.
     */
    private float downX;
    private float downY;
    /**
     * X at the last applied move, so each move adds only its own distance.
     */
    private float lastX;
    /**
     * The gesture may become a drag; onTouchEvent refuses gestures without it.
     */
    private boolean maybeDrag;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        // Adding behind first puts it lower in drawing order, so the content frame covers it.
        addView(behind);
        addView(above);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFling = configuration.getScaledMinimumFlingVelocity() * 4;
        marginWidth = (int) (24 * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setContent(View content) {
        // Replaces any earlier content; the new view always fills the frame.
        above.removeAllViews();
        above.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        behind.removeAllViews();
        behind.addView(menu, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    /**
     * How much of the content stays visible beside the open menu.
     */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        // The menu's measured width and the open offset both depend on this value, hence a new
        // layout.
        requestLayout();
    }

    /**
     * Takes one of the TOUCHMODE constants; any value but margin or fullscreen lets no drag open
     * the menu, though an open menu still closes by a drag or a tap.
     */
    public void setTouchModeAbove(int touchMode) {
        this.touchMode = touchMode;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        this.onOpenedListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        slideTo(getMenuWidth(), animate);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        slideTo(0, animate);
    }

    private int getMenuWidth() {
        // The open offset: e.g. width 1080 and behind offset 200 give 880. Before the first layout
        // the width is 0, so this is 0.
        return Math.max(0, getWidth() - behindOffset);
    }

    private void slideTo(final int target, boolean animate) {
        // Cancelling first keeps two animators from setting the offset at once; the cancelled one
        // then skips its opened callback.
        if (animator != null) {
            animator.cancel();
        }
        // The open state comes from the target alone, so any target of 0 counts as closed.
        final boolean opening = target > 0;
        menuShowing = opening;
        // Jumps straight to the target when no animation is asked, before the first layout, or
        // when already there; the listener then fires at once.
        if (!animate || getWidth() == 0 || offset == target) {
            setOffset(target);
            if (opening && onOpenedListener != null) {
                onOpenedListener.onOpened();
            }
            return;
        }
        // Starts from the current offset, so a slide begun mid-drag or mid-animation carries on
        // from where the content is.
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after onAnimationCancel too, so this flag keeps a
            // cancelled opening from reporting itself opened.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && opening && onOpenedListener != null) {
                    onOpenedListener.onOpened();
                }
            }
        });
        animator.start();
    }

    private void setOffset(int newOffset) {
        // Clamps to 0..menu width, so a drag past either end stops there; e.g. offset 850 plus a
        // move of 60 with menu width 880 gives 880.
        offset = Math.max(0, Math.min(getMenuWidth(), newOffset));
        // offsetLeftAndRight moves by a delta, so the difference from the frame's current left is
        // passed; the content moves without a new layout.
        above.offsetLeftAndRight(offset - above.getLeft());
        // the menu is hidden while closed, so its views take no touches through the content
        behind.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        // Redraws so the shadow follows the content's left edge.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The menu is exactly as wide as the open offset, so when fully open it ends where the
        // content begins.
        behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        behind.layout(0, 0, behind.getMeasuredWidth(), height);
        // Snaps an open menu to the new open offset, but not while a finger or an animation is
        // moving the content, which would make it jump.
        if (menuShowing && !dragging && (animator == null || !animator.isRunning())) {
            offset = getMenuWidth();
        }
        // The content keeps its slid position through every layout pass.
        above.layout(offset, 0, offset + width, height);
        // Repeated here because the snap above can change the offset.
        behind.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children first, so the shadow is painted over the menu in the strip just left of the
        // content's edge.
        super.dispatchDraw(canvas);
        if (shadowDrawable != null && shadowWidth > 0 && offset > 0) {
            int left = above.getLeft();
            // E.g. content left 880 and shadow width 20 give bounds 860..880, full height.
            shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = event.getY();
                lastX = x;
                dragging = false;
                if (menuShowing) {
                    // the strip of content beside the open menu belongs to the menu
                    maybeDrag = x >= offset;
                    return maybeDrag;
                }
                // While closed a drag may start anywhere in fullscreen mode, or within the left
                // edge strip in margin mode.
                maybeDrag = touchMode == TOUCHMODE_FULLSCREEN
                        || (touchMode == TOUCHMODE_MARGIN && x <= marginWidth);
                // False keeps the down going to the children, so taps on the content still work.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (maybeDrag && startsDrag(event)) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Starts a drag once the finger has moved more than the slop and more sideways than up or
     * down, so vertical scrolls stay with the content; e.g. slop 16, dx 20, dy 5 starts one, dx
     * 20, dy 25 does not. Once set, dragging stays true until release.
     */
    private boolean startsDrag(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            // Measuring from where the drag begins keeps the slop distance out of the offset.
            lastX = event.getX();
            if (getParent() != null) {
                // Stops parents such as scroll views from taking the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!maybeDrag) {
            return false;
        }
        // One tracker per gesture, made on its first event here and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps the moves coming here when no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startsDrag(event)) {
                    // The finger takes over from any running slide.
                    if (animator != null) {
                        animator.cancel();
                    }
                    // Adds only the move since the last event; setOffset clamps the result.
                    setOffset(offset + (int) (x - lastX));
                    lastX = x;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    // A fast fling settles by its direction, a slow release by which half the
                    // content's edge is in; e.g. menu width 880 with no fling, offset 500 opens,
                    // 400 closes.
                    boolean open = Math.abs(velocity) > minFling ? velocity > 0 : offset > getMenuWidth() / 2;
                    slideTo(open ? getMenuWidth() : 0, true);
                } else if (menuShowing) {
                    showContent(true);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Up falls through to here as well; only a cancelled drag returns to the state
                // held before it.
                if (event.getActionMasked() == MotionEvent.ACTION_CANCEL && dragging) {
                    slideTo(menuShowing ? getMenuWidth() : 0, true);
                }
                dragging = false;
                maybeDrag = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }
}
