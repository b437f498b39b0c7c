/*
 * Connects each annotated view field of HomePageActivity to its view in the inflated layout and
 * routes taps on the clickable views to the activity's onViewClick. bind looks up every id with
 * findRequiredView, which fails with the quoted description when the id is absent, then narrows
 * the result with castView, which also fails with a description when the view has the wrong type.
 * Clickable ids get one DebouncingOnClickListener each, and all of them forward to the same
 * handler, which switches on the view id. unbind sets every field back to null, so bind must run
 * after the layout is inflated and unbind before the activity is dropped.
 */
package com.minonix.puddingplus.home.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.view.HomePageBabyInfoChangeView;
import com.minonix.puddingplus.common.view.HomePageDataInfoChangeView;
import com.minonix.puddingplus.common.view.StickyNavLayout;

/**
 * The type parameter accepts HomePageActivity or any subclass. Fields are assigned directly, so
 * every bound field in the activity must stay non-private.
 */
public class HomePageActivity$$ViewBinder<T extends com.minonix.puddingplus.home.ui.activity.HomePageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches for views, here the activity. Each lookup passes a
   * description string that appears only in the error raised for a missing or mistyped view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each clickable binding, because the listener must go on the same view that was
    // assigned to the field.
    View view;
    // For clickable views the description names both the field and the handler, so a missing id
    // reports both bindings that depend on it.
    view = (View) finder.findRequiredView(source, R.id.homepage_more, "field 'mHomepageMore' and method 'onViewClick'");
    // The cast fails here, not later at a field access, if the layout declares a different widget
    // type for this id.
    target.mHomepageMore = (ImageView) finder.castView(view, R.id.homepage_more, "field 'mHomepageMore'");
    // The debouncing listener drops rapid repeat taps before they reach doClick, so onViewClick
    // does not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.homepage_bottom_ll1, "field 'mHomepageBottom1' and method 'onViewClick'");
    target.mHomepageBottom1 = (LinearLayout) finder.castView(view, R.id.homepage_bottom_ll1, "field 'mHomepageBottom1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.homepage_bottom_ll2, "field 'mHomepageBottom2' and method 'onViewClick'");
    target.mHomepageBottom2 = (LinearLayout) finder.castView(view, R.id.homepage_bottom_ll2, "field 'mHomepageBottom2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.homepage_bottom_ll3, "field 'mHomepageBottom3' and method 'onViewClick'");
    target.mHomepageBottom3 = (LinearLayout) finder.castView(view, R.id.homepage_bottom_ll3, "field 'mHomepageBottom3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Views with no click handler are found and cast in a single expression, so no listener is
    // attached.
    target.mHomepageBottom3DotNew = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.homepage_diy_dot_new, "field 'mHomepageBottom3DotNew'"), R.id.homepage_diy_dot_new, "field 'mHomepageBottom3DotNew'");
    target.mHomepagePuddingName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.homepage_pudding_name, "field 'mHomepagePuddingName'"), R.id.homepage_pudding_name, "field 'mHomepagePuddingName'");
    // The status strip is clickable; onViewClick hands the tap to the current home page state.
    view = (View) finder.findRequiredView(source, R.id.homepage_top_state, "field 'mHomepageStateView' and method 'onViewClick'");
    target.mHomepageStateView = (LinearLayout) finder.castView(view, R.id.homepage_top_state, "field 'mHomepageStateView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mHomepageStateIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.homepage_top_state_iv, "field 'mHomepageStateIv'"), R.id.homepage_top_state_iv, "field 'mHomepageStateIv'");
    target.mHomepageTopBg = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_bg_home_pudding_rl, "field 'mHomepageTopBg'"), R.id.id_bg_home_pudding_rl, "field 'mHomepageTopBg'");
    target.mImHomepageTopBg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.im_bg_home_pudding, "field 'mImHomepageTopBg'"), R.id.im_bg_home_pudding, "field 'mImHomepageTopBg'");
    view = (View) finder.findRequiredView(source, R.id.homepage_night_mode, "field 'mHomepageNightMode' and method 'onViewClick'");
    target.mHomepageNightMode = (ImageView) finder.castView(view, R.id.homepage_night_mode, "field 'mHomepageNightMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_collection_play_music, "field 'mIvCollectionPlayMusic' and method 'onViewClick'");
    target.mIvCollectionPlayMusic = (ImageView) finder.castView(view, R.id.iv_collection_play_music, "field 'mIvCollectionPlayMusic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The frame that hosts the center fragment; the activity hides it and fades it in around the
    // loading and baby-info animations.
    target.mCentersFragmentFl = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_center, "field 'mCentersFragmentFl'"), R.id.fl_center, "field 'mCentersFragmentFl'");
    target.stickNav = (StickyNavLayout) finder.castView((View) finder.findRequiredView(source, R.id.stick_nav, "field 'stickNav'"), R.id.stick_nav, "field 'stickNav'");
    target.ivNearTts = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_near_tts, "field 'ivNearTts'"), R.id.iv_near_tts, "field 'ivNearTts'");
    target.tvNearTts = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_near_tts, "field 'tvNearTts'"), R.id.tv_near_tts, "field 'tvNearTts'");
    target.homepageVideo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.homepage_video, "field 'homepageVideo'"), R.id.homepage_video, "field 'homepageVideo'");
    target.homepageDiy = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.homepage_diy, "field 'homepageDiy'"), R.id.homepage_diy, "field 'homepageDiy'");
    target.homepageBottomLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.homepage_bottom_ll, "field 'homepageBottomLl'"), R.id.homepage_bottom_ll, "field 'homepageBottomLl'");
    target.rootContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_container, "field 'rootContainer'"), R.id.root_container, "field 'rootContainer'");
    // The notification bar is clickable; onViewClick opens a course only when the current
    // message's act is "lesson".
    view = (View) finder.findRequiredView(source, R.id.id_notify_bar, "field 'mNotifyBar' and method 'onViewClick'");
    target.mNotifyBar = (RelativeLayout) finder.castView(view, R.id.id_notify_bar, "field 'mNotifyBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mHomeMessageTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_home_message, "field 'mHomeMessageTv'"), R.id.tv_home_message, "field 'mHomeMessageTv'");
    target.ivHandLeft = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.im_hand_left, "field 'ivHandLeft'"), R.id.im_hand_left, "field 'ivHandLeft'");
    target.ivHandRight = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.im_hand_right, "field 'ivHandRight'"), R.id.im_hand_right, "field 'ivHandRight'");
    target.ivShowPuddingUnder = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.show_puding_under, "field 'ivShowPuddingUnder'"), R.id.show_puding_under, "field 'ivShowPuddingUnder'");
    view = (View) finder.findRequiredView(source, R.id.showed_pudding_operation, "field 'mImPuddingOption' and method 'onViewClick'");
    target.mImPuddingOption = (ImageView) finder.castView(view, R.id.showed_pudding_operation, "field 'mImPuddingOption'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.homepage_top_pudding_operation, "field 'mImHomepagePuddingOpeaation' and method 'onViewClick'");
    target.mImHomepagePuddingOpeaation = (ImageView) finder.castView(view, R.id.homepage_top_pudding_operation, "field 'mImHomepagePuddingOpeaation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The shade behind the operation overlay is clickable as well, and it is found again below as
    // a member of both view lists.
    view = (View) finder.findRequiredView(source, R.id.view_operation_meng, "field 'mViewOperationShado' and method 'onViewClick'");
    // The field is declared as a plain View, so no cast is needed.
    target.mViewOperationShado = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Custom view types are cast the same way, so the layout must use exactly these classes for
    // these ids.
    target.mHomePageBabyInfoChangeView = (HomePageBabyInfoChangeView) finder.castView((View) finder.findRequiredView(source, R.id.homepage_animation, "field 'mHomePageBabyInfoChangeView'"), R.id.homepage_animation, "field 'mHomePageBabyInfoChangeView'");
    target.mHomepageDateAnimation = (HomePageDataInfoChangeView) finder.castView((View) finder.findRequiredView(source, R.id.homepage_date_animation, "field 'mHomepageDateAnimation'"), R.id.homepage_date_animation, "field 'mHomepageDateAnimation'");
    // The list is built from fresh lookups of ids that are partly bound singly above; both lookups
    // return the same view objects, so toggling the list affects those fields too. The activity
    // switches all six between visible and gone together.
    target.mPuddingOperstionVisibleView = ButterKnife.Finder.listOf(new View[]{
        (View) finder.findRequiredView(source, R.id.showed_pudding_operation, "field 'mPuddingOperstionVisibleView'"),
        (View) finder.findRequiredView(source, R.id.im_hand_left, "field 'mPuddingOperstionVisibleView'"),
        (View) finder.findRequiredView(source, R.id.im_hand_right, "field 'mPuddingOperstionVisibleView'"),
        (View) finder.findRequiredView(source, R.id.show_puding_under, "field 'mPuddingOperstionVisibleView'"),
        (View) finder.findRequiredView(source, R.id.view_operation_meng, "field 'mPuddingOperstionVisibleView'"),
        (View) finder.findRequiredView(source, R.id.fl_operatio, "field 'mPuddingOperstionVisibleView'")});
    // Three views the activity enables or disables as a group while the operation overlay
    // animates.
    target.enableView = ButterKnife.Finder.listOf(new View[]{
        (View) finder.findRequiredView(source, R.id.showed_pudding_operation, "field 'enableView'"),
        (View) finder.findRequiredView(source, R.id.homepage_top_pudding_operation, "field 'enableView'"),
        (View) finder.findRequiredView(source, R.id.view_operation_meng, "field 'enableView'")});
  }

  /**
   * Clears every field assigned in bind, including both lists, so the activity no longer holds
   * these views.
   */
  @Override public void unbind(T target) {
    target.mHomepageMore = null;
    target.mHomepageBottom1 = null;
    target.mHomepageBottom2 = null;
    target.mHomepageBottom3 = null;
    target.mHomepageBottom3DotNew = null;
    target.mHomepagePuddingName = null;
    target.mHomepageStateView = null;
    target.mHomepageStateIv = null;
    target.mHomepageTopBg = null;
    target.mImHomepageTopBg = null;
    target.mHomepageNightMode = null;
    target.mIvCollectionPlayMusic = null;
    target.mCentersFragmentFl = null;
    target.stickNav = null;
    target.ivNearTts = null;
    target.tvNearTts = null;
    target.homepageVideo = null;
    target.homepageDiy = null;
    target.homepageBottomLl = null;
    target.rootContainer = null;
    target.mNotifyBar = null;
    target.mHomeMessageTv = null;
    target.ivHandLeft = null;
    target.ivHandRight = null;
    target.ivShowPuddingUnder = null;
    target.mImPuddingOption = null;
    target.mImHomepagePuddingOpeaation = null;
    target.mViewOperationShado = null;
    target.mHomePageBabyInfoChangeView = null;
    target.mHomepageDateAnimation = null;
    target.mPuddingOperstionVisibleView = null;
    target.enableView = null;
  }
}
