/*
 * Wires the fragment's views after inflation. bind finds three required views by id through the
 * Finder, assigns them to the target's fields, and sends clicks on the count view to onViewClick.
 * unbind nulls the same three fields so the target stops holding the views.
 */
package com.minonix.puddingplus.video.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;

public class PlayListFragment$$ViewBinder<T extends PlayListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.view_count, "field 'mViewCount' and method 'onViewClick'");
    target.mViewCount = view;
    // The debouncing listener drops clicks that follow each other quickly, so a double tap does
    // not run onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.item_tv_count, "field 'mTvCount'");
    target.mTvCount = finder.castView(view, R.id.item_tv_count, "field 'mTvCount'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.mViewCount = null;
    target.mTvCount = null;
  }
}
