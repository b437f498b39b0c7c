/*
 * Adds load-more to SwipeRefreshLayout by watching raw touches: an upward drag longer than the
 * touch slop that ends at a list unable to scroll further down sets loading and calls the
 * listener. The scrollable child is found by a depth-first search each time it is needed, so the
 * list may be a direct child or nested deeper. A ListView also gets a footer with a spinner and
 * text while loading is true; other scrollables only get the flag. The caller ends a load with
 * setLoading(false), and until then no second load starts.
 */
package com.minonix.puddingplus.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minonix.puddingplus.R;

/**
 * Pull down to refresh (SwipeRefreshLayout), and pull up at the end of the list to load the next
 * page: {@link OnLoadListener#onLoad()} is called once, with a "loading more" footer under a
 * ListView, until the page arrives and the caller calls {@code setLoading(false)}. Loading more
 * works even when pull-to-refresh is disabled, and stops while {@code setCanLoad(false)}.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private final int touchSlop;
    private OnLoadListener onLoadListener;
    /**
     * Set here before onLoad and cleared only by the caller; while it is true, loadIfAtEnd does
     * nothing.
     */
    private boolean loading;
    private boolean canLoad = true;
    private float downY;
    private float lastY;
    private View footer;
    private boolean footerAdded;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
    }

    /**
     * The flag changes for any scrollable, but only a ListView gets the footer; footerAdded keeps
     * the footer from being added twice or removed when it is absent.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        View target = findScrollable(this);
        if (!(target instanceof ListView)) {
            return;
        }
        ListView listView = (ListView) target;
        if (loading && !footerAdded) {
            if (footer == null) {
                // The footer is built once and reused for every later load.
                footer = createFooter();
            }
            // Passing false makes the footer row unselectable, so the list does not treat it as an
            // item.
            listView.addFooterView(footer, null, false);
            footerAdded = true;
        } else if (!loading && footerAdded) {
            listView.removeFooterView(footer);
            footerAdded = false;
        }
    }

    private View createFooter() {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        layout.addView(progressBar);
        TextView text = new TextView(context);
        text.setText(R.string.ui_loading_more);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        // A ListView row takes AbsListView.LayoutParams; the footer fills the list's width and
        // wraps the spinner and text in height.
        layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only Y positions are recorded here; every event still goes on to SwipeRefreshLayout, so
        // pull-to-refresh and list scrolling keep working.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                lastY = event.getY();
                // downY - lastY is positive for an upward finger movement: down at 900 and up at
                // 850 with a slop of 16 gives 50 > 16, so a load is tried; a downward pull gives a
                // negative value and never loads.
                if (downY - lastY > touchSlop) {
                    loadIfAtEnd();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void loadIfAtEnd() {
        // No load without a listener, during a load or a refresh, or while disabled by
        // setCanLoad(false).
        if (onLoadListener == null || loading || !canLoad || isRefreshing()) {
            return;
        }
        View target = findScrollable(this);
        // canScrollVertically(1) false means the content cannot move further down, so its end is
        // showing; without a scrollable child nothing loads.
        if (target == null || target.canScrollVertically(1)) {
            return;
        }
        // An empty list also reports that it cannot scroll down, so the count check keeps an empty
        // list from loading.
        if (target instanceof AbsListView && ((AbsListView) target).getCount() == 0) {
            return;
        }
        // The flag is set before the call, so an onLoad that calls setLoading(false) synchronously
        // leaves loading false and the footer removed.
        setLoading(true);
        onLoadListener.onLoad();
    }

    /**
     * The list (or scroll view) this layout wraps, however deep in its content it sits.
     */
    private static View findScrollable(View view) {
        // Depth-first in child index order: the first list, scroll view or RecyclerView found
        // wins.
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof RecyclerView) {
            return view;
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
