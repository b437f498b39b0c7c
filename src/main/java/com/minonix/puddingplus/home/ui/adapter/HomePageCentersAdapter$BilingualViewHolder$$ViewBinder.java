/*
 * Looks up the horizontal scroll view and its inner container for a
 * HomePageCentersAdapter.BilingualViewHolder, casts each to its field type, and nulls both in
 * unbind.
 */
package com.minonix.puddingplus.home.ui.adapter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.minonix.puddingplus.R;

public class HomePageCentersAdapter$BilingualViewHolder$$ViewBinder<T extends HomePageCentersAdapter.BilingualViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Binding runs inside the holder's constructor before it resizes mScrollContent, so this field
    // must already be set when the constructor reads its layout params.
    view = finder.findRequiredView(source, R.id.scroll_content, "field 'mScrollContent'");
    target.mScrollContent = finder.castView(view, R.id.scroll_content, "field 'mScrollContent'");
    view = finder.findRequiredView(source, R.id.content_container, "field 'mScrollContentContainer'");
    target.mScrollContentContainer = finder.castView(view, R.id.content_container, "field 'mScrollContentContainer'");
  }

  @Override
  public void unbind(T target) {
    target.mScrollContent = null;
    target.mScrollContentContainer = null;
  }
}
