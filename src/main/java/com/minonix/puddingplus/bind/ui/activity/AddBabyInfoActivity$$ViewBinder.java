/*
 * Connects the activity's view fields to the views of a layout and sends clicks to a single
 * handler. bind looks up each id in the source through the finder, casts the view it finds to the
 * field's type and stores it in the target. For the eight ids that also have a click binding, it
 * attaches a listener that calls onViewClick. unbind sets all fourteen fields back to null, so
 * bind must run before any field is read.
 */
package com.minonix.puddingplus.bind.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;

// Generated code from Butter Knife. Do not modify!
public class AddBabyInfoActivity$$ViewBinder<T extends com.minonix.puddingplus.bind.ui.activity.AddBabyInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The one local view variable is reused for every lookup, so each listener must be attached
   * right after its own lookup and before the next reassignment. The listeners capture target, not
   * view, so reusing the variable does not affect them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception when the id is missing from the layout, and the quoted
    // text names the field and method in that message. A renamed or deleted id therefore fails at
    // bind time instead of leaving a null field to be found later.
    view = finder.findRequiredView(source, R.id.im_back, "field 'butnLeft' and method 'onViewClick'");
    target.butnLeft = finder.castView(view, R.id.im_back, "field 'butnLeft'");
    // DebouncingOnClickListener drops a click that arrives while another click is still being
    // handled, so a quick double tap does not run onViewClick twice. The clicked view is passed on
    // so the handler can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The title, name, age title, advice and flag views are only stored; none of them gets a
    // listener.
    view = finder.findRequiredView(source, R.id.title_txt, "field 'title'");
    target.title = finder.castView(view, R.id.title_txt, "field 'title'");
    view = finder.findRequiredView(source, R.id.baby_name, "field 'mBabyName'");
    target.mBabyName = finder.castView(view, R.id.baby_name, "field 'mBabyName'");
    view = finder.findRequiredView(source, R.id.baby_birthday, "field 'mBabyBirthday' and method 'onViewClick'");
    target.mBabyBirthday = finder.castView(view, R.id.baby_birthday, "field 'mBabyBirthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_boy, "field 'mLlBoy' and method 'onViewClick'");
    target.mLlBoy = finder.castView(view, R.id.ll_boy, "field 'mLlBoy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_girl, "field 'mLlGirl' and method 'onViewClick'");
    target.mLlGirl = finder.castView(view, R.id.ll_girl, "field 'mLlGirl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.age_title, "field 'ageTitle'");
    target.ageTitle = finder.castView(view, R.id.age_title, "field 'ageTitle'");
    view = finder.findRequiredView(source, R.id.tv_advice, "field 'tvAdvice'");
    target.tvAdvice = finder.castView(view, R.id.tv_advice, "field 'tvAdvice'");
    view = finder.findRequiredView(source, R.id.im_advice_flag, "field 'mImAdviceFlag'");
    target.mImAdviceFlag = finder.castView(view, R.id.im_advice_flag, "field 'mImAdviceFlag'");
    view = finder.findRequiredView(source, R.id.butn_finish, "field 'mButnFinish' and method 'onViewClick'");
    target.mButnFinish = finder.castView(view, R.id.butn_finish, "field 'mButnFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.butn_skip, "field 'mButnSkip' and method 'onViewClick'");
    target.mButnSkip = finder.castView(view, R.id.butn_skip, "field 'mButnSkip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_skip_line, "field 'mTvSkipLine'");
    // No cast is needed here because the target field is declared as a plain View.
    target.mTvSkipLine = view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvModifyBabyAvtar' and method 'onViewClick'");
    target.mTvModifyBabyAvtar = finder.castView(view, R.id.tv_name, "field 'mTvModifyBabyAvtar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.profile_image, "field 'mBabyAvatar' and method 'onViewClick'");
    target.mBabyAvatar = finder.castView(view, R.id.profile_image, "field 'mBabyAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Clearing the fields lets the views be released along with the layout; any code that uses the
   * target after this sees nulls.
   */
  @Override public void unbind(T target) {
    target.butnLeft = null;
    target.title = null;
    target.mBabyName = null;
    target.mBabyBirthday = null;
    target.mLlBoy = null;
    target.mLlGirl = null;
    target.ageTitle = null;
    target.tvAdvice = null;
    target.mImAdviceFlag = null;
    target.mButnFinish = null;
    target.mButnSkip = null;
    target.mTvSkipLine = null;
    target.mTvModifyBabyAvtar = null;
    target.mBabyAvatar = null;
  }
}
