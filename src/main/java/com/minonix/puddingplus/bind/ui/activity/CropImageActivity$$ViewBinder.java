/*
 * Binds CropImageActivity's layout: bind looks up the required view R.id.image and stores it in
 * the target's mContainer field, failing if it is absent; unbind clears that field.
 */
package com.minonix.puddingplus.bind.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.minonix.puddingplus.R;

public class CropImageActivity$$ViewBinder<T extends CropImageActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.image, "field 'mContainer'");
  }

  @Override public void unbind(T target) {
    target.mContainer = null;
  }
}
