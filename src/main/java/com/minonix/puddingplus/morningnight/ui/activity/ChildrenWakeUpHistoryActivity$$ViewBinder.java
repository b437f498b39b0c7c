/*
 * Looks up seven views of the wake-up history screen by resource id and stores each, cast to its
 * declared widget type, in the matching package-private field of the activity. unbind sets the
 * same seven fields back to null, so bind must run before the activity touches any of them.
 */
package com.minonix.puddingplus.morningnight.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.view.RefreshLayout;

public class ChildrenWakeUpHistoryActivity$$ViewBinder<T extends com.minonix.puddingplus.morningnight.ui.activity.ChildrenWakeUpHistoryActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails rather than returning null when the id is absent from source, and
        // the quoted field description names the field in that error; castView then checks the
        // view against the field's type.
        target.root = (RelativeLayout) finder.castView((View) finder.findRequiredView(
                source, R.id.root, "field 'root'"), R.id.root, "field 'root'");
        target.tvTotal = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'"),
                R.id.tv_total, "field 'tvTotal'"
        );
        target.rlTotal = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_total, "field 'rlTotal'"),
                R.id.rl_total, "field 'rlTotal'");

        target.list = (ListView) finder.castView((View) finder.findRequiredView(
                source, R.id.list, "field 'list'"), R.id.list, "field 'list'");


        target.swipe = (RefreshLayout) finder.castView((View) finder.findRequiredView(
                source, R.id.swipe, "field 'swipe'"), R.id.swipe, "field 'swipe'");

        target.emptyLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(
                source, R.id.empty_layout, "field 'emptyLayout'"), R.id.empty_layout, "field 'emptyLayout'");

        target.errorMsg = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.error_msg, "field 'errorMsg'"), R.id.error_msg, "field 'errorMsg'");
    }

    @Override
    public void unbind(T target) {
        // After unbind these fields are null, which is why stopRefreshing in the activity checks
        // swipe before using it.
        target.root = null;
        target.tvTotal = null;
        target.rlTotal = null;
        target.list = null;
        target.swipe = null;
        target.emptyLayout = null;
        target.errorMsg = null;
    }
}
