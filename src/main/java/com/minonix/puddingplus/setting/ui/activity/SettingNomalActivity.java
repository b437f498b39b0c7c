/*
 * Settings screen for the current device (master). It fills its rows from the MasterDetail stored
 * by AccountUtil, turns taps into dialogs or presenter requests, and updates the rows when the
 * presenters call back through the MasterInfoView, SettingView and UpdateMasterView methods.
 * onCreate draws the stored state, then asks for fresh details and version info;
 * getMasterInfoSuccess redraws everything. The master field is shared state: every request passes
 * it, and each success callback that returns a MasterDetail replaces it. Taps never set a switch's
 * selected state; only refreshMasterUi and success callbacks do. A receiver registered in onCreate
 * and removed in onDestroy forwards forced-update results to updateMasterPresenter.
 */
package com.minonix.puddingplus.setting.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.pudding.configwifi.data.BabyInfoData;
import com.minonix.pudding.model.data.GuardTime;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.model.data.NightMode;
import com.minonix.pudding.model.data.NightModeTime;
import com.minonix.pudding.model.data.User;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bind.ui.activity.AddBabyInfoActivity;
import com.minonix.puddingplus.bind.ui.activity.PreAddPuddingActivity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.DateUtil;
import com.minonix.puddingplus.common.DialogUtil;
import com.minonix.puddingplus.common.SharedPreferencesUtil;
import com.minonix.puddingplus.common.dialog.CustomDialog;
import com.minonix.puddingplus.common.dialog.TimePickerDialog;
import com.minonix.puddingplus.common.dialog.UnbindManagerDialog;
import com.minonix.puddingplus.common.dialog.UpdateMasterDialog;
import com.minonix.puddingplus.home.presenter.MasterInfoPresenter;
import com.minonix.puddingplus.home.presenter.MasterInfoPresenterImpl;
import com.minonix.puddingplus.home.ui.view.MasterInfoView;
import com.minonix.puddingplus.member.ui.dialog.InputDialog;
import com.minonix.puddingplus.setting.presenter.SettingPresenter;
import com.minonix.puddingplus.setting.presenter.SettingPresenterImpl;
import com.minonix.puddingplus.setting.ui.view.SettingView;
import com.minonix.puddingplus.soundbind.ui.activity.ConfigWifiSecondActivity;
import com.minonix.puddingplus.update.presenter.UpdateMasterPresenter;
import com.minonix.puddingplus.update.presenter.UpdateMasterPresenterImpl;
import com.minonix.puddingplus.update.ui.view.UpdateMasterView;
import com.minonix.puddingplus.utils.PlusUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 普通驱动的设备的设置页
 * </pre>
 */
public class SettingNomalActivity extends PlusBaseActivity implements MasterInfoView, SettingView, UpdateMasterView {

    private static final String TAG = SettingNomalActivity.class.getSimpleName();

    private MasterInfoPresenter masterInfoPresenter;
    private SettingPresenter settingPresenter;
    /**
     * Snapshot of the current device. It is read from AccountUtil in onResume and refreshMasterUi,
     * and replaced by success callbacks, so later requests carry the latest server-confirmed
     * state. onResume is the only place that tests it for null.
     */
    private MasterDetail master;
    private UpdateMasterPresenter updateMasterPresenter;
    /**
     * Kept so showMasterUpdateDialog can avoid stacking a second dialog over one that is still
     * showing.
     */
    private UpdateMasterDialog updateMasterDialog;
    /**
     * Non-null only while registered; unregisterForceUpdateReceiver nulls it so a second
     * unregister is skipped.
     */
    private ForceUpdateReceiver forceUpdateReceiver;

    // Hides the view when the value is true, shows it otherwise
    ButterKnife.Setter<View, Boolean> goneIfTrueSetter = new ButterKnife.Setter<View, Boolean>() {
        @Override
        public void set(View view, Boolean hide, int index) {
            // index, the position in the list, is not used; GONE rather than INVISIBLE means
            // hidden views take no layout space.
            view.setVisibility(hide.booleanValue() ? View.GONE : View.VISIBLE);
        }
    };

    @Bind(R.id.root_view)
    LinearLayout rootView;
    /**
     * For a PLUS device refreshMasterUi hides all twelve of these views at once through
     * goneIfTrueSetter; for any other device it makes them visible.
     */
    @Bind({R.id.layout_master_sound, R.id.view_master_sound, R.id.layout_net_config, R.id.view_net_config,
        R.id.view_control_defence, R.id.layout_control_defence, R.id.view_control_defence_,
        R.id.layout_defence_time, R.id.view_defence_time, R.id.view_master_update, R.id.layout_master_update,
        R.id.view_master_update_})
    List<View> viewPlusVisible;


    @Bind(R.id.master_name)
    TextView mMasterName;
    @Bind(R.id.icon_skip)
    ImageView mIconSkip;
    @Bind(R.id.layout_master_name)
    LinearLayout layoutMasterName;



