/*
 * Binds the single divider view of a HomePageCentersAdapter.LineViewHolder, kept as a plain View
 * without a cast, and clears it on unbind.
 */
package com.minonix.puddingplus.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.minonix.puddingplus.R;

public class HomePageCentersAdapter$LineViewHolder$$ViewBinder<T extends HomePageCentersAdapter.LineViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  @Override
  public void unbind(T target) {
    target.line = null;
  }
}
