/*
 * Connects a GrowthPlanActivity to its layout. bind looks up each required view by id, casts it to
 * the field's type and assigns it. It also attaches click handlers on the back, share, settings
 * and avatar views that forward to onViewClick. unbind clears the same eighteen fields so the
 * activity stops referencing its views. bind needs the layout to be in place already, because
 * every lookup is required and fails when an id is absent.
 */
package com.minonix.puddingplus.growthplan.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.mikephil.charting.charts.RadarChart;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.view.CircleImageView;
import com.minonix.puddingplus.common.view.Triangle;

/**
 * The type parameter lets the same binder fill subclasses of GrowthPlanActivity, since every field
 * is assigned through target.
 */
public class GrowthPlanActivity$$ViewBinder<T extends GrowthPlanActivity> implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is not found in the
        // layout; the description string exists only for that message.
        view = (View) finder.findRequiredView(source, R.id.bar_chart_item_layout,
                "field 'barChartLayout'");
        // castView checks the found view against the field type and fails with the same
        // description on a mismatch, so a layout change that swaps a widget type shows up as soon
        // as the screen binds.
        target.barChartLayout = (LinearLayout) finder.castView(view, R.id.bar_chart_item_layout,
                "field 'barChartLayout'");
        view = (View) finder
                .findRequiredView(source, R.id.im_back, "field 'mImBack' and method 'onViewClick'");
        target.mImBack = (ImageView) finder.castView(view, R.id.im_back, "field 'mImBack'");
        // DebouncingOnClickListener ignores repeat clicks delivered before the main thread
        // re-enables clicking, so a quick double tap on back normally runs onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // target is final so the anonymous listener can reach it; the clicked view is
                // passed through because onViewClick chooses its action by the view's id.
                target.onViewClick(view);
            }
        });
        view = (View) finder
                .findRequiredView(source, R.id.im_share, "field 'mShareBtn' and method 'onViewClick'");
        target.mShareBtn = (ImageView) finder.castView(view, R.id.im_share, "field 'mShareBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
        view = (View) finder
                .findRequiredView(source, R.id.setting_icon, "field 'settingIcon' and method 'onViewClick'");
        target.settingIcon = (ImageView) finder.castView(view, R.id.setting_icon, "field 'settingIcon'");
        // The settings icon uses the same forwarding listener and lands in the same case as the
        // avatar in onViewClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_radar, "field 'mLlRadar'");
        target.mLlRadar = (LinearLayout) finder.castView(view, R.id.ll_radar, "field 'mLlRadar'");
        view = (View) finder.findRequiredView(source, R.id.radarchart, "field 'mRadarChart'");
        target.mRadarChart = (RadarChart) finder.castView(view, R.id.radarchart, "field 'mRadarChart'");
        view = (View) finder.findRequiredView(source, R.id.triangle, "field 'triangle'");
        target.triangle = (Triangle) finder.castView(view, R.id.triangle, "field 'triangle'");
        view = (View) finder.findRequiredView(source, R.id.my_scroll, "field 'myScroll'");
        target.myScroll = (ScrollView) finder.castView(view, R.id.my_scroll, "field 'myScroll'");
        view = (View) finder.findRequiredView(source, R.id.ll_resource, "field 'mLlResource'");
        target.mLlResource = (LinearLayout) finder.castView(view, R.id.ll_resource, "field 'mLlResource'");
        view = (View) finder.findRequiredView(source, R.id.tv_growth_special, "field 'mTvSpecial'");
        target.mTvSpecial = (TextView) finder.castView(view, R.id.tv_growth_special, "field 'mTvSpecial'");
        view = (View) finder.findRequiredView(source, R.id.tv_earyly_edu, "field 'mTvEarlyEdu'");
        target.mTvEarlyEdu = (TextView) finder.castView(view, R.id.tv_earyly_edu, "field 'mTvEarlyEdu'");
        view = (View) finder.findRequiredView(source, R.id.tv_radar_tes, "field 'mTvRadarDes'");
        target.mTvRadarDes = (TextView) finder.castView(view, R.id.tv_radar_tes, "field 'mTvRadarDes'");
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = (TextView) finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = (View) finder.findRequiredView(source, R.id.tv_age, "field 'mTvAge'");
        target.mTvAge = (TextView) finder.castView(view, R.id.tv_age, "field 'mTvAge'");
        view = (View) finder
                .findRequiredView(source, R.id.profile_image, "field 'mCircleImageAvatar' and method 'onViewClick'");
        target.mCircleImageAvatar = (CircleImageView) finder.castView(view, R.id.profile_image,
                "field 'mCircleImageAvatar'");
        // The avatar is the fourth and last view given a click handler; all the other fields are
        // bound without one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_growth_plan, "field 'mLlGrowthPlan'");
        target.mLlGrowthPlan = (LinearLayout) finder.castView(view, R.id.ll_growth_plan, "field 'mLlGrowthPlan'");
        view = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
        target.emptyLayout = (LinearLayout) finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
        view = (View) finder.findRequiredView(source, R.id.error_msg, "field 'errorMsg'");
        target.errorMsg = (TextView) finder.castView(view, R.id.error_msg, "field 'errorMsg'");
    }

    @Override
    public void unbind(T target) {
        target.barChartLayout = null;
        target.mImBack = null;
        target.mShareBtn = null;
        target.settingIcon = null;
        target.mLlRadar = null;
        target.mRadarChart = null;
        target.triangle = null;
        target.myScroll = null;
        target.mLlResource = null;
        target.mTvSpecial = null;
        target.mTvEarlyEdu = null;
        target.mTvRadarDes = null;
        target.mTvName = null;
        target.mTvAge = null;
        target.mCircleImageAvatar = null;
        target.mLlGrowthPlan = null;
        target.emptyLayout = null;
        target.errorMsg = null;
    }
}
