/*
 * Fills the six card views of a HomePageCentersAdapter.LessonViewHolder, the per-lesson card that
 * the adapter inflates itself inside the bilingual strip rather than through RecyclerView. Each id
 * is required and cast to its field type, and unbind nulls the same six fields.
 */
package com.minonix.puddingplus.home.ui.adapter;

import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minonix.puddingplus.R;

public class HomePageCentersAdapter$LessonViewHolder$$ViewBinder<T extends HomePageCentersAdapter.LessonViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bi_image, "field 'biImage'");
    target.biImage = finder.castView(view, R.id.bi_image, "field 'biImage'");
    view = finder.findRequiredView(source, R.id.bi_lock, "field 'biLock'");
    target.biLock = finder.castView(view, R.id.bi_lock, "field 'biLock'");
    // biGrade is cast to an AppCompatRatingBar, so the card layout must use that widget or a
    // subclass at bi_grade.
    view = finder.findRequiredView(source, R.id.bi_grade, "field 'biGrade'");
    target.biGrade = finder.castView(view, R.id.bi_grade, "field 'biGrade'");
    view = finder.findRequiredView(source, R.id.bi_name, "field 'biName'");
    target.biName = finder.castView(view, R.id.bi_name, "field 'biName'");
    view = finder.findRequiredView(source, R.id.r_root, "field 'rRoot'");
    target.rRoot = finder.castView(view, R.id.r_root, "field 'rRoot'");
    // mLockLayout is the overlay the adapter shows or hides according to each lesson's locked
    // flag.
    view = finder.findRequiredView(source, R.id.lock_layout, "field 'mLockLayout'");
    target.mLockLayout = finder.castView(view, R.id.lock_layout, "field 'mLockLayout'");
  }

  @Override
  public void unbind(T target) {
    target.biImage = null;
    target.biLock = null;
    target.biGrade = null;
    target.biName = null;
    target.rRoot = null;
    target.mLockLayout = null;
  }
}
