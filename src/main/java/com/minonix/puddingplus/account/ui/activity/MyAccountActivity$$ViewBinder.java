/*
 * Connects the account screen's views to the activity's fields and sends clicks from six of its
 * rows to one handler. bind finds each view by id in source, stores it in the matching field on
 * the target and, for the six rows, installs a listener that forwards the click to onViewClick.
 * The cache-size label is only stored and gets no listener. unbind clears all seven fields, so
 * bind must run before the activity reads them and unbind releases them again.
 */
package com.minonix.puddingplus.account.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;

public class MyAccountActivity$$ViewBinder<T extends com.minonix.puddingplus.account.ui.activity.MyAccountActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder resolves each id against source, and the quoted description names the field or
   * method in the error it raises when that view is absent from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view object is reused for the field cast and for the listener, so each row needs
    // one lookup.
    view = finder.findRequiredView(source, R.id.ll_personal, "field 'llPersonal' and method 'onViewClick'");
    target.llPersonal = finder.castView(view, R.id.ll_personal, "field 'llPersonal'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on a row does not open
    // two screens or two dialogs; every row shares the same onViewClick, which switches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_clear_cache, "field 'llClearCache' and method 'onViewClick'");
    target.llClearCache = finder.castView(view, R.id.ll_clear_cache, "field 'llClearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_use, "field 'llUse' and method 'onViewClick'");
    target.llUse = finder.castView(view, R.id.ll_use, "field 'llUse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_advice, "field 'llAdvice' and method 'onViewClick'");
    target.llAdvice = finder.castView(view, R.id.ll_advice, "field 'llAdvice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_about_app, "field 'llAboutApp' and method 'onViewClick'");
    target.llAboutApp = finder.castView(view, R.id.ll_about_app, "field 'llAboutApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_login_out, "field 'llLoginOut' and method 'onViewClick'");
    target.llLoginOut = finder.castView(view, R.id.ll_login_out, "field 'llLoginOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The cache label is display only, so it is bound without a click handler.
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'tvCache'");
    target.tvCache = finder.castView(view, R.id.tv_cache, "field 'tvCache'");
  }

  /**
   * Nulling the fields drops the activity's references to its views; any use of them after this
   * point would see null.
   */
  @Override public void unbind(T target) {
    target.llPersonal = null;
    target.llClearCache = null;
    target.llUse = null;
    target.llAdvice = null;
    target.llAboutApp = null;
    target.llLoginOut = null;
    target.tvCache = null;
  }
}
