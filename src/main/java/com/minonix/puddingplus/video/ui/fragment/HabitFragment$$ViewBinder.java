/*
 * Binds HabitFragment's six view fields from the given source on bind and clears them on unbind.
 * Each field is looked up by id as a required view, which fails with the quoted field description
 * when the id is absent. The view is then cast to the field's declared type.
 */
package com.minonix.puddingplus.video.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.swipelist.SwipeMenuListView;
import com.minonix.puddingplus.common.view.RefreshLayout;

public class HabitFragment$$ViewBinder<T extends HabitFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.msg_empty_icon, "field 'msgEmptyIcon'");
    target.msgEmptyIcon = finder.castView(view, R.id.msg_empty_icon, "field 'msgEmptyIcon'");
    view = finder.findRequiredView(source, R.id.empty_tip, "field 'emptyTip'");
    target.emptyTip = finder.castView(view, R.id.empty_tip, "field 'emptyTip'");
    view = finder.findRequiredView(source, R.id.msg_empty, "field 'mMsgEmptyLayout'");
    target.mMsgEmptyLayout = finder.castView(view, R.id.msg_empty, "field 'mMsgEmptyLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipe, "field 'mSwipeView'");
    target.mSwipeView = finder.castView(view, R.id.swipe, "field 'mSwipeView'");
    view = finder.findRequiredView(source, R.id.root_container, "field 'root'");
    target.root = finder.castView(view, R.id.root_container, "field 'root'");
  }

  /**
   * Nulls every field that bind set, so the fragment keeps no view references once unbound.
   */
  @Override public void unbind(T target) {
    target.msgEmptyIcon = null;
    target.emptyTip = null;
    target.mMsgEmptyLayout = null;
    target.mListView = null;
    target.mSwipeView = null;
    target.root = null;
  }
}
