/*
 * Binds a FilterResourceFragment's views. bind looks up the grid list and the root layout by id in
 * the source and stores them in the fragment's fields. It also sends root clicks to onViewClick,
 * and unbind clears both fields.
 */
package com.minonix.puddingplus.home.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;

public class FilterResourceFragment$$ViewBinder<T extends FilterResourceFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycle_view, "field 'recycleView'");
        target.recycleView = finder.castView(view, R.id.recycle_view, "field 'recycleView'");
        view = finder.findRequiredView(source, R.id.rl_root, "field 'rlRoot' and method 'onViewClick'");
        target.rlRoot = finder.castView(view, R.id.rl_root, "field 'rlRoot'");
        // A DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so
        // one burst of taps on the root asks the host to hide the panel only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    /**
     * Only the field references are cleared here, and the click listener stays attached to the
     * root view.
     */
    @Override public void unbind(T target) {
        target.recycleView = null;
        target.rlRoot = null;
    }
}