    @Bind(R.id.master_sound)
    TextView mMasterSound;
    @Bind(R.id.layout_master_sound)
    LinearLayout layoutMasterSound;
    @Bind(R.id.master_wifi)
    TextView mMasterWifi;
    @Bind(R.id.icon_skip_net)
    ImageView iconSkipNet;
    @Bind(R.id.layout_net_config)
    LinearLayout layoutNetConfig;

    @Bind(R.id.baby_name)
    TextView mBabyName;
    @Bind(R.id.layout_baby)
    LinearLayout layoutBaby;


    @Bind(R.id.switch_night_mode)
    ImageView mSwitchNightMode;
    @Bind(R.id.icon_skip_night_mode_time)
    ImageView iconSkipNightModeTime;
    @Bind(R.id.night_mode_time)
    TextView mNightModeTime;
    @Bind(R.id.ll_night_mode_time)
    LinearLayout llNightModeTime;
    @Bind(R.id.layout_night_mode_time)
    RelativeLayout mLayoutNightModeTime;

    @Bind(R.id.control_defence)
    TextView controlDefence;
    @Bind(R.id.switch_control_defence)
    ImageView mSwitchControlDefence;
    @Bind(R.id.text_control_defence)
    TextView mTextControlDefence;
    @Bind(R.id.layout_control_defence)
    LinearLayout layoutControlDefence;
    @Bind(R.id.icon_skip_control_time)
    ImageView mIconSkipControlTime;
    @Bind(R.id.control_time)
    TextView mControlTime;
    @Bind(R.id.control_defence_time)
    LinearLayout controlDefenceTime;
    @Bind(R.id.layout_defence_time)
    RelativeLayout mLayoutTime;

    @Bind(R.id.dynamic_monitoring)
    TextView dynamicMonitoring;
    @Bind(R.id.switch_move_dete)
    ImageView mSwitchMoveDete;
    @Bind(R.id.voice_notify)
    TextView voiceNotify;
    @Bind(R.id.switch_user_enter_remind)
    ImageView mSwitchUserEnterRemind;
    @Bind(R.id.text_user_enter_remind)
    TextView mTextUserEnterRemin;

    @Bind(R.id.master_update_text)
    TextView masterUpdateText;
    @Bind(R.id.im_dot)
    ImageView mImDot;
    @Bind(R.id.icon_skip_update)
    ImageView iconSkipUpdate;
    @Bind(R.id.update_tip)
    TextView mUpdateTip;
    @Bind(R.id.master_version)
    TextView mMasterVersion;
    @Bind(R.id.layout_master_update)
    RelativeLayout layoutMasterUpdate;

    @Bind(R.id.layout_master_info)
    RelativeLayout layoutMasterInfo;

    @Bind(R.id.layout_master_restart)
    RelativeLayout layoutMasterRestart;
    @Bind(R.id.layout_master_version)
    RelativeLayout layoutMasterVersion;
    @Bind(R.id.layout_about)
    LinearLayout layoutAbout;
    @Bind(R.id.layout_master_unbind)
    LinearLayout layoutMasterUnbind;
    @Bind(R.id.root_container)
    LinearLayout rootContainer;
    @Bind(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Starts the screen with no extras; the device shown is whatever AccountUtil reports as
     * current when the screen draws.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingNomalActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenters and bound views used below must exist once super.onCreate returns;
        // attachPresenter is the only place the presenters are created. refreshMasterUi runs first
        // so stored values appear at once, then the two network requests refresh them through
        // getMasterInfoSuccess and the update callbacks.
        super.onCreate(savedInstanceState);
        refreshMasterUi();
        masterInfoPresenter.getMasterDetailFromNet();
        updateMasterPresenter.getVersionInfo();
        initActionBarTitle();

        // Registered last; onDestroy removes it.
        registerForceUpdateReceiver();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_setting_nomal;
    }

    @Override
    protected void attachPresenter() {
        // Each presenter gets this activity twice, as constructor argument and as the view it
        // reports to. detachPresenter undoes attachView and nulls the field, after which any
        // presenter call from this class would throw.
        masterInfoPresenter = new MasterInfoPresenterImpl(this);
        masterInfoPresenter.attachView(this);
        settingPresenter = new SettingPresenterImpl(this);
        settingPresenter.attachView(this);
        updateMasterPresenter = new UpdateMasterPresenterImpl(this);
        updateMasterPresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        masterInfoPresenter.detachView();
        masterInfoPresenter = null;
        settingPresenter.detachView();
        settingPresenter = null;
        updateMasterPresenter.detachView();
        updateMasterPresenter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the master each time the screen returns to the foreground, so edits made in the
        // baby-info and sound screens show up without a network request. Only the baby name and
        // voice label are redrawn here.
        master = AccountUtil.getCurrentMaster();
        if (master != null) {
            BabyInfoData babyInfo = AccountUtil.getCurrentBabyInfoData(master.getId());
            if (babyInfo != null) {
                mBabyName.setText(babyInfo.getNickname());
            } else {
                mBabyName.setText("");
            }
            // The timbre is matched ignoring case: NANNAN or nannan selects the tip4 label, and
            // any other value, including null, selects tip1.
            boolean isAiSound = "NANNAN".equalsIgnoreCase(master.getTimbre());
            if (isAiSound) {
                mMasterSound.setText(R.string.title_sound_setting_tip4);
            } else {
                mMasterSound.setText(R.string.title_sound_setting_tip1);
            }
        }
    }

