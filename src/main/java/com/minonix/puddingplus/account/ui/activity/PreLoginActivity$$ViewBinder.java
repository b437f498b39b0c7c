/*
 * Connects the pre-login screen's background image and its login and register buttons to the
 * activity's fields. Both buttons forward clicks through a debouncing listener to onViewClick,
 * which tells them apart by id. unbind nulls all three fields.
 */
package com.minonix.puddingplus.account.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;

public class PreLoginActivity$$ViewBinder<T extends com.minonix.puddingplus.account.ui.activity.PreLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The background image is bound only so the animation can draw into it; it takes no clicks.
    view = finder.findRequiredView(source, R.id.bg_iv, "field 'bgIv'");
    target.bgIv = finder.castView(view, R.id.bg_iv, "field 'bgIv'");
    view = finder.findRequiredView(source, R.id.to_login, "field 'toLogin' and method 'onViewClick'");
    target.toLogin = finder.castView(view, R.id.to_login, "field 'toLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.to_regist, "field 'toRegist' and method 'onViewClick'");
    target.toRegist = finder.castView(view, R.id.to_regist, "field 'toRegist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * All three references are dropped, and the activity must not touch them after this.
   */
  @Override public void unbind(T target) {
    target.bgIv = null;
    target.toLogin = null;
    target.toRegist = null;
  }
}
