/*
 * Connects PlayListActivity's fields to the views of its inflated layout and releases them again.
 * bind finds each view by resource id in source through the finder. Where a field is not a plain
 * View, bind casts the view to the field's type. It also hooks debounced click listeners onto the
 * two back views and the two favorite icons, and each listener calls target.onViewClick. unbind
 * sets the same fields back to null. findRequiredView fails when an id is absent, and the quoted
 * string names the field or method, so bind must run on a source that already holds every id.
 */
package com.minonix.puddingplus.playlist.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.view.PlayListScrollView;

public class PlayListActivity$$ViewBinder<T extends PlayListActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView checks the found view against the field's type, here PlayListScrollView. The
    // description string is used only to report a missing view or a wrong type.
    target.mPlayListScrollView = finder.castView((View) finder.findRequiredView(source, R.id.scroll_view, "field 'mPlayListScrollView'"), R.id.scroll_view, "field 'mPlayListScrollView'");
    View view;
    // This view serves both as the mPlayListBack1 field and as a click source, which is why the
    // description names the field and the method together.
    view = finder.findRequiredView(source, R.id.playlist_back1, "field 'mPlayListBack1' and method 'onViewClick'");
    target.mPlayListBack1 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap on back
    // reaches onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.playlist_back2, "field 'mPlayListBack2' and method 'onViewClick'");
    target.mPlayListBack2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClick(clicked);
      }
    });
    // These three fields are declared as plain View, so they are assigned straight from
    // findRequiredView without a cast.
    target.mPlayListLl1 = finder.findRequiredView(source, R.id.playlist_ll1, "field 'mPlayListLl1'");
    target.mPlayListRl1 = finder.findRequiredView(source, R.id.playlist_rl1, "field 'mPlayListRl1'");
    target.mPlayListTopFlow = finder.findRequiredView(source, R.id.playlist_top_flow, "field 'mPlayListTopFlow'");
    target.mPlayListBg1 = finder.castView((View) finder.findRequiredView(source, R.id.playlist_bg1, "field 'mPlayListBg1'"), R.id.playlist_bg1, "field 'mPlayListBg1'");
    target.mPlayListBg2 = finder.castView((View) finder.findRequiredView(source, R.id.playlist_bg2, "field 'mPlayListBg2'"), R.id.playlist_bg2, "field 'mPlayListBg2'");
    target.mPlayListTitle1 = finder.castView((View) finder.findRequiredView(source, R.id.playlist_title1, "field 'mPlayListTitle1'"), R.id.playlist_title1, "field 'mPlayListTitle1'");
    target.mPlayListTitle2 = finder.castView((View) finder.findRequiredView(source, R.id.playlist_title2, "field 'mPlayListTitle2'"), R.id.playlist_title2, "field 'mPlayListTitle2'");
    target.mPlayListDesc = finder.castView((View) finder.findRequiredView(source, R.id.playlist_description, "field 'mPlayListDesc'"), R.id.playlist_description, "field 'mPlayListDesc'");
    target.mPlayListCount1 = finder.castView((View) finder.findRequiredView(source, R.id.playlist_count1, "field 'mPlayListCount1'"), R.id.playlist_count1, "field 'mPlayListCount1'");
    target.mPlayListCount2 = finder.castView((View) finder.findRequiredView(source, R.id.playlist_count2, "field 'mPlayListCount2'"), R.id.playlist_count2, "field 'mPlayListCount2'");
    target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.playlist_lv, "field 'mListView'"), R.id.playlist_lv, "field 'mListView'");
    target.emptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'"), R.id.empty_layout, "field 'emptyLayout'");
    target.errorMsg = finder.castView((View) finder.findRequiredView(source, R.id.error_msg, "field 'errorMsg'"), R.id.error_msg, "field 'errorMsg'");
    // The favorite icons get click listeners here but no field of their own; they are reachable
    // only through the mEnableFavoriteView list built below.
    view = finder.findRequiredView(source, R.id.im_cate_favorite_1, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.im_cate_favorite_2, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClick(clicked);
      }
    });
    // listOf gathers both favorite icons in the order favorite_1, favorite_2, so ButterKnife.apply
    // can enable and select them together.
    target.mEnableFavoriteView = ButterKnife.Finder.listOf(
          finder.<View>findRequiredView(source, R.id.im_cate_favorite_1, "field 'mEnableFavoriteView'"), 
          finder.<View>findRequiredView(source, R.id.im_cate_favorite_2, "field 'mEnableFavoriteView'"));
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind, including the list, is cleared so the activity stops holding these
    // views. The click listeners stay attached to the views themselves.
    target.mPlayListScrollView = null;
    target.mPlayListBack1 = null;
    target.mPlayListBack2 = null;
    target.mPlayListLl1 = null;
    target.mPlayListRl1 = null;
    target.mPlayListTopFlow = null;
    target.mPlayListBg1 = null;
    target.mPlayListBg2 = null;
    target.mPlayListTitle1 = null;
    target.mPlayListTitle2 = null;
    target.mPlayListDesc = null;
    target.mPlayListCount1 = null;
    target.mPlayListCount2 = null;
    target.mListView = null;
    target.emptyLayout = null;
    target.errorMsg = null;
    target.mEnableFavoriteView = null;
  }
}
