/*
 * Binds the root_container view of an UpgradeDialogActivity into its mRootContainer field, failing
 * if the layout lacks it; unbind sets that field back to null.
 */
package com.minonix.puddingplus.update.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.minonix.puddingplus.R;

public class UpgradeDialogActivity$$ViewBinder<T extends com.minonix.puddingplus.update.ui.activity.UpgradeDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_container, "field 'mRootContainer'");
    target.mRootContainer = finder.castView(view, R.id.root_container, "field 'mRootContainer'");
  }

  @Override public void unbind(T target) {
    target.mRootContainer = null;
  }
}
