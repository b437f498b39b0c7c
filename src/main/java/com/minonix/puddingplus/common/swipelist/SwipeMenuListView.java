/*
 * Wraps the given adapter so that each row is a MenuRow holding the adapter's view, with a button
 * strip built from the creator's SwipeMenu laid out past its right edge. A down goes through
 * startTracking, which finds the row under the finger and closes any other open row; detectSwipe
 * then turns a sideways move into a swipe, after which onTouchEvent scrolls that row and, on
 * release, opens or closes it. touchedRow is the row of the current gesture and openRow the one
 * left open; getView and button clicks clear openRow when they close or reuse that row.
 */
package com.minonix.puddingplus.common.swipelist;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows slide to the left under a finger to uncover a menu of buttons made by a
 * {@link SwipeMenuCreator}. A row opens when it is slid past half its menu, one row at a time; a
 * touch on another row, or a tap on a button, closes it again. A button tap reports the row's
 * adapter position, its menu and the button's index.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Buttons are indexed from 0 in the order they were added to the menu.
     */
    public interface OnMenuItemClickListener {
        /** @return true to keep the row open */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Row under the latest down, or null when the down hit no row or a view that is not a MenuRow.
     */
    private MenuRow touchedRow;
    /**
     * The row left open by the last swipe; at most one, since a down on any other row closes it.
     */
    private MenuRow openRow;
    private boolean swiping;
    /**
     * Down point; reset to where a swipe begins, so the slop distance does not jump the row.
     */
    private float downX;
    private float downY;
    /**
     * The row's scroll when the swipe began, so swiping an open row continues from open.
     */
    private int startScroll;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list only sees the wrapper, so every row it builds comes from MenuAdapter.getView.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A down that no child handles reaches onTouchEvent as well; the second run finds the
            // same row and changes nothing.
            startTracking(event);
        } else if (action == MotionEvent.ACTION_MOVE && !swiping && detectSwipe(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startTracking(event);
        } else if (action == MotionEvent.ACTION_MOVE && !swiping && detectSwipe(event)) {
            // the list forgets the press it was tracking (no click, no long click, no scroll)
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        // Until a swipe starts, ListView scrolls and clicks as usual.
        if (!swiping) {
            return super.onTouchEvent(event);
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises the scroll; e.g. start 0, downX 300 and x 220 give
                // 80, which slideTo clamps to the menu width.
                touchedRow.slideTo(startScroll + (int) (downX - event.getX()), false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                // Settles by position only: past half the menu it opens; e.g. with a menu 240
                // wide, scroll 130 opens and 110 closes.
                if (touchedRow.getScrollX() > touchedRow.getMenuWidth() / 2) {
                    touchedRow.slideTo(touchedRow.getMenuWidth(), true);
                    openRow = touchedRow;
                } else {
                    touchedRow.slideTo(0, true);
                    if (openRow == touchedRow) {
                        openRow = null;
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startTracking(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        swiping = false;
        touchedRow = null;
        // pointToPosition gives an adapter position; less the first visible position it is the
        // child's index.
        int position = pointToPosition((int) downX, (int) downY);
        if (position != INVALID_POSITION) {
            View child = getChildAt(position - getFirstVisiblePosition());
            if (child instanceof MenuRow) {
                touchedRow = (MenuRow) child;
            }
        }
        // Any other open row closes on every new down, even if the touch then scrolls the list; a
        // down on the open row leaves it for a swipe or a button tap.
        if (openRow != null && openRow != touchedRow) {
            openRow.slideTo(0, true);
            openRow = null;
        }
    }

    private boolean detectSwipe(MotionEvent event) {
        // Rows whose menu has no buttons measure 0 wide and never swipe, so the list handles them
        // normally.
        if (touchedRow == null || touchedRow.getMenuWidth() == 0) {
            return false;
        }
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        // Same rule as the sliding menu: past the slop and more sideways than vertical; e.g. slop
        // 16, dx -30, dy 10 starts a swipe.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            downX = event.getX();
            startScroll = touchedRow.getScrollX();
            if (getParent() != null) {
                // Stops parents from taking the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return swiping;
    }

    /**
     * Builds one horizontal strip per row, with a button per item in order; the row is passed in
     * because the click handlers close it.
     */
    private View buildMenuView(final SwipeMenu menu, final MenuRow row) {
        Context context = getContext();
        LinearLayout menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            LinearLayout button = new LinearLayout(context);
            button.setGravity(Gravity.CENTER);
            // A resource id of 0 counts as unset, so background and icon are skipped then.
            if (item.getBackground() != 0) {
                button.setBackgroundResource(item.getBackground());
            }
            if (item.getIcon() != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(item.getIcon());
                button.addView(icon);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(context);
                title.setText(item.getTitle());
                title.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTitleSize());
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margin only separates the title from an icon, so without an icon it is 0.
                params.leftMargin = item.getIcon() != 0 ? item.getTitleLeftMargin() : 0;
                button.addView(title, params);
            }
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, or when it returns false, the row snaps shut at once;
                    // row.position is read at click time, so a reused row reports the position it
                    // now shows.
                    boolean keepOpen = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(row.position, menu, index);
                    if (!keepOpen) {
                        row.slideTo(0, false);
                        if (openRow == row) {
                            openRow = null;
                        }
                    }
                }
            });
            // A width of 0 or less lets the button wrap its icon and title; the menu's width is
            // the sum of the buttons' widths.
            int width = item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
            menuView.addView(button, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return menuView;
    }

    /**
     * A row: the adapter's view, with the menu laid out just past its right edge. Sliding the row
     * scrolls both, so the menu comes into view.
     */
    private static class MenuRow extends ViewGroup {

        private View content;
        private View menuView;
        private ValueAnimator animator;
        /**
         * Adapter position this row now shows, set on every getView.
         */
        int position;

        MenuRow(Context context, View content) {
            super(context);
            this.content = content;
            addView(content);
        }

        void setMenuView(View menuView) {
            this.menuView = menuView;
            addView(menuView);
        }

        View getContent() {
            return content;
        }

        void setContent(View newContent) {
            // Swaps only when the adapter returned a different view; index 0 keeps the content
            // below the menu in drawing order.
            if (newContent != content) {
                removeView(content);
                content = newContent;
                addView(content, 0);
            }
        }

        int getMenuWidth() {
            // Valid only after a measure; 0 before that, and 0 for a menu with no buttons.
            return menuView.getMeasuredWidth();
        }

        void slideTo(int x, boolean animate) {
            // Cancelling first stops an older animation from overwriting the new position.
            if (animator != null) {
                animator.cancel();
            }
            // scrollTo shifts both children left, uncovering the menu that sits past the right
            // edge; clamped so it never scrolls past the menu's width.
            int target = Math.max(0, Math.min(getMenuWidth(), x));
            if (!animate) {
                scrollTo(target, 0);
                return;
            }
            animator = ValueAnimator.ofInt(getScrollX(), target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scrollTo((Integer) animation.getAnimatedValue(), 0);
                }
            });
            animator.start();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            LayoutParams lp = content.getLayoutParams();
            // Content with a fixed pixel height gets exactly that height; any other content is
            // measured unbounded in height, and the row takes the height it reports.
            int childHeightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(widthMeasureSpec, childHeightSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = content.getMeasuredHeight();
            // The menu takes its natural width and the row's height.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            content.layout(0, 0, width, height);
            // The menu sits just past the right edge, out of view until the row scrolls.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
        }
    }

    /**
     * Hands out the wrapped adapter's rows inside {@link MenuRow}s.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                row.setContent(adapter.getView(position, row.getContent(), parent));
            } else {
                View content = adapter.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu(getContext(), adapter.getItemViewType(position));
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new MenuRow(getContext(), content);
                row.setMenuView(buildMenuView(menu, row));
            }
            if (row == openRow) {
                // The reused row was the open one, so it no longer counts as open.
                openRow = null;
            }
            row.slideTo(0, false);
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the wrapped adapter, so its change notices reach the list directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Same view types as the wrapped adapter, so ListView only reuses a row for a position
            // of the same type and its menu still fits.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
