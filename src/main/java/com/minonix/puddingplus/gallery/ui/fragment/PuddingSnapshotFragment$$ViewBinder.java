/*
 * Connects the snapshot fragment's five view fields to views found by resource id in a given
 * source, and releases them again. bind must run before the fragment uses these fields, and unbind
 * sets each one back to null so the fragment no longer holds the views.
 */
package com.minonix.puddingplus.gallery.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.minonix.puddingplus.R;

public class PuddingSnapshotFragment$$ViewBinder<T extends com.minonix.puddingplus.gallery.ui.fragment.PuddingSnapshotFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // In ButterKnife, findRequiredView throws when the id is missing from source, and the quoted
    // field name appears in the error message.
    target.imEmpty = finder.castView((View) finder.findRequiredView(source, R.id.im_empty, "field 'imEmpty'"), R.id.im_empty, "field 'imEmpty'");
    target.tvEmpty = finder.castView((View) finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'"), R.id.tv_empty, "field 'tvEmpty'");
    target.mRlEmpty = finder.castView((View) finder.findRequiredView(source, R.id.rl_empty, "field 'mRlEmpty'"), R.id.rl_empty, "field 'mRlEmpty'");
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycle_view, "field 'mRecyclerView'"), R.id.recycle_view, "field 'mRecyclerView'");
    target.rootContainer = finder.castView((View) finder.findRequiredView(source, R.id.root_container, "field 'rootContainer'"), R.id.root_container, "field 'rootContainer'");
  }

  @Override public void unbind(T target) {
    target.imEmpty = null;
    target.tvEmpty = null;
    target.mRlEmpty = null;
    target.mRecyclerView = null;
    target.rootContainer = null;
  }
}