    private void refreshBabyName() {
        // Same lookup as in onResume but without testing master, so it must run only after master
        // is set. A missing baby record clears the text instead of leaving the old name.
        BabyInfoData babyInfo = AccountUtil.
            getCurrentBabyInfoData(master.getId());
        if (babyInfo != null) {
            mBabyName.setText(babyInfo.getNickname());
        } else {
            mBabyName.setText("");
        }
    }

    private void initActionBarTitle() {
        setActionBarTitle(R.string.title_setting_nomal);
    }

    private void refreshMasterUi() {
        // Redraws every row from AccountUtil's current master; a current master must exist, since
        // it is dereferenced straight away.
        master = AccountUtil.getCurrentMaster();
        // For a PLUS device every view in viewPlusVisible becomes GONE; for any other device they
        // all become VISIBLE. Later steps therefore only adjust individual rows.
        ButterKnife.apply(viewPlusVisible, goneIfTrueSetter, master.isPuddingPLUS());

        if (master.isOnline()) {
            mMasterWifi.setText(master.getWifissid());
        } else {
            mMasterWifi.setText(R.string.not_wifi);
        }
        mMasterName.setText(master.getName());
        // These flags are ints and only 1 counts as on, so 0 or any other value leaves the switch
        // unselected.
        if (master.getMoveDetection() == 1) {
            mSwitchMoveDete.setSelected(true);
        } else {
            mSwitchMoveDete.setSelected(false);
        }
        if (master.getUserEnterRemind() == 1) {
            mSwitchUserEnterRemind.setSelected(true);
        } else {
            mSwitchUserEnterRemind.setSelected(false);
        }

        // The defence time row is shown only while automatic defence is on.
        boolean autoDenfense = master.isAutoDenfense();
        mSwitchControlDefence.setSelected(autoDenfense);
        if (autoDenfense) {
            mLayoutTime.setVisibility(View.VISIBLE);
        } else {
            mLayoutTime.setVisibility(View.GONE);
        }
        // Only the first guard period is displayed; with a null or empty list the time text keeps
        // whatever it showed before.
        ArrayList<GuardTime> guardTimes = master.getGuardTimes();
        if (guardTimes != null && !guardTimes.isEmpty()) {
            GuardTime guardTime = guardTimes.get(0);
            String mSecTime = DateUtil.getSecTime(guardTime.getStart(), guardTime.getEnd());
            mControlTime.setText(mSecTime);
        }
        NightMode nightMode = master.getNightMode();
        // Night mode counts as on when the device reports no night-mode data at all; otherwise
        // only a state of "1" means on. For example, state "0" unselects the switch and hides the
        // time row.
        boolean nightModeSelect = true;
        if (nightMode != null) {
            nightModeSelect = "1".equals(nightMode.getState());
            ArrayList<NightModeTime> nightModeTimes = nightMode.getNightModeTimes();
            if (nightModeTimes != null && !nightModeTimes.isEmpty()) {
                NightModeTime nightModeTime = nightModeTimes.get(0);
                String mSecTime = DateUtil.getSecTime(nightModeTime.getStart(), nightModeTime.getEnd());
                mNightModeTime.setText(mSecTime);
            }
        }
        mSwitchNightMode.setSelected(nightModeSelect);
        if (nightModeSelect) {
            mLayoutNightModeTime.setVisibility(View.VISIBLE);
        } else {
            mLayoutNightModeTime.setVisibility(View.GONE);
        }

        // These visibilities are set the same way for every device type.
        mTextControlDefence.setVisibility(View.GONE);
        mTextUserEnterRemin.setVisibility(View.GONE);
        mIconSkip.setVisibility(View.VISIBLE);
        mSwitchUserEnterRemind.setVisibility(View.VISIBLE);
        mSwitchControlDefence.setVisibility(View.VISIBLE);
        mIconSkipControlTime.setVisibility(View.VISIBLE);
        // S devices always show the network row, and PLUS devices already had it hidden by the
        // list step. Any other type keeps the VISIBLE state the list step gave it.
        if (master.isPuddingS()) {
            layoutNetConfig.setVisibility(View.VISIBLE);
        } else if (master.isPuddingPLUS()) {
            layoutNetConfig.setVisibility(View.GONE);
        }

        // Runs last, after master has been reassigned at the top of this method.
        refreshBabyName();
    }

