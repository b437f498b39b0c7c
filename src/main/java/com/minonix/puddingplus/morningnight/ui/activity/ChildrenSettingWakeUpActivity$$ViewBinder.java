/*
 * Binds the alarm-setting screen's ten views into the target activity's fields and routes clicks
 * on five of them (left button, right button, repeat row, one-time row, delete row) to the
 * activity's single onClick, which switches on the view id. unbind clears the same ten fields, so
 * views are held only between bind and unbind.
 */
package com.minonix.puddingplus.morningnight.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.view.SelectTimeView;

public class ChildrenSettingWakeUpActivity$$ViewBinder<T extends ChildrenSettingWakeUpActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids fails here rather than
   * leaving a null field; the description string names the field (and method) for that failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view found here is reused by the next two lines: first cast into the typed field, then
    // given the click listener.
    view = finder.findRequiredView(source, R.id.butn_left, "field 'butnLeft' and method 'onClick'");
    target.butnLeft = finder.castView(view, R.id.butn_left, "field 'butnLeft'");
    // DebouncingOnClickListener ignores a click that arrives right after another one it has just
    // handled, so a quick double tap on save or delete reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.butn_right, "field 'butnRight' and method 'onClick'");
    target.butnRight = finder.castView(view, R.id.butn_right, "field 'butnRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The cast target is the field's declared type, SelectTimeView for selectTime and CheckBox for
    // the two check boxes, so a layout using another widget type for these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.select_time, "field 'selectTime'");
    target.selectTime = finder.castView(view, R.id.select_time, "field 'selectTime'");
    view = finder.findRequiredView(source, R.id.checkbox_repeat, "field 'checkboxRepeat'");
    target.checkboxRepeat = finder.castView(view, R.id.checkbox_repeat, "field 'checkboxRepeat'");
    view = finder.findRequiredView(source, R.id.rl_repeat, "field 'rlRepeat' and method 'onClick'");
    target.rlRepeat = finder.castView(view, R.id.rl_repeat, "field 'rlRepeat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.checkbox_onetime, "field 'checkboxOnetime'");
    target.checkboxOnetime = finder.castView(view, R.id.checkbox_onetime, "field 'checkboxOnetime'");
    view = finder.findRequiredView(source, R.id.rl_one_times, "field 'rlOneTimes' and method 'onClick'");
    target.rlOneTimes = finder.castView(view, R.id.rl_one_times, "field 'rlOneTimes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_week, "field 'llWeek'");
    target.llWeek = finder.castView(view, R.id.ll_week, "field 'llWeek'");
    view = finder.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onClick'");
    target.llDelete = finder.castView(view, R.id.ll_delete, "field 'llDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears every field set in bind, including the click-bound ones, so the activity keeps no view
   * references after unbinding.
   */
  @Override public void unbind(T target) {
    target.butnLeft = null;
    target.title = null;
    target.butnRight = null;
    target.selectTime = null;
    target.checkboxRepeat = null;
    target.rlRepeat = null;
    target.checkboxOnetime = null;
    target.rlOneTimes = null;
    target.llWeek = null;
    target.llDelete = null;
  }
}
