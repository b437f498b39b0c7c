/*
 * Puts a custom title view into either a support ActionBar or a Toolbar. CustomViewBase records
 * the target and suitable layout params in its constructor, and a subclass inflates the view and
 * hands it over through setCustomView. addToTarget must be called after the view is set, because
 * it only attaches what was stored.
 */
package com.minonix.puddingplus.utils;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minonix.puddingplus.R;

/**
 * ActionBar的辅助类
 *
 */
public class ActionBarHelper {

    public static class CustomViewBase {

        Context context;
        Toolbar toolbar;
        ActionBar actionBar;
        View view;
        ViewGroup.LayoutParams layoutParams;

        public CustomViewBase(Context context, Toolbar toolbar) {
            this.context = context;
            this.toolbar = toolbar;
            // For a Toolbar, the view is centred and takes wrap_content in both directions.
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            layoutParams = params;
        }

        public CustomViewBase(Context context, ActionBar actionBar) {
            this.context = context;
            this.actionBar = actionBar;
            // For an ActionBar, the height is match_parent. The params are stored as the general
            // type, and addToTarget casts them back, which works only because this constructor
            // stored ActionBar.LayoutParams.
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            layoutParams = params;
        }

        protected void setCustomView(View view) {
            this.view = view;
        }

        /**
         * Uses the ActionBar whenever one was given and otherwise adds the view to the toolbar, so
         * each instance attaches to the one target its constructor received.
         */
        public void addToTarget() {
            if (actionBar != null) {
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setCustomView(view, (ActionBar.LayoutParams) layoutParams);
            } else {
                toolbar.addView(view, layoutParams);
            }
        }

    }

    /**
     * Inflates R.layout.custom_view_title and keeps its R.id.title TextView, so that each setTitle
     * overload changes the text in place after the view is attached.
     */
    public static class CustomViewTitle extends CustomViewBase {

        private TextView titleView;

        public CustomViewTitle(Context context, Toolbar toolbar) {
            super(context, toolbar);
            View view = View.inflate(context, R.layout.custom_view_title, null);
            titleView = (TextView) view.findViewById(R.id.title);
            setCustomView(view);
        }

        public CustomViewTitle(Context context, ActionBar actionBar) {
            super(context, actionBar);
            View view = View.inflate(context, R.layout.custom_view_title, null);
            titleView = (TextView) view.findViewById(R.id.title);
            setCustomView(view);
        }

        public void setTitle(int titleRes) {
            titleView.setText(titleRes);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }

        /**
         * Sets the colour before the text, so the new title is never drawn in the old colour.
         */
        public void setTitle(String title, int color) {
            titleView.setTextColor(color);
            titleView.setText(title);
        }

    }

}