    private void showUnbindManagerDialog() {
        // Reached from the unbind row when the current user is the manager and more than one user
        // is bound; confirming hands management to the chosen user.
        final UnbindManagerDialog unbindDialog = new UnbindManagerDialog(this);
        unbindDialog.setTitle(R.string.title_choose_manager);
        unbindDialog.setCancel(R.string.butn_cancel, null);
        unbindDialog.setConfirm(R.string.butn_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // getTranUser returns the choice made in the dialog. With none chosen, a toast
                // asks for one and the dialog is not hidden here.
                User manager = unbindDialog.getTranUser();
                if (manager == null) {
                    Toaster.show(R.string.must_choose_manager);
                } else {
                    unbindDialog.hide();
                    transManager(manager);
                }
            }
        });
        unbindDialog.show();
    }

    private void transManager(final User trangUser) {
        // The outcome arrives in transManagerSuccess or transManagerError, and the error callback
        // receives trangUser back.
        settingPresenter.transManager(trangUser, master);
    }

    private void removeUserFromMaster(User user) {
        // Drops the user from the local copy of master and stores it through AccountUtil. Whether
        // removal happens depends on User equality, and any exception, such as a null user list,
        // is only printed.
        try {
            ArrayList<User> users = master.getUsers();
            users.remove(user);
            master.setUsers(users);
            AccountUtil.setMasterDetail(master);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isClear the dialog first asks about clearing messages, then shows the delete dialog
     * with has2Clear set to that answer.
     */
    private void showClearOrDeleteDialog(final boolean isClear, final boolean has2Clear) {
        // Cancelling the delete dialog does nothing. The unbind row starts non-managers here with
        // isClear false and has2Clear false, so their data is kept. Any exception while building
        // the dialog is printed and no dialog appears.
        CustomDialog customDialog = new CustomDialog(this);
        try {
            customDialog.setTitle(isClear ? R.string.clear_message_title : R.string.del_master_title);
            // The clear text differs for PLUS devices. The delete text quotes the device name: a
            // device named Kitchen puts "Kitchen", quotes included, into del_master_content.
            customDialog.setMessage(isClear ? getResources().getString(master.isPuddingPLUS() ? R.string.clear_message_content_puls :
                R.string.clear_message_content) :
                getResources().getString(R.string.del_master_content, "\"" + master.getName() + "\""));
            customDialog.setConfirm(isClear ? R.string.clear : R.string.butn_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isClear) {
                        showClearOrDeleteDialog(false, true);
                    } else {
                        deleteMaster(has2Clear);
                    }
                }
            });
            customDialog.setCancel(isClear ? R.string.clear_not : R.string.butn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isClear) {
                        showClearOrDeleteDialog(false, false);
                    }
                }
            });
            customDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void deleteMaster(boolean deleteData) {
        // deleteData carries has2Clear from the dialog flow; the result arrives in
        // deleteMasterSuccess or deleteMasterError.
        settingPresenter.deleteMaster(master, deleteData);
    }

    private void updateMasterName(String masterName) {
        // Empty names never reach the presenter; the name dialog already rejects blank input, so
        // this repeats that check.
        if (!TextUtils.isEmpty(masterName)) {
            settingPresenter.updateMasterName(master, masterName);
        }
    }

    private void showMasterNameDialog() {
        // The text currently on screen, not master.getName(), is the baseline the new input is
        // compared with.
        final String oldMasterName = mMasterName.getText().toString();
        final InputDialog inputDialog = new InputDialog(this);
        try {
            inputDialog.setTitle(R.string.user_name_dialog_title);
            inputDialog.setHint(R.string.user_name_dialog_hint);
            inputDialog.setInput(oldMasterName);
            inputDialog.setConfirm(R.string.butn_save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String inputName = inputDialog.getInputText();
                    // Input of only spaces counts as empty. Otherwise the trimmed name is sent
                    // only when it differs: with Kitchen on screen, "  Kitchen " sends nothing and
                    // "Den " sends "Den".
                    if (TextUtils.isEmpty(inputName) || TextUtils.isEmpty(inputName.trim())) {
                        Toaster.show(R.string.name_can_not_null);
                    } else {
                        final String name = inputName.trim();
                        if (!TextUtils.equals(oldMasterName, name)) {
                            updateMasterName(name);
                        }
                    }
                }
            });
            inputDialog.setCancel(R.string.butn_cancel, null);
            inputDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRestartMasterDialog() {
        // The restart request is sent only on confirm; the device name is passed for the dialog
        // text.
        DialogUtil.showRestartMasterDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                settingPresenter.restartMaster(master);
            }
        }, master.getName());
    }

    private void showNightModeTimeDialog() {
        // Pre-fills the picker from the first night-mode period, formatted by DateUtil.getSecTime;
        // with no stored period the picker keeps its own default.
        try {
            final TimePickerDialog timePicker = new TimePickerDialog(this);
            NightMode nightMode = master.getNightMode();
            if (nightMode != null) {
                ArrayList<NightModeTime> nightModeTimes = nightMode.getNightModeTimes();
                if (nightModeTimes != null && !nightModeTimes.isEmpty()) {
                    NightModeTime nightModeTime = nightModeTimes.get(0);
                    if (nightModeTime != null) {
                        timePicker.setDefault(DateUtil.getSecTime(nightModeTime.getStart(), nightModeTime.getEnd()));
                    }
                }
            }
            timePicker.setConfirm(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The string the picker builds is sent unchanged, and on success that same
                    // string is shown in mNightModeTime.
                    String sectionTimeArea = timePicker.getSectionTimeArea();
                    updateNightModeTime(sectionTimeArea);
                }
            });
            timePicker.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSecurityTimeDialog() {
        try {
            // Same pattern as the night-mode picker, pre-filled from the first guard period.
            final TimePickerDialog timePicker = new TimePickerDialog(this);
            ArrayList<GuardTime> guardTimes = master.getGuardTimes();
            if (guardTimes != null && !guardTimes.isEmpty()) {
                GuardTime guardTime = guardTimes.get(0);
                timePicker.setDefault(DateUtil.getSecTime(guardTime.getStart(), guardTime.getEnd()));
            }
            timePicker.setConfirm(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // On success updateSecurityTimeSuccess puts this exact string into
                    // mControlTime.
                    String sectionTimeArea = timePicker.getSectionTimeArea();
                    updateSecurityTime(sectionTimeArea);
                }
            });
            timePicker.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateSecurityTime(String securityTime) {
        settingPresenter.updateSecurityTime(securityTime, master);
    }

    private void updateNightModeTime(String nightModeTime) {
        settingPresenter.updateNightModeTime(nightModeTime, master);
    }

    private void setNightMode(boolean enabled) {
        // These forwarders send the current master with each request; the presenter answers
        // through the matching success or error callback below.
        settingPresenter.setNightMode(enabled, master);
    }

    private void sendControlDefence(boolean on) {
        settingPresenter.sendControlDefence(on, master);
    }

    private void sendMoveDetection() {
        // No target value is passed; the new state comes back from the presenter as hasMoveDetect.
        settingPresenter.sendMoveDetection(master);
    }

    private void sendUserEnterRemind() {
        settingPresenter.sendUserEnterRemind(master);
    }

    private void startMasterUpdate() {
        // The outcome returns through the UpdateMasterView callbacks in this class.
        updateMasterPresenter.dealUpdataMaster();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is an inner object tied to this activity, so it is removed when the
        // activity is destroyed.
        unregisterForceUpdateReceiver();
    }

    private void registerForceUpdateReceiver() {
        // Unregistering first means a repeated call never leaves two receivers active. The
        // receiver is registered on the Context rather than with LocalBroadcastManager, so only
        // broadcasts sent through the Context reach it.
        unregisterForceUpdateReceiver();
        forceUpdateReceiver = new ForceUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.minonix.puddingplus.action.receiver.master.force_update_success");
        filter.addAction("com.minonix.puddingplus.action.receiver.master.force_update_failed");
        registerReceiver(forceUpdateReceiver, filter);
    }

    private void unregisterForceUpdateReceiver() {
        // Exceptions are swallowed, so calling this when nothing is registered, or twice, throws
        // nothing outward.
        try {
            if (forceUpdateReceiver != null) {
                unregisterReceiver(forceUpdateReceiver);
                forceUpdateReceiver = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void getMasterInfoSuccess(int total) {
        // A successful detail request redraws every row; total is not used.
        refreshMasterUi();
    }

    /**
     * On error the stored values stay on screen.
     */
    @Override
    public void getMasterInfoError(ApiException apiException) {

    }

    @Override
    public void transManagerSuccess() {
        Toaster.show(R.string.trans_succussed);
    }

    @Override
    public void transManagerError(ApiException apiException, User trangUser) {
        // Order matters. A code with a known message shows the server's description first. Only
        // after that is USER_NOT_BIND_WITH_MC checked, and that case also removes trangUser from
        // the local master. Anything else gets the generic failure text.
        if (!TextUtils.isEmpty(ErrorCodeData.getErrorMsg(apiException.getErrorCode()))) {
            Toaster.show(apiException.getErrorDesc());
        } else if (apiException != null && ErrorCodeData.USER_NOT_BIND_WITH_MC_CODE == apiException.getErrorCode()) {
            Toaster.show(R.string.trans_failed_for_not_bind);
            removeUserFromMaster(trangUser);
        } else {
            Toaster.show(R.string.trans_failed);
        }
    }

    @Override
    public void deleteMasterSuccess() {
        // With no devices left, the add-device screen opens. A Handler on the main thread then
        // waits 500 ms before sending the local finishActivity broadcast and closing this screen.
        // With devices remaining, only this screen closes.
        if (AccountUtil.getMasterCount() == 0) {
            PreAddPuddingActivity.launch(this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(
                        "com.minonix.puddingplus.action.receiver.finishActivity"));
                    finish();
                }
            }, 500L);
        } else {
            finish();
        }
    }

    @Override
    public void deleteMasterError(ApiException apiException) {
        if (!TextUtils.isEmpty(ErrorCodeData.getErrorMsg(apiException.getErrorCode()))) {
            Toaster.show(apiException.getErrorDesc());
        } else {
            Toaster.show(R.string.del_master_failed);
        }
    }

    @Override
    public void updateMasterNameSuccess(MasterDetail master) {
        // Adopts the server's returned detail and shows its name rather than the typed text.
        this.master = master;
        mMasterName.setText(this.master.getName());
    }

    @Override
    public void updateMasterNameError(ApiException apiException) {
        // Three codes get specific messages and return early; any other code, or a null exception,
        // falls through to the generic failure.
        if (apiException != null) {
            int errCode = apiException.getErrorCode();
            if (ErrorCodeData.LEAST_TWO_CHAR_CODE == errCode) {
                Toaster.show(R.string.update_failed_for_short_two_char);
                return;
            } else if (ErrorCodeData.SERVER_WENT_WRONG_CODE == errCode) {
                Toaster.show(R.string.update_error);
                return;
            } else if (ErrorCodeData.NET_BAD_CODE == errCode) {
                Toaster.show(R.string.network_disable);
                return;
            }
        }
        Toaster.show(R.string.update_failed);
    }

    @Override
    public void restartMasterSuccess() {
        Toaster.show(R.string.restart_master_sended);
    }

    @Override
    public void restartMasterError(ApiException apiException) {
        // A network failure takes priority. Otherwise a known code's message is shown, and an
        // unknown code or a null exception shows restart_master_failed.
        if (apiException != null) {
            if (ErrorCodeData.NET_BAD_CODE == apiException.getErrorCode()) {
                Toaster.show(R.string.network_disable);
            } else {
                String errorMsg = ErrorCodeData.getErrorMsg(apiException.getErrorCode());
                if (TextUtils.isEmpty(errorMsg)) {
                    Toaster.show(R.string.restart_master_failed);
                } else {
                    Toaster.show(errorMsg);
                }
            }
        } else {
            Toaster.show(R.string.restart_master_failed);
        }
    }

    @Override
    public void updateSecurityTimeSuccess(String securityTime, MasterDetail master) {
        this.master = master;
        Toaster.show(R.string.update_security_time_succ);
        mControlTime.setText(securityTime);
    }

    @Override
    public void updateSecurityTimeError(ApiException apiException) {
        if(apiException != null && ErrorCodeData.NET_BAD_CODE == apiException.getErrorCode()) {
            Toaster.show(R.string.network_disable);
        } else {
            Toaster.show(R.string.update_security_time_fail);
        }
    }

    @Override
    public void setNightModeSuccess(boolean enabled, MasterDetail master) {
        // The switch selection and time-row visibility follow the requested value once the server
        // confirms it.
        this.master = master;
        mSwitchNightMode.setSelected(enabled);
        if (enabled) {
            Toaster.show(R.string.start_night_mode_succ);
            mLayoutNightModeTime.setVisibility(View.VISIBLE);
        } else {
            Toaster.show(R.string.stop_night_mode_succ);
            mLayoutNightModeTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNightModeError(boolean enabled, ApiException apiException) {
        if(apiException != null && ErrorCodeData.NET_BAD_CODE == apiException.getErrorCode()) {
            Toaster.show(R.string.network_disable);
        } else {
            Toaster.show(enabled ? getResources().getString(R.string.start_night_mode_fail) : getResources().getString(R.string.stop_night_mode_fail));
        }
    }

    @Override
    public void updateNightModeTimeSuccess(String nightModeTime, MasterDetail master) {
        this.master = master;
        // Night-mode time success and failure reuse the security-time texts.
        Toaster.show(R.string.update_security_time_succ);
        mNightModeTime.setText(nightModeTime);
    }

    @Override
    public void updateNightModeTimeError(ApiException apiException) {
        if(apiException != null && ErrorCodeData.NET_BAD_CODE == apiException.getErrorCode()) {
            Toaster.show(R.string.network_disable);
        } else {
            Toaster.show(R.string.update_security_time_fail);
        }
    }

    @Override
    public void autoDenfenseSuccess(boolean on, MasterDetail master) {
        this.master = master;
        mSwitchControlDefence.setSelected(on);
        // The flag is also written into the returned detail, so master matches the switch.
        this.master.setAutoDenfense(on);
        if (on) {
            Toaster.show(R.string.start_control_deefence_succ);
            mLayoutTime.setVisibility(View.VISIBLE);
        } else {
            Toaster.show(R.string.stop_control_deefence_succ);
            mLayoutTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void autoDenfenseError(boolean on, ApiException apiException) {
        if(apiException != null && ErrorCodeData.NET_BAD_CODE == apiException.getErrorCode()) {
            Toaster.show(R.string.network_disable);
        } else {
            if (on) {
                Toaster.show(R.string.start_control_deefence_fail);
            } else {
                Toaster.show(R.string.stop_control_deefence_fail);
            }
        }
    }

    @Override
    public void sendMoveDetectionSuccess(int hasMoveDetect, MasterDetail master) {
        this.master = master;
        // hasMoveDetect is the value the presenter reports: 1 selects the switch, and anything
        // else clears it.
        if (hasMoveDetect == 1) {
            mSwitchMoveDete.setSelected(true);
        } else {
            mSwitchMoveDete.setSelected(false);
        }
        Toaster.show(R.string.send_success);
    }

    @Override
    public void sendMoveDetectionError(int hasMoveDetect, ApiException apiException) {
        // Text choice: a network failure first, then a known code's message, otherwise an on or
        // off failure text picked by hasMoveDetect. A null exception goes straight to the on or
        // off text.
        if (apiException != null) {
            if(ErrorCodeData.NET_BAD_CODE == apiException.getErrorCode()) {
                Toaster.show(R.string.network_disable);
            } else {
                String errorMsg = ErrorCodeData.getErrorMsg(apiException.getErrorCode());
                if (TextUtils.isEmpty(errorMsg)) {
                    if (hasMoveDetect == 1) {
                        Toaster.show(R.string.move_dete_on_failed);
                    } else {
                        Toaster.show(R.string.move_dete_off_failed);
                    }
                } else {
                    Toaster.show(errorMsg);
                }
            }
        } else {
            if (hasMoveDetect == 1) {
                Toaster.show(R.string.move_dete_on_failed);
            } else {
                Toaster.show(R.string.move_dete_off_failed);
            }
        }
    }

    @Override
    public void sendUserEnterRemindSuccess(int hasUserEnterRemind, MasterDetail master) {
        // Unlike move detection, success here shows no toast.
        this.master = master;
        if (hasUserEnterRemind == 1) {
            mSwitchUserEnterRemind.setSelected(true);
        } else {
            mSwitchUserEnterRemind.setSelected(false);
        }
    }

    @Override
    public void sendUserEnterRemindError(int hasUserEnterRemind, ApiException apiException) {
        if (apiException != null) {
            if(ErrorCodeData.NET_BAD_CODE == apiException.getErrorCode()) {
                Toaster.show(R.string.network_disable);
            } else {
                String errorMsg = ErrorCodeData.getErrorMsg(apiException.getErrorCode());
                if (TextUtils.isEmpty(errorMsg)) {
                    if (hasUserEnterRemind == 1) {
                        Toaster.show(R.string.user_enter_remind_on_failed);
                    } else {
                        Toaster.show(R.string.user_enter_remind_off_failed);
                    }
                } else {
                    Toaster.show(errorMsg);
                }
            }
        } else {
            if (hasUserEnterRemind == 1) {
                Toaster.show(R.string.user_enter_remind_on_failed);
            } else {
                Toaster.show(R.string.user_enter_remind_off_failed);
            }
        }
    }


    @Override
    public void updateMasterUpdateMask(boolean has) {
        // The red dot and tip text follow whether an update is available; setMasterIsUpdatingUi
        // then overrides the tip while an update is in progress.
        if (has) {
            mImDot.setVisibility(View.VISIBLE);
            mUpdateTip.setText(R.string.master_update_tip);
        } else {
            mUpdateTip.setText(R.string.master_need_not_update);
            mImDot.setVisibility(View.GONE);
        }

        setMasterIsUpdatingUi();
    }

    @Override
    public void setMasterIsUpdatingUi() {
        // Besides changing the tip, this shows a toast each time it runs during an update,
        // including after every update-mask refresh.
        if (PlusUtil.isMasterUpdateing()) {
            mUpdateTip.setText(R.string.master_updating);
            Toaster.show(getString(R.string.master_updating));

        }
    }

    @Override
    public void setMasterVersion(String version) {
        // An empty or null version is shown as 1.0.0.0.
        mMasterVersion.setText(getString(R.string.master_version, TextUtils.isEmpty(version) ? "1.0.0.0" : version));
    }

    @Override
    public void showMasterUpdateDialog(String updateinfo) {
        // A dialog already on screen is left alone and the new text is dropped; an earlier dialog
        // that is no longer showing is cancelled and replaced.
        if (updateMasterDialog == null || !updateMasterDialog.isShowing()) {
            if (updateMasterDialog != null) {
                updateMasterDialog.cancel();
                updateMasterDialog = null;
            }

            if (TextUtils.isEmpty(updateinfo)) {
                updateinfo = getString(R.string.update_default_info);
            }

            updateMasterDialog = new UpdateMasterDialog(this);
            updateMasterDialog.setMessageGravity(Gravity.LEFT);
            updateMasterDialog.setTitle(R.string.update_pudding_title);
            updateMasterDialog.setMessage(updateinfo);
            updateMasterDialog.setCancel(R.string.butn_cancel, null);
            updateMasterDialog.setConfirm(R.string.btn_now_update, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //开始更新主机
                    updateMasterPresenter.forceUpdateMaxVersion();
                }
            });
            updateMasterDialog.show();
        }
    }

    @Override
    public void onForceUpdateMasterSuccess() {
        // The version text comes from SharedPreferencesUtil rather than from a fresh request.
        mMasterVersion.setText(getString(R.string.master_version, SharedPreferencesUtil.getMasterVersion()));


        Toaster.show(R.string.send_master_update_success);
        MLog.logi(TAG, "send master update cmd success");
        // Stores the current time as the update start, then switches the tip to the updating state
        // if PlusUtil reports one.
        SharedPreferencesUtil.setMasterUpdingStartTime(System.currentTimeMillis());
        setMasterIsUpdatingUi();
    }

    @Override
    public void onForceUpdateMasterFailed(ApiException e) {
        Toaster.show(R.string.send_master_update_fail);
        MLog.loge(TAG, "send master update cmd fail");
    }

    @OnClick({R.id.layout_master_name, R.id.layout_master_sound, R.id.layout_master_version, R.id.layout_net_config, R.id.layout_baby,
        R.id.switch_control_defence, R.id.layout_defence_time, R.id.switch_move_dete, R.id.switch_user_enter_remind,
        R.id.layout_master_update, R.id.layout_master_info, R.id.layout_master_restart, R.id.layout_master_unbind,R.id.switch_night_mode,R.id.layout_night_mode_time})
    public void onViewClick(View view) {
        // Switch cases send the inverse of the switch's current selection. The selection itself
        // changes only when the matching success callback arrives, so a failed request leaves it
        // as it was. For example, tapping a selected night-mode switch sends false.
        switch (view.getId()) {
            case R.id.layout_master_name:
                showMasterNameDialog();
                break;
            case R.id.layout_master_sound:
                //跳转到主机声音设置
                SettingSoundActivity.launch(SettingNomalActivity.this);
                break;
            case R.id.layout_net_config:
                ConfigWifiSecondActivity.launch(this, 2);
                break;
            case R.id.layout_baby:
                AddBabyInfoActivity.startAddBabyInfoActivity(this, 2);
                break;
            case R.id.switch_night_mode:
                setNightMode(!mSwitchNightMode.isSelected());
                break;
            case R.id.layout_night_mode_time:
                showNightModeTimeDialog();
                break;
            case R.id.switch_control_defence:
                sendControlDefence(!mSwitchControlDefence.isSelected());
                break;
            case R.id.layout_defence_time:
                showSecurityTimeDialog();
                break;
            case R.id.switch_move_dete:
                sendMoveDetection();
                break;
            case R.id.switch_user_enter_remind:
                sendUserEnterRemind();
                break;
            case R.id.layout_master_update:
                startMasterUpdate();
                break;
            case R.id.layout_master_info:
                PuddingInfoActivity.launch(this);
                break;
            case R.id.layout_master_restart:
                showRestartMasterDialog();
                break;
            case R.id.layout_master_unbind:
                // A manager with other users bound must first transfer management. A lone manager
                // goes through clear-then-delete, and a non-manager goes straight to the delete
                // dialog with data kept.
                if (AccountUtil.isManager() && AccountUtil.getUserNum() > 1) {
                    showUnbindManagerDialog();
                } else {
                    showClearOrDeleteDialog(AccountUtil.isManager(), false);
                }
                break;
        }
    }




    /**
     * Inner class so it can reach updateMasterPresenter; the private constructor limits creation
     * to this activity.
     */
    class ForceUpdateReceiver extends BroadcastReceiver {
        private ForceUpdateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // If detachPresenter has already nulled updateMasterPresenter, the resulting exception
            // lands in this catch and the broadcast is dropped.
            try {
                if ("com.minonix.puddingplus.action.receiver.master.force_update_success".equals(intent.getAction()) || "com.minonix.puddingplus.action.receiver.master.force_update_failed".equals(intent
                    .getAction())) {
                    // Both actions are passed through as-is; the presenter tells success from
                    // failure by the action string.
                    updateMasterPresenter.onReceiveForceUpdateResult(intent.getAction());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
