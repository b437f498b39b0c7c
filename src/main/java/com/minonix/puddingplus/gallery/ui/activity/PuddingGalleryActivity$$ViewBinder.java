/*
 * Connects the gallery activity's layout to its fields: bind looks up twelve views by id in
 * source, casts each to the field's declared type and assigns it to target, and wires four of them
 * (back, right title button, select label, delete bar) to target.onViewClick. unbind reverses only
 * the field assignments, setting all twelve back to null. bind must have run before the activity
 * touches any of these fields.
 */
package com.minonix.puddingplus.gallery.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;

public class PuddingGalleryActivity$$ViewBinder<T extends PuddingGalleryActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if an id is absent from source, the Finder fails and the quoted
   * description names the field and method that could not be bound, so a layout change that drops
   * or renames one of these ids breaks binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bg, "field 'titleBg'");
    target.titleBg = finder.castView(view, R.id.title_bg, "field 'titleBg'");
    view = finder.findRequiredView(source, R.id.butn_left, "field 'mIvBack' and method 'onViewClick'");
    target.mIvBack = finder.castView(view, R.id.butn_left, "field 'mIvBack'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the previous one has
    // been handled, so a fast double tap reaches onViewClick only once; target is final so this
    // anonymous listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.new_msg_tip, "field 'newMsgTip'");
    target.newMsgTip = finder.castView(view, R.id.new_msg_tip, "field 'newMsgTip'");
    view = finder.findRequiredView(source, R.id.butn_right, "field 'mBtnRight' and method 'onViewClick'");
    target.mBtnRight = finder.castView(view, R.id.butn_right, "field 'mBtnRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.im_right, "field 'imRight'");
    target.imRight = finder.castView(view, R.id.im_right, "field 'imRight'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.title_layout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.tv_select, "field 'mTvSelect' and method 'onViewClick'");
    target.mTvSelect = finder.castView(view, R.id.tv_select, "field 'mTvSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.com_header_rl, "field 'comHeaderRl'");
    target.comHeaderRl = finder.castView(view, R.id.com_header_rl, "field 'comHeaderRl'");
    view = finder.findRequiredView(source, R.id.viewpage, "field 'mViewPage'");
    target.mViewPage = finder.castView(view, R.id.viewpage, "field 'mViewPage'");
    view = finder.findRequiredView(source, R.id.layout_delete_msg_tv, "field 'mLayoutDeleteTv'");
    target.mLayoutDeleteTv = finder.castView(view, R.id.layout_delete_msg_tv, "field 'mLayoutDeleteTv'");
    view = finder.findRequiredView(source, R.id.layout_delete_msg, "field 'mLayoutDelete' and method 'onViewClick'");
    target.mLayoutDelete = finder.castView(view, R.id.layout_delete_msg, "field 'mLayoutDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  /**
   * The listeners set in bind stay attached to their views; only the activity's references are
   * cleared.
   */
  @Override public void unbind(T target) {
    target.titleBg = null;
    target.mIvBack = null;
    target.newMsgTip = null;
    target.mBtnRight = null;
    target.title = null;
    target.imRight = null;
    target.titleLayout = null;
    target.mTvSelect = null;
    target.comHeaderRl = null;
    target.mViewPage = null;
    target.mLayoutDeleteTv = null;
    target.mLayoutDelete = null;
  }
}
