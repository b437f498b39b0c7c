/*
 * Binds the gallery detail screen's views onto the activity's fields and routes taps on four of
 * them to its single click handler. bind resolves each id in the source view hierarchy, casts the
 * found view to the field's declared type and assigns it. unbind later clears those same eight
 * fields, so bind must run before any of them is read.
 */
package com.minonix.puddingplus.gallery.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.view.GalleryViewPager;

public class PuddingGalleryDetailActivity$$ViewBinder<T extends com.minonix.puddingplus.gallery.ui.activity.PuddingGalleryDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup carries a description naming the field, and the method when there is one, for the
   * finder to report when a required id is absent from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.butn_left, "field 'butnLeft' and method 'onViewClick'");
    target.butnLeft = finder.castView(view, R.id.butn_left, "field 'butnLeft'");
    // The back, circle-share, friend-share and download views all forward to the same onViewClick,
    // which tells them apart by view id. The debouncing listener drops taps that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.title_fl, "field 'titleFl'");
    target.titleFl = finder.castView(view, R.id.title_fl, "field 'titleFl'");
    view = finder.findRequiredView(source, R.id.minonix_gallery_detail_viewer, "field 'mGalleryViewPager'");
    target.mGalleryViewPager = finder.castView(view, R.id.minonix_gallery_detail_viewer, "field 'mGalleryViewPager'");
    view = finder.findRequiredView(source, R.id.index_tv, "field 'mIndexTV'");
    target.mIndexTV = finder.castView(view, R.id.index_tv, "field 'mIndexTV'");
    view = finder.findRequiredView(source, R.id.iv_share_circle, "field 'ivShareCircle' and method 'onViewClick'");
    target.ivShareCircle = finder.castView(view, R.id.iv_share_circle, "field 'ivShareCircle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.im_friend, "field 'ivShareFriend' and method 'onViewClick'");
    target.ivShareFriend = finder.castView(view, R.id.im_friend, "field 'ivShareFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.download_iv, "field 'mDownloadIv' and method 'onViewClick'");
    target.mDownloadIv = finder.castView(view, R.id.download_iv, "field 'mDownloadIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Drops the view references set in bind so the activity no longer holds them. The click
   * listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.butnLeft = null;
    target.title = null;
    target.titleFl = null;
    target.mGalleryViewPager = null;
    target.mIndexTV = null;
    target.ivShareCircle = null;
    target.ivShareFriend = null;
    target.mDownloadIv = null;
  }
}
