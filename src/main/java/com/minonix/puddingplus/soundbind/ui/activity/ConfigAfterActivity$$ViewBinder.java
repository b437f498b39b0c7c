/*
 * Connects ConfigAfterActivity to its layout for ButterKnife. bind resolves each id in turn,
 * covering the light and pudding images, four star images and the completion button, and casts
 * each view into the matching field of the target. findRequiredView fails, naming the quoted
 * field, if an id is absent from the layout. unbind sets the same seven fields back to null so the
 * activity keeps no views afterwards.
 */
package com.minonix.puddingplus.soundbind.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minonix.puddingplus.R;

public class ConfigAfterActivity$$ViewBinder<T extends ConfigAfterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.light, "field 'light'");
        target.light = finder.castView(view, R.id.light, "field 'light'");
        view = finder.findRequiredView(source, R.id.pudding, "field 'pudding'");
        target.pudding = finder.castView(view, R.id.pudding, "field 'pudding'");
        view = finder.findRequiredView(source, R.id.star1, "field 'star1'");
        target.star1 = finder.castView(view, R.id.star1, "field 'star1'");
        view = finder.findRequiredView(source, R.id.star2, "field 'star2'");
        target.star2 = finder.castView(view, R.id.star2, "field 'star2'");
        view = finder.findRequiredView(source, R.id.star3, "field 'star3'");
        target.star3 = finder.castView(view, R.id.star3, "field 'star3'");
        view = finder.findRequiredView(source, R.id.star4, "field 'star4'");
        target.star4 = finder.castView(view, R.id.star4, "field 'star4'");
        // The button is cast as a TextView, matching the field type declared in the activity.
        view = finder.findRequiredView(source, R.id.btn_config_comp, "field 'btnConfigComp'");
        target.btnConfigComp = finder.castView(view, R.id.btn_config_comp, "field 'btnConfigComp'");
    }

    @Override
    public void unbind(T target) {
        target.light = null;
        target.pudding = null;
        target.star1 = null;
        target.star2 = null;
        target.star3 = null;
        target.star4 = null;
        target.btnConfigComp = null;
    }
}
