/*
 * Connects an AboutMeActivity to the five views of its layout and releases them again. bind looks
 * up each required view by id, casts it into the matching field, and attaches a click listener to
 * the version row that forwards to onViewClick. unbind clears the same five fields to null, so the
 * activity stops holding on to the views.
 */
package com.minonix.puddingplus.update.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;

public class AboutMeActivity$$ViewBinder<T extends com.minonix.puddingplus.update.ui.activity.AboutMeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
    target.mTvVersion = finder.castView(view, R.id.tv_version, "field 'mTvVersion'");
    view = finder.findRequiredView(source, R.id.ll_version, "field 'llVersion'");
    target.llVersion = finder.castView(view, R.id.ll_version, "field 'llVersion'");
    view = finder.findRequiredView(source, R.id.im_version_new, "field 'mImNew'");
    target.mImNew = finder.castView(view, R.id.im_version_new, "field 'mImNew'");
    view = finder.findRequiredView(source, R.id.tv_version_new, "field 'mTvNewVersion'");
    target.mTvNewVersion = finder.castView(view, R.id.tv_version_new, "field 'mTvNewVersion'");
    // The description names both the field and the click method, so if the row is missing from the
    // layout, the lookup error mentions both uses.
    view = finder.findRequiredView(source, R.id.rl_version, "field 'rlVersion' and method 'onViewClick'");
    target.rlVersion = finder.castView(view, R.id.rl_version, "field 'rlVersion'");
    // DebouncingOnClickListener ignores further clicks until the current one has been posted, so a
    // burst of taps on the row reaches onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvVersion = null;
    target.llVersion = null;
    target.mImNew = null;
    target.mTvNewVersion = null;
    target.rlVersion = null;
  }
}
