/*
 * Looks up each view the activity needs in the bound source by resource id and stores it in the
 * activity's matching field. Taps on five of these views are routed to the activity's single
 * onViewClick handler. bind must run before the activity touches any of these fields, and unbind
 * clears them again.
 */
package com.minonix.puddingplus.morningnight.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;

public class NightCallActivity$$ViewBinder<T extends com.minonix.puddingplus.morningnight.ui.activity.NightCallActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted text names the
    // field in that error. A layout missing any of these ids therefore fails at bind time rather
    // than later with a null field.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // mIvBack is declared as a plain View, so it is assigned without castView. The same holds for
    // mRlBottom, mNoAlarm and mHasAlarm.
    view = finder.findRequiredView(source, R.id.butn_left, "field 'mIvBack' and method 'onViewClick'");
    target.mIvBack = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    // Quick double taps therefore reach onViewClick once, so playback is not started and stopped
    // in one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.im_right, "field 'mBtnRight' and method 'onViewClick'");
    target.mBtnRight = finder.castView(view, R.id.im_right, "field 'mBtnRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.im_play_status, "field 'mImPlayOrStop' and method 'onViewClick'");
    target.mImPlayOrStop = finder.castView(view, R.id.im_play_status, "field 'mImPlayOrStop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvResTitle'");
    target.mTvResTitle = finder.castView(view, R.id.tv_title, "field 'mTvResTitle'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvLength'");
    target.mTvLength = finder.castView(view, R.id.tv_time, "field 'mTvLength'");
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'mRlBottom'");
    target.mRlBottom = view;
    view = finder.findRequiredView(source, R.id.rl_no_wake_up, "field 'mNoAlarm' and method 'onViewClick'");
    target.mNoAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_has_wake_up, "field 'mHasAlarm' and method 'onViewClick'");
    target.mHasAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_alarm_time, "field 'mTvTimer'");
    target.mTvTimer = finder.castView(view, R.id.tv_alarm_time, "field 'mTvTimer'");
    view = finder.findRequiredView(source, R.id.tv_week, "field 'mTvWeek'");
    target.mTvWeek = finder.castView(view, R.id.tv_week, "field 'mTvWeek'");
    view = finder.findRequiredView(source, R.id.im_cd, "field 'mImCd'");
    target.mImCd = finder.castView(view, R.id.im_cd, "field 'mImCd'");
  }

  /**
   * Clears every bound field so the activity no longer refers to its views. The click listeners
   * set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.title = null;
    target.mIvBack = null;
    target.mBtnRight = null;
    target.mImPlayOrStop = null;
    target.mTvResTitle = null;
    target.mTvLength = null;
    target.mRlBottom = null;
    target.mNoAlarm = null;
    target.mHasAlarm = null;
    target.mTvTimer = null;
    target.mTvWeek = null;
    target.mImCd = null;
  }
}
