/*
 * Finds and casts the four views of a HomePageCentersAdapter.IconViewHolder by id, and nulls them
 * again in unbind. A missing id fails with an error that names the quoted field.
 */
package com.minonix.puddingplus.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minonix.puddingplus.R;

public class HomePageCentersAdapter$IconViewHolder$$ViewBinder<T extends HomePageCentersAdapter.IconViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title row binder also looks up im_icon; each holder searches only its own inflated row,
    // so the shared id does not clash.
    view = finder.findRequiredView(source, R.id.im_icon, "field 'imIcon'");
    target.imIcon = finder.castView(view, R.id.im_icon, "field 'imIcon'");
    view = finder.findRequiredView(source, R.id.im_flag, "field 'imFlag'");
    target.imFlag = finder.castView(view, R.id.im_flag, "field 'imFlag'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
    target.rlRoot = finder.castView(view, R.id.rl_root, "field 'rlRoot'");
  }

  @Override
  public void unbind(T target) {
    target.imIcon = null;
    target.imFlag = null;
    target.tvContent = null;
    target.rlRoot = null;
  }
}
