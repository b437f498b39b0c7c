/*
 * Binds the views of AllResourceSelectActivity's layout to its fields and clears them again,
 * following ButterKnife's ViewBinder contract. bind looks up each id in source through finder,
 * casts it to the field's type and assigns it. The two title-bar buttons also get click listeners
 * that forward to target.onViewClick. unbind nulls every field that bind set.
 */
package com.minonix.puddingplus.home.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;

public class AllResourceSelectActivity$$ViewBinder<T extends AllResourceSelectActivity> implements
        ViewBinder<T> {

    /**
     * Every lookup is required. The description string names the field, and for the buttons also
     * the method, so a missing id in the layout reports which binding failed.
     */
    @Override
    public void bind(final Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.butn_left, "field 'butnLeft' and " + "method "
                + "'onViewClick'");
        target.butnLeft = finder.castView(view, R.id.butn_left, "field 'butnLeft'");
        // DebouncingOnClickListener filters rapid repeat taps before calling doClick, so both
        // buttons share the activity's onViewClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {

                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.butn_right, "field 'butnRight' and " + "method "
                + "'onViewClick'");
        target.butnRight = finder.castView(view, R.id.butn_right, "field 'butnRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {

                target.onViewClick(p0);
            }
        });
        // The remaining views are bound as fields only, with no listener.
        view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
        target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
        target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
        view = finder.findRequiredView(source, R.id.fl_list, "field 'flList'");
        target.flList = finder.castView(view, R.id.fl_list, "field 'flList'");
        view = finder.findRequiredView(source, R.id.select_board, "field 'selectBoard'");
        target.selectBoard = finder.castView(view, R.id.select_board, "field 'selectBoard'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
        view = finder.findRequiredView(source, R.id.error_msg, "field 'errorMsg'");
        target.errorMsg = finder.castView(view, R.id.error_msg, "field 'errorMsg'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.ll_des, "field 'llDes'");
        target.llDes = finder.castView(view, R.id.ll_des, "field 'llDes'");
    }


    /**
     * Drops the activity's view references; the click listeners set in bind stay on the views
     * themselves.
     */
    @Override
    public void unbind(T target) {

        target.butnLeft = null;
        target.butnRight = null;
        target.tvAge = null;
        target.tvType = null;
        target.flList = null;
        target.selectBoard = null;
        target.emptyLayout = null;
        target.errorMsg = null;
        target.title = null;
        target.llDes = null;
    }
}
