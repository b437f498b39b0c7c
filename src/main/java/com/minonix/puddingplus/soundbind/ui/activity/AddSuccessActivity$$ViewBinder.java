/*
 * Connects AddSuccessActivity to its layout for ButterKnife: bind looks up the required videoView
 * by id and casts it into mVideoView, and unbind clears that field.
 */
package com.minonix.puddingplus.soundbind.ui.activity;

import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.minonix.puddingplus.R;

public class AddSuccessActivity$$ViewBinder<T extends AddSuccessActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'");
        target.mVideoView = finder.castView(view, R.id.videoView, "field 'mVideoView'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the reference means the activity no longer holds the view.
        target.mVideoView = null;
    }
}
