/*
 * Wires the course detail layout into a CourseDetailsActivity. bind looks up five views by id,
 * casts each to its field's type and stores it on the target, then attaches the play button's
 * click handler. unbind nulls the same five fields so the activity no longer holds those views.
 */
package com.minonix.puddingplus.lesson.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.view.RefreshLayout;

public class CourseDetailsActivity$$ViewBinder<T extends com.minonix.puddingplus.lesson.ui.activity.CourseDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, naming the field in the
    // message, so a layout without one of these views fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.recycle_view, "field 'mRecycleView'");
    target.mRecycleView = (RecyclerView) finder.castView(view, R.id.recycle_view, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.swipe, "field 'mSwipeLayout'");
    target.mSwipeLayout = (RefreshLayout) finder.castView(view, R.id.swipe, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.star_play_course, "field 'mStarPlayCourse' and method 'playCourse'");
    target.mStarPlayCourse = (TextView) finder.castView(view, R.id.star_play_course, "field 'mStarPlayCourse'");
    // DebouncingOnClickListener drops rapid repeat clicks, so quick taps on the play button do not
    // each call playCourse.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.playCourse();
      }
    });
    view = finder.findRequiredView(source, R.id.error_msg, "field 'mErrorMsg'");
    target.mErrorMsg = (TextView) finder.castView(view, R.id.error_msg, "field 'mErrorMsg'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (LinearLayout) finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override public void unbind(T target) {
    target.mRecycleView = null;
    target.mSwipeLayout = null;
    target.mStarPlayCourse = null;
    target.mErrorMsg = null;
    target.mEmptyLayout = null;
  }
}
