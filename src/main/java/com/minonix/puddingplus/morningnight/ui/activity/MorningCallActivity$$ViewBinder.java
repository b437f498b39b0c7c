/*
 * Connects a MorningCallActivity to its layout. bind looks up each view by resource id, stores it
 * in the matching field of the activity, and sends clicks on four of those views to its
 * onViewClick method. unbind sets the same ten fields back to null. bind has to run once the
 * activity's layout is in place and before any bound field is used.
 */
package com.minonix.puddingplus.morningnight.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;

public class MorningCallActivity$$ViewBinder<T extends MorningCallActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id fails here, with the quoted field text in the
   * message. Views typed as plain View are assigned directly, and the rest go through castView to
   * their declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.butn_left, "field 'mIvBack' and method 'onViewClick'");
    target.mIvBack = view;
    // The back button, the history button and both alarm areas share one handler, which tells them
    // apart by view id. The debouncing listener keeps rapid repeat taps from all firing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.im_right, "field 'mBtnRight' and method 'onViewClick'");
    target.mBtnRight = finder.castView(view, R.id.im_right, "field 'mBtnRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'mRlBottom'");
    target.mRlBottom = view;
    view = finder.findRequiredView(source, R.id.rl_no_wake_up, "field 'mNoAlarm' and method 'onViewClick'");
    target.mNoAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_has_wake_up, "field 'mHasAlarm' and method 'onViewClick'");
    target.mHasAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_alarm_time, "field 'mTvTimer'");
    target.mTvTimer = finder.castView(view, R.id.tv_alarm_time, "field 'mTvTimer'");
    view = finder.findRequiredView(source, R.id.tv_week, "field 'mTvWeek'");
    target.mTvWeek = finder.castView(view, R.id.tv_week, "field 'mTvWeek'");
    view = finder.findRequiredView(source, R.id.ll_dot, "field 'mLlDot'");
    target.mLlDot = finder.castView(view, R.id.ll_dot, "field 'mLlDot'");
    view = finder.findRequiredView(source, R.id.viewpage, "field 'mViewPage'");
    target.mViewPage = finder.castView(view, R.id.viewpage, "field 'mViewPage'");
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.mIvBack = null;
    target.mBtnRight = null;
    target.mRlBottom = null;
    target.mNoAlarm = null;
    target.mHasAlarm = null;
    target.mTvTimer = null;
    target.mTvWeek = null;
    target.mLlDot = null;
    target.mViewPage = null;
  }
}
