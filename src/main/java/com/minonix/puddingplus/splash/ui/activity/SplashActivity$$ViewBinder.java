/*
 * Binds SplashActivity's three annotated views by id, sends clicks on the splash image and on the
 * skip container to onViewClick, and unbind clears the same fields.
 */
package com.minonix.puddingplus.splash.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;

public class SplashActivity$$ViewBinder<T extends com.minonix.puddingplus.splash.ui.activity.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_splash, "field 'mIvSplash' and method 'onViewClick'");
    target.mIvSplash = finder.castView(view, R.id.im_splash, "field 'mIvSplash'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap reaches
    // onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The countdown text view is only bound and gets no click listener.
    view = finder.findRequiredView(source, R.id.tv_jump_time, "field 'mTvJumpRemainTime'");
    target.mTvJumpRemainTime = finder.castView(view, R.id.tv_jump_time, "field 'mTvJumpRemainTime'");
    view = finder.findRequiredView(source, R.id.ll_jump, "field 'mLlJumpRemainTime' and method 'onViewClick'");
    target.mLlJumpRemainTime = finder.castView(view, R.id.ll_jump, "field 'mLlJumpRemainTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Clearing the fields keeps the activity from holding views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mIvSplash = null;

    target.mTvJumpRemainTime = null;

    target.mLlJumpRemainTime = null;

  }
}
