/*
 * Binds a TTSHistoryFragment's views after inflation. It looks up five required views by id and
 * stores them in the fragment's fields, casting all of them except the empty-state container. Each
 * lookup requires its view to be present. unbind nulls the same five fields so the fragment no
 * longer holds the views.
 */
package com.minonix.puddingplus.video.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.swipelist.SwipeMenuListView;
import com.minonix.puddingplus.common.view.RefreshLayout;

public class TTSHistoryFragment$$ViewBinder<T extends TTSHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.msg_empty, "field 'mEmptyView'");
    // The empty-state container is stored as a plain View, so no cast is applied.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.empty_tip, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty_tip, "field 'empty'");
    view = finder.findRequiredView(source, R.id.msg_empty_icon, "field 'emptyIcon'");
    target.emptyIcon = finder.castView(view, R.id.msg_empty_icon, "field 'emptyIcon'");
    view = finder.findRequiredView(source, R.id.swipe, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
  }

  /**
   * Clears every field that bind filled, which lets the destroyed view hierarchy be released.
   */
  @Override public void unbind(T target) {
    target.mEmptyView = null;
    target.empty = null;
    target.emptyIcon = null;
    target.mRefreshLayout = null;
    target.mListView = null;
  }
}
