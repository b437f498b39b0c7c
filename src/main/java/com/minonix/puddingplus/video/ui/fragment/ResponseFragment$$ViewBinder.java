/*
 * Binds a ResponseFragment's views after inflation. It looks up the flow layout by id, casts it
 * and stores it in the fragment's field. It also puts a debounced click listener on the update
 * view, which forwards clicks to the fragment's click method.
 */
package com.minonix.puddingplus.video.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.view.TagFlowLayout;

public class ResponseFragment$$ViewBinder<T extends ResponseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flow_layout, "field 'mFlowLayout'");
    target.mFlowLayout = finder.castView(view, R.id.flow_layout, "field 'mFlowLayout'");
    view = finder.findRequiredView(source, R.id.update, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  /**
   * Only the stored field is cleared here. The update view keeps its listener, and that listener
   * still references the target.
   */
  @Override public void unbind(T target) {
    target.mFlowLayout = null;
  }
}
