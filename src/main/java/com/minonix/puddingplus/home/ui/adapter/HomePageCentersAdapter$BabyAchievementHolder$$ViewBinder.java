/*
 * Fills the view fields of a HomePageCentersAdapter.BabyAchievementHolder from its inflated row,
 * and clears them again. bind looks up each id in source through the finder, which fails with an
 * error naming the quoted field if the id is absent. castView then converts the view to the
 * field's declared type. unbind nulls the same eleven fields so the holder stops referencing the
 * views. ButterKnife.bind in the holder's constructor reaches this class through its name.
 */
package com.minonix.puddingplus.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minonix.puddingplus.R;

public class HomePageCentersAdapter$BabyAchievementHolder$$ViewBinder<T extends HomePageCentersAdapter.BabyAchievementHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string only labels the field in the error raised when the row's layout lacks this
    // id.
    view = finder.findRequiredView(source, R.id.im_avatar, "field 'imAvatar'");
    target.imAvatar = finder.castView(view, R.id.im_avatar, "field 'imAvatar'");
    view = finder.findRequiredView(source, R.id.baby_name, "field 'babyName'");
    target.babyName = finder.castView(view, R.id.baby_name, "field 'babyName'");
    view = finder.findRequiredView(source, R.id.baby_age, "field 'babyAge'");
    target.babyAge = finder.castView(view, R.id.baby_age, "field 'babyAge'");
    view = finder.findRequiredView(source, R.id.baby_level_title, "field 'babyLevelTitle'");
    target.babyLevelTitle = finder.castView(view, R.id.baby_level_title, "field 'babyLevelTitle'");
    view = finder.findRequiredView(source, R.id.baby_level, "field 'babyLevel'");
    target.babyLevel = finder.castView(view, R.id.baby_level, "field 'babyLevel'");
    view = finder.findRequiredView(source, R.id.baby_level_progressbar, "field 'babyLevelProgressBar'");
    target.babyLevelProgressBar = finder.castView(view, R.id.baby_level_progressbar, "field 'babyLevelProgressBar'");
    view = finder.findRequiredView(source, R.id.baby_word_num, "field 'babyWordNum'");
    target.babyWordNum = finder.castView(view, R.id.baby_word_num, "field 'babyWordNum'");
    view = finder.findRequiredView(source, R.id.baby_sentence_num, "field 'babySentenceNum'");
    target.babySentenceNum = finder.castView(view, R.id.baby_sentence_num, "field 'babySentenceNum'");
    view = finder.findRequiredView(source, R.id.baby_listen_num, "field 'babyListenNum'");
    target.babyListenNum = finder.castView(view, R.id.baby_listen_num, "field 'babyListenNum'");
    // The two click areas are declared as plain View, so they are assigned directly with no cast;
    // the adapter only attaches click listeners to them.
    view = finder.findRequiredView(source, R.id.ll_baby_info_left, "field 'llBabyInfoLeft'");
    target.llBabyInfoLeft = view;
    view = finder.findRequiredView(source, R.id.rl_baby_info_right, "field 'rlBabyInfoRight'");
    target.rlBabyInfoRight = view;
  }

  @Override
  public void unbind(T target) {
    // The order matches bind, and any field added to bind needs a matching null here or the holder
    // keeps the old view.
    target.imAvatar = null;
    target.babyName = null;
    target.babyAge = null;
    target.babyLevelTitle = null;
    target.babyLevel = null;
    target.babyLevelProgressBar = null;
    target.babyWordNum = null;
    target.babySentenceNum = null;
    target.babyListenNum = null;
    target.llBabyInfoLeft = null;
    target.rlBabyInfoRight = null;
  }
}
