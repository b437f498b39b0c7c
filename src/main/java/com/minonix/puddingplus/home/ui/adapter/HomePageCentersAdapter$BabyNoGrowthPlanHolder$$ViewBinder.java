/*
 * Binds the two views of HomePageCentersAdapter.BabyNoGrowthPlanHolder by id and nulls them on
 * unbind; a missing id fails with an error naming the quoted field.
 */
package com.minonix.puddingplus.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minonix.puddingplus.R;

public class HomePageCentersAdapter$BabyNoGrowthPlanHolder$$ViewBinder<T extends HomePageCentersAdapter.BabyNoGrowthPlanHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field names differ from the ids, so the label quotes the field, imAdd, not im_add_growth.
    view = finder.findRequiredView(source, R.id.im_add_growth, "field 'imAdd'");
    target.imAdd = finder.castView(view, R.id.im_add_growth, "field 'imAdd'");
    view = finder.findRequiredView(source, R.id.tv_no_data_des, "field 'tvResource4'");
    target.tvResource4 = finder.castView(view, R.id.tv_no_data_des, "field 'tvResource4'");
  }

  @Override
  public void unbind(T target) {
    target.imAdd = null;
    target.tvResource4 = null;
  }
}
