/*
 * Binds the HomePageCentersFragment's grid list. bind finds the required recycle_view in the
 * source and stores it in recycleView, failing with the quoted field name if it is absent, and
 * unbind clears the reference.
 */
package com.minonix.puddingplus.home.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.minonix.puddingplus.R;

public class HomePageCentersFragment$$ViewBinder<T extends HomePageCentersFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycle_view, "field 'recycleView'");
        target.recycleView = finder.castView(view, R.id.recycle_view, "field 'recycleView'");
    }

    @Override public void unbind(T target) {
        target.recycleView = null;
    }
}
