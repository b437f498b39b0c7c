/*
 * Connects the settings screen's layout to the activity. bind looks up each view by its resource
 * id inside source, casts it to the field's type and stores it on the target. It also wires the
 * clickable rows and switches to the target's single onViewClick handler. Lookups go through the
 * supplied finder, so the same code serves whatever source that finder searches. unbind only
 * clears the field references, so it must follow bind on the same target, and it leaves the click
 * listeners attached to the views.
 */
package com.minonix.puddingplus.setting.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;

// Generated code from Butter Knife. Do not modify!
public class SettingNomalActivity$$ViewBinder<T extends com.minonix.puddingplus.setting.ui.activity.SettingNomalActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required. If an id is missing from source, or the view has the wrong type,
   * Butter Knife fails with an exception whose message carries the quoted field description. So a
   * layout edit that drops or retypes any of these ids breaks the whole screen at bind time rather
   * than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view holds the most recent lookup, so a click listener attached right after lands on the
    // same object that was just stored in the field.
    View view;
    view = finder.findRequiredView(source, R.id.master_name, "field 'mMasterName'");
    target.mMasterName = finder.castView(view, R.id.master_name, "field 'mMasterName'");
    // Views that need no listener are looked up and cast in one expression, without going through
    // the view variable.
    target.mIconSkip = finder.castView((View) finder.findRequiredView(source, R.id.icon_skip, "field 'mIconSkip'"), R.id.icon_skip, "field 'mIconSkip'");
    // The description names both the field and onViewClick because this row is stored as a field
    // and also handles clicks; the same wording marks every row that gets a listener below.
    view = finder.findRequiredView(source, R.id.layout_master_name, "field 'layoutMasterName' and method 'onViewClick'");
    target.layoutMasterName = finder.castView(view, R.id.layout_master_name, "field 'layoutMasterName'");
    // DebouncingOnClickListener ignores a click that arrives before the main thread has run the
    // re-enable step posted by the previous accepted click, so rapid double taps do not open two
    // dialogs or send two requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // target is final so this anonymous listener can capture it; doClick runs only for clicks
        // the debouncer lets through.
        @Override public void doClick(
          View clickedView
        ) {
          // Every listener forwards the clicked view itself, so onViewClick tells rows apart by
          // view.getId(); a new clickable id needs both a listener here and a case in that switch.
          target.onViewClick(clickedView);
        }
      });
    // master_sound holds the voice label that the activity sets in onResume; the row around it
    // gets the listener, not the label.
    view = finder.findRequiredView(source, R.id.master_sound, "field 'mMasterSound'");
    target.mMasterSound = finder.castView(view, R.id.master_sound, "field 'mMasterSound'");
    view = finder.findRequiredView(source, R.id.layout_master_sound, "field 'layoutMasterSound' and method 'onViewClick'");
    target.layoutMasterSound = finder.castView(view, R.id.layout_master_sound, "field 'layoutMasterSound'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.master_wifi, "field 'mMasterWifi'");
    target.mMasterWifi = finder.castView(view, R.id.master_wifi, "field 'mMasterWifi'");
    target.iconSkipNet = finder.castView((View) finder.findRequiredView(source, R.id.icon_skip_net, "field 'iconSkipNet'"), R.id.icon_skip_net, "field 'iconSkipNet'");
    view = finder.findRequiredView(source, R.id.layout_net_config, "field 'layoutNetConfig' and method 'onViewClick'");
    target.layoutNetConfig = finder.castView(view, R.id.layout_net_config, "field 'layoutNetConfig'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.baby_name, "field 'mBabyName'");
    target.mBabyName = finder.castView(view, R.id.baby_name, "field 'mBabyName'");
    view = finder.findRequiredView(source, R.id.layout_baby, "field 'layoutBaby' and method 'onViewClick'");
    target.layoutBaby = finder.castView(view, R.id.layout_baby, "field 'layoutBaby'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClick(clickedView);
        }
      });
    // Here the switch image itself gets the listener rather than a surrounding row; the defence,
    // movement and entry-reminder switches below work the same way.
    view = finder.findRequiredView(source, R.id.switch_night_mode, "field 'mSwitchNightMode' and method 'onViewClick'");
    target.mSwitchNightMode = finder.castView(view, R.id.switch_night_mode, "field 'mSwitchNightMode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClick(clickedView);
        }
      });
    target.iconSkipNightModeTime = finder.castView((View) finder.findRequiredView(source, R.id.icon_skip_night_mode_time, "field 'iconSkipNightModeTime'"), R.id.icon_skip_night_mode_time, "field 'iconSkipNightModeTime'");
    view = finder.findRequiredView(source, R.id.night_mode_time, "field 'mNightModeTime'");
    target.mNightModeTime = finder.castView(view, R.id.night_mode_time, "field 'mNightModeTime'");
    // llNightModeTime is bound as a plain field with no listener; only the enclosing
    // layout_night_mode_time row responds to taps.
    view = finder.findRequiredView(source, R.id.ll_night_mode_time, "field 'llNightModeTime'");
    target.llNightModeTime = finder.castView(view, R.id.ll_night_mode_time, "field 'llNightModeTime'");
    view = finder.findRequiredView(source, R.id.layout_night_mode_time, "field 'mLayoutNightModeTime' and method 'onViewClick'");
    target.mLayoutNightModeTime = finder.castView(view, R.id.layout_night_mode_time, "field 'mLayoutNightModeTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClick(clickedView);
        }
      });
    // The defence section binds label, switch, text and container in screen order; only the switch
    // and the layout_defence_time row receive listeners.
    view = finder.findRequiredView(source, R.id.control_defence, "field 'controlDefence'");
    target.controlDefence = finder.castView(view, R.id.control_defence, "field 'controlDefence'");
    view = finder.findRequiredView(source, R.id.switch_control_defence, "field 'mSwitchControlDefence' and method 'onViewClick'");
    target.mSwitchControlDefence = finder.castView(view, R.id.switch_control_defence, "field 'mSwitchControlDefence'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.text_control_defence, "field 'mTextControlDefence'");
    target.mTextControlDefence = finder.castView(view, R.id.text_control_defence, "field 'mTextControlDefence'");
    view = finder.findRequiredView(source, R.id.layout_control_defence, "field 'layoutControlDefence'");
    target.layoutControlDefence = finder.castView(view, R.id.layout_control_defence, "field 'layoutControlDefence'");
    target.mIconSkipControlTime = finder.castView((View) finder.findRequiredView(source, R.id.icon_skip_control_time, "field 'mIconSkipControlTime'"), R.id.icon_skip_control_time, "field 'mIconSkipControlTime'");
    view = finder.findRequiredView(source, R.id.control_time, "field 'mControlTime'");
    target.mControlTime = finder.castView(view, R.id.control_time, "field 'mControlTime'");
    view = finder.findRequiredView(source, R.id.control_defence_time, "field 'controlDefenceTime'");
    target.controlDefenceTime = finder.castView(view, R.id.control_defence_time, "field 'controlDefenceTime'");
    view = finder.findRequiredView(source, R.id.layout_defence_time, "field 'mLayoutTime' and method 'onViewClick'");
    target.mLayoutTime = finder.castView(view, R.id.layout_defence_time, "field 'mLayoutTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClick(clickedView);
        }
      });
    // Movement detection and the entry reminder each bind a label plus a switch, and the switch is
    // the clickable view.
    view = finder.findRequiredView(source, R.id.dynamic_monitoring, "field 'dynamicMonitoring'");
    target.dynamicMonitoring = finder.castView(view, R.id.dynamic_monitoring, "field 'dynamicMonitoring'");
    view = finder.findRequiredView(source, R.id.switch_move_dete, "field 'mSwitchMoveDete' and method 'onViewClick'");
    target.mSwitchMoveDete = finder.castView(view, R.id.switch_move_dete, "field 'mSwitchMoveDete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.voice_notify, "field 'voiceNotify'");
    target.voiceNotify = finder.castView(view, R.id.voice_notify, "field 'voiceNotify'");
    view = finder.findRequiredView(source, R.id.switch_user_enter_remind, "field 'mSwitchUserEnterRemind' and method 'onViewClick'");
    target.mSwitchUserEnterRemind = finder.castView(view, R.id.switch_user_enter_remind, "field 'mSwitchUserEnterRemind'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.text_user_enter_remind, "field 'mTextUserEnterRemin'");
    target.mTextUserEnterRemin = finder.castView(view, R.id.text_user_enter_remind, "field 'mTextUserEnterRemin'");
    view = finder.findRequiredView(source, R.id.master_update_text, "field 'masterUpdateText'");
    target.masterUpdateText = finder.castView(view, R.id.master_update_text, "field 'masterUpdateText'");
    // mImDot, iconSkipUpdate and mUpdateTip get no listener of their own; in this group only
    // layout_master_update, bound a few lines later, gets one.
    target.mImDot = finder.castView((View) finder.findRequiredView(source, R.id.im_dot, "field 'mImDot'"), R.id.im_dot, "field 'mImDot'");
    target.iconSkipUpdate = finder.castView((View) finder.findRequiredView(source, R.id.icon_skip_update, "field 'iconSkipUpdate'"), R.id.icon_skip_update, "field 'iconSkipUpdate'");
    target.mUpdateTip = finder.castView((View) finder.findRequiredView(source, R.id.update_tip, "field 'mUpdateTip'"), R.id.update_tip, "field 'mUpdateTip'");
    view = finder.findRequiredView(source, R.id.master_version, "field 'mMasterVersion'");
    target.mMasterVersion = finder.castView(view, R.id.master_version, "field 'mMasterVersion'");
    view = finder.findRequiredView(source, R.id.layout_master_update, "field 'layoutMasterUpdate' and method 'onViewClick'");
    target.layoutMasterUpdate = finder.castView(view, R.id.layout_master_update, "field 'layoutMasterUpdate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_master_info, "field 'layoutMasterInfo' and method 'onViewClick'");
    target.layoutMasterInfo = finder.castView(view, R.id.layout_master_info, "field 'layoutMasterInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_master_restart, "field 'layoutMasterRestart' and method 'onViewClick'");
    target.layoutMasterRestart = finder.castView(view, R.id.layout_master_restart, "field 'layoutMasterRestart'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_master_version, "field 'layoutMasterVersion' and method 'onViewClick'");
    target.layoutMasterVersion = finder.castView(view, R.id.layout_master_version, "field 'layoutMasterVersion'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClick(clickedView);
        }
      });
    // layoutAbout is bound but gets no listener, so taps on it reach no handler through this
    // binder.
    view = finder.findRequiredView(source, R.id.layout_about, "field 'layoutAbout'");
    target.layoutAbout = finder.castView(view, R.id.layout_about, "field 'layoutAbout'");
    view = finder.findRequiredView(source, R.id.layout_master_unbind, "field 'layoutMasterUnbind' and method 'onViewClick'");
    target.layoutMasterUnbind = finder.castView(view, R.id.layout_master_unbind, "field 'layoutMasterUnbind'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.root_container, "field 'rootContainer'");
    target.rootContainer = finder.castView(view, R.id.root_container, "field 'rootContainer'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    // viewPlusVisible gathers twelve views into one list so the activity can hide or show them
    // together. Five of them are the same views already stored in single fields above and are
    // looked up a second time: layout_master_sound, layout_net_config, layout_control_defence,
    // layout_defence_time and layout_master_update.
    target.viewPlusVisible = ButterKnife.Finder.listOf(
      finder.<View>findRequiredView(source, R.id.layout_master_sound, "field 'viewPlusVisible'"),
      finder.<View>findRequiredView(source, R.id.view_master_sound, "field 'viewPlusVisible'"),
      finder.<View>findRequiredView(source, R.id.layout_net_config, "field 'viewPlusVisible'"),
      finder.<View>findRequiredView(source, R.id.view_net_config, "field 'viewPlusVisible'"),
      finder.<View>findRequiredView(source, R.id.view_control_defence, "field 'viewPlusVisible'"),
      finder.<View>findRequiredView(source, R.id.layout_control_defence, "field 'viewPlusVisible'"),
      finder.<View>findRequiredView(source, R.id.view_control_defence_, "field 'viewPlusVisible'"),
      finder.<View>findRequiredView(source, R.id.layout_defence_time, "field 'viewPlusVisible'"),
      finder.<View>findRequiredView(source, R.id.view_defence_time, "field 'viewPlusVisible'"),
      finder.<View>findRequiredView(source, R.id.view_master_update, "field 'viewPlusVisible'"),
      finder.<View>findRequiredView(source, R.id.layout_master_update, "field 'viewPlusVisible'"),
      finder.<View>findRequiredView(source, R.id.view_master_update_, "field 'viewPlusVisible'"));
  }

  /**
   * Clears every field that bind assigned, in the same order, so the target no longer holds view
   * references. The listeners set in bind stay on the views and still point at target.
   */
  @Override public void unbind(T target) {
    target.mMasterName = null;
    target.mIconSkip = null;
    target.layoutMasterName = null;
    target.mMasterSound = null;
    target.layoutMasterSound = null;
    target.mMasterWifi = null;
    target.iconSkipNet = null;
    target.layoutNetConfig = null;
    target.mBabyName = null;
    target.layoutBaby = null;
    target.mSwitchNightMode = null;
    target.iconSkipNightModeTime = null;
    target.mNightModeTime = null;
    target.llNightModeTime = null;
    target.mLayoutNightModeTime = null;
    target.controlDefence = null;
    target.mSwitchControlDefence = null;
    target.mTextControlDefence = null;
    target.layoutControlDefence = null;
    target.mIconSkipControlTime = null;
    target.mControlTime = null;
    target.controlDefenceTime = null;
    target.mLayoutTime = null;
    target.dynamicMonitoring = null;
    target.mSwitchMoveDete = null;
    target.voiceNotify = null;
    target.mSwitchUserEnterRemind = null;
    target.mTextUserEnterRemin = null;
    target.masterUpdateText = null;
    target.mImDot = null;
    target.iconSkipUpdate = null;
    target.mUpdateTip = null;
    target.mMasterVersion = null;
    target.layoutMasterUpdate = null;
    target.layoutMasterInfo = null;
    target.layoutMasterRestart = null;
    target.layoutMasterVersion = null;
    target.layoutAbout = null;
    target.layoutMasterUnbind = null;
    target.rootContainer = null;
    target.scrollView = null;
    target.rootView = null;
    // Dropping the list also drops the second references to the five views shared with single
    // fields.
    target.viewPlusVisible = null;
  }
}
