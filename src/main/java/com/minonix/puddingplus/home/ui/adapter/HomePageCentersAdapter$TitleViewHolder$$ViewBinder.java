/*
 * Finds the title text, the all text, the icon and two extra views of a
 * HomePageCentersAdapter.TitleViewHolder, casting only those with a narrower field type, and nulls
 * all five in unbind.
 */
package com.minonix.puddingplus.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minonix.puddingplus.R;

public class HomePageCentersAdapter$TitleViewHolder$$ViewBinder<T extends HomePageCentersAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_all, "field 'tvAll'");
    target.tvAll = finder.castView(view, R.id.tv_all, "field 'tvAll'");
    view = finder.findRequiredView(source, R.id.im_icon, "field 'imIcon'");
    target.imIcon = finder.castView(view, R.id.im_icon, "field 'imIcon'");
    // view1 and view2 stay plain View because the adapter only tags them and gives them click
    // listeners, like tvAll.
    view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view1 = view;
    view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view2 = view;
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tvAll = null;
    target.imIcon = null;
    target.view1 = null;
    target.view2 = null;
  }
}
