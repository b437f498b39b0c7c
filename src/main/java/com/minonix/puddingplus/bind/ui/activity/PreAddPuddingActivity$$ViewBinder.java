/*
 * Wires PreAddPuddingActivity's two option images. bind looks up the required views R.id.iv_beanq
 * and R.id.iv_puddings, stores them in ivBeanq and ivPuddings, and gives each a debouncing click
 * listener that forwards to onViewClick, so rapid repeated taps are ignored. unbind only clears
 * the two fields; the click listeners stay attached to the views.
 */
package com.minonix.puddingplus.bind.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;

public class PreAddPuddingActivity$$ViewBinder<T extends PreAddPuddingActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_beanq, "field 'ivBeanq' and method 'onViewClick'");
    target.ivBeanq = finder.castView(view, R.id.iv_beanq, "field 'ivBeanq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_puddings, "field 'ivPuddings' and method 'onViewClick'");
    target.ivPuddings = finder.castView(view, R.id.iv_puddings, "field 'ivPuddings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivBeanq = null;
    target.ivPuddings = null;
  }
}
