/*
 * Tracks the app's open activities in a static list shared by every helper instance, and reacts to
 * in-app broadcasts on behalf of one activity. An activity registers receivers through this
 * helper; each register method first undoes its own earlier registration. Broadcasts sent with
 * sendBaseBroadcast reach BaseReceiver, which dispatches on the action string. Depending on the
 * action it finishes tracked activities to return to login or home, forwards network changes,
 * shows logout, unbind, invite and member-removal dialogs, or refreshes the home page after a
 * master switch. Token dialogs appear only on the activity at the end of the tracked list, so the
 * order of addRunningActivity calls decides which activity shows them.
 */
package com.minonix.puddingplus.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.PuddingPlusApplication;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.account.ui.activity.ChooseRoleActivity;
import com.minonix.puddingplus.account.ui.activity.LoginActivity;
import com.minonix.puddingplus.account.ui.activity.RegisterInputVCodeActivity;
import com.minonix.puddingplus.account.ui.activity.UploadHeadActivity;
import com.minonix.puddingplus.bind.ui.activity.PreAddPuddingActivity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.DialogUtil;
import com.minonix.puddingplus.common.NetworkUtil;
import com.minonix.puddingplus.common.dialog.CustomDialog;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;
import com.minonix.puddingplus.home.ui.fragment.HomePageLeftFragment;
import com.minonix.puddingplus.utils.PlusUtil;
import com.minonix.puddingplus.video.ui.manager.PuddingVideoManager;

import java.util.Iterator;
import java.util.LinkedList;

public class PlusBaseActivityHelper {

    /**
     * Static, so every helper sees the same list; it stays null until the first addRunningActivity
     * call.
     */
    private static LinkedList<Activity> runningActivities;

    /**
     * Kept per helper so a second logout broadcast can see whether a dialog is already showing;
     * the dialog's own dismiss listener resets the field to null.
     */
    public CustomDialog mTokenHasOtherLoginDialog;
    public CustomDialog mTokenTimeoutDialog;

    /**
     * Set only by registerBaseReceiver and read by isNoNetWork.
     */
    private Activity currentActivity;
    private BaseReceiver baseReceiver;  //监听网络改变
    private BaseReceiver dialogReceiver;    //监听token失效
    private InvitedReceiver invitedReceiver;

    public LinkedList<Activity> getRunningActivities() {
        return runningActivities;
    }

    /**
     * Identity check through equals on the shared list; it needs addRunningActivity to have
     * created the list first.
     */
    public boolean checkRunningActivity(Activity activity) {
      return runningActivities.contains(activity);
    }
    /**
     * 添加正在运行的activity到队列
     */
    public void addRunningActivity(Activity ac) {
        if (runningActivities == null) {
            runningActivities = new LinkedList<Activity>();
        }
        // Removing before adding moves an already tracked activity to the end instead of listing
        // it twice. For example, with [A, B], adding A again gives [B, A], so A is now the top
        // entry that token dialogs check for.
        removeRunningActivity(ac);
        runningActivities.add(ac);
    }

    /**
     * 移除运行结束的activity
     *
     * @param ac
     */
    public void removeRunningActivity(Activity ac) {
        if (runningActivities != null) {
            if (runningActivities.contains(ac)) {
                runningActivities.remove(ac);
            }
        }
    }


    public void dismissAllDialog() {

        if (mTokenHasOtherLoginDialog != null && mTokenHasOtherLoginDialog.isShowing()) {
            mTokenHasOtherLoginDialog.dismiss();
        }
        if (mTokenTimeoutDialog != null && mTokenTimeoutDialog.isShowing()) {
            mTokenTimeoutDialog.dismiss();
        }

    }

    /***************************** base receiver ****************************/

    public void registerBaseReceiver(Activity activity) {

        // Recorded before the receiver is created so isNoNetWork queries the network state with
        // the activity that registered most recently.
        currentActivity = activity;
        // Dropping any earlier receiver keeps at most one base receiver per helper.
        unRegisterBaseReceiver(activity);
        baseReceiver = new BaseReceiver(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.minonix.puddingplus.action.showHome");
        filter.addAction("com.minonix.puddingplus.action.showLogin");
        filter.addAction("com.minonix.puddingplus.action.receiver.netChanged");
        filter.addAction("com.minonix.puddingplus.action.receiver.switchMaster");
        registerAppReceiver(activity, baseReceiver, filter);
    }

    /**
     * Only broadcasts from this app reach the receiver, which matches sendBaseBroadcast: from API 33
     * through the export flag, before it through the manifest's signature permission, which only
     * this app holds.
     */
    private static void registerAppReceiver(Activity activity, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter,
                    activity.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * The activity passed must be the one the receiver was registered on; the field is cleared so
     * a repeated call does nothing.
     */
    public void unRegisterBaseReceiver(Activity activity) {

        if (baseReceiver != null) {

            activity.unregisterReceiver(baseReceiver);
            baseReceiver = null;
        }
    }

    /**************************
     * dialog receiver   ****************************/

    public void registerDialogReceiver(Activity activity) {

        // Same re-registration rule as the base receiver, so calling this twice leaves one dialog
        // receiver.
        unregisterDialogReceiver(activity);

        // It reuses BaseReceiver, so this instance handles the token, member and unbind actions
        // only because its filter admits just those.
        dialogReceiver = new BaseReceiver(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.minonix.puddingplus.action.token.timeout");
        filter.addAction("com.minonix.puddingplus.action.token.has_other_login");
        filter.addAction("com.minonix.puddingplus.action.receiver.removeMember");
        filter.addAction("com.minonix.puddingplus.action.receiver.inviteMember");
        filter.addAction("com.minonix.puddingplus.action.receiver.macNotBind");
        registerAppReceiver(activity, dialogReceiver, filter);
    }

    public void unregisterDialogReceiver(Activity activity) {
        if (dialogReceiver != null) {
            activity.unregisterReceiver(dialogReceiver);
            dialogReceiver = null;
        }
    }

    /**
     * ********************* Invited Receiver ************************
     */

    static final class InvitedReceiver extends BroadcastReceiver {

        private Activity activity;

        public InvitedReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    public void registInvatedReceiver(Activity activity) {
        unRegistInvatedReceiver(activity);
        invitedReceiver = new InvitedReceiver(activity);
        IntentFilter filter = new IntentFilter();
        // The filter has no actions added before registration.
        registerAppReceiver(activity, invitedReceiver, filter);
    }

    public void unRegistInvatedReceiver(Activity activity) {
        if (invitedReceiver != null) {
            activity.unregisterReceiver(invitedReceiver);
            invitedReceiver = null;
        }
    }

    /************************* 处理连网改变消息 ***************/

    public void handleNetWorkChange(Activity activity) {
        // Read once up front so both branches compare against the same state code.
        int network = NetworkUtil.getNetworkState(activity);
        if (activity instanceof PlusBaseActivity) {
            PlusBaseActivity baseActivity = (PlusBaseActivity) activity;
            final String type = NetworkUtil.getNetState(baseActivity);
            baseActivity.networkChanged(type);
            // 2 表示无网络
            if (network == 2) {
               baseActivity.networkOffline();
            }
        }else if (activity instanceof HomePageActivity) {
            HomePageActivity baseActivity = (HomePageActivity) activity;
            final String type = NetworkUtil.getNetState(baseActivity);
            baseActivity.networkChanged(type);
            if (network == 2) {
                baseActivity.networkOffline();
            }
        }
    }
    /**
     * The result depends on registerBaseReceiver having set currentActivity.
     */
    public boolean isNoNetWork(){
        int network = NetworkUtil.getNetworkState(currentActivity);
        return network == 2;
    }
    /***********************
     * 发送广播              ********************************/

    public void sendBaseBroadcast(String action) {
        // The intent carries only an action, so any receiver registered with a matching filter
        // receives it; the application context is used, so no activity needs to be alive to send.
        Intent intent = new Intent(action);
        PuddingPlusApplication.mApp.sendBroadcast(intent);
    }


    /**
     * Non-static inner class, so it shares this helper's dialog fields and handleNetWorkChange
     * with the helper that created it.
     */
    class BaseReceiver extends BroadcastReceiver {

        private Activity activity;

        public BaseReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Any exception from an action branch is printed and swallowed here, so a failing
            // branch never crashes the broadcast delivery.
            try {

                MLog.logi(PlusBaseActivityHelper.class.getSimpleName(), "BaseReceiver onReceive action:" + intent.getAction());
                // 处理连网改变消息
                if ("com.minonix.puddingplus.action.receiver.netChanged".equals(intent.getAction())) {

                    handleNetWorkChange(activity);

                } // 返回登录界面
                else if ("com.minonix.puddingplus.action.showLogin".equals(intent.getAction())) {

                    // finish is only requested here; entries stay in the list until
                    // removeRunningActivity is called for them.
                    if (runningActivities != null && !runningActivities.isEmpty()) {
                        Iterator<Activity> iterator = runningActivities.iterator();
                        while (iterator.hasNext()) {
                            Activity ac = iterator.next();
                            // Every tracked activity except LoginActivity instances is finished,
                            // leaving the login screen as what remains.
                            if (!(ac instanceof LoginActivity)) {
                                try {
                                    ac.finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }            else if ("com.minonix.puddingplus.action.showHome".equals(intent.getAction())) {
                    if (runningActivities != null && !runningActivities.isEmpty()) {
                        Iterator<Activity> iterator = runningActivities.iterator();
                        while (iterator.hasNext()) {
                            Activity ac = iterator.next();
                            // The mirror of the login case: every tracked activity except
                            // HomePageActivity instances is finished.
                            if (!(ac instanceof HomePageActivity)) {
                                try {
                                    ac.finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                else if ("com.minonix.puddingplus.action.token.timeout".equals(intent.getAction())) {

                    // Without the logout extra set to true, the broadcast is ignored.
                    if (intent.getBooleanExtra("EXTRA_LOGOUT", false)) {

                        // 只对最上层activity启动弹窗
                        int index = runningActivities.indexOf(activity);

                        // The dialog shows only when this receiver's activity is tracked and last
                        // in the list, is not a login or code-entry screen, and no timeout dialog
                        // is already showing. For example, with [Home, Settings], only the
                        // Settings receiver passes: 1 == 2 - 1. The Home receiver fails because 0
                        // ≠ 1, and an untracked activity fails because its index is -1.
                        if (index >= 0 && index == runningActivities.size() - 1 && !(activity instanceof LoginActivity)
                                && !(activity instanceof RegisterInputVCodeActivity)
                                && (mTokenTimeoutDialog == null || !mTokenTimeoutDialog.isShowing())) {

                            // Here any existing dialog is not showing, so it is cancelled and
                            // dropped before a fresh one is bound to the current activity.
                            if (mTokenTimeoutDialog != null) {
                                mTokenTimeoutDialog.cancel();
                                mTokenTimeoutDialog = null;
                            }

                            mTokenTimeoutDialog = new CustomDialog(activity);
                            mTokenTimeoutDialog.setTitle(R.string.title_notify);
                            mTokenTimeoutDialog.setMessage(R.string.token_timeout);
                            mTokenTimeoutDialog.setConfirm(activity.getString(R.string.butn_confirm), null);

                            // Logout happens on dismissal rather than on the confirm button, which
                            // has no listener, so any way of closing the dialog logs the user out.
                            mTokenTimeoutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Cleared before logout so that a later broadcast can build a
                                    // new dialog.
                                    mTokenTimeoutDialog = null;
                                    PlusUtil.logout(activity, true);
                                }
                            });
                            mTokenTimeoutDialog.show();

                            // 释放视频SDK
                            PuddingVideoManager.getInstance().releaseVideoSdk();

                        }
                    }

                }
                // 账号在其他地方登录：退出并重新登录
                else if ("com.minonix.puddingplus.action.token.has_other_login"
                        .equals(intent.getAction())) {

                    // Same top-activity and not-already-showing checks as the timeout branch,
                    // applied to the separate other-login dialog field.
                    if (intent.getBooleanExtra("EXTRA_LOGOUT", false)) {

                        // 只对最上层activity启动弹窗
                        int index = runningActivities.indexOf(activity);

                        if (index >= 0 && index == runningActivities.size() - 1 && !(activity instanceof LoginActivity)
                                && !(activity instanceof RegisterInputVCodeActivity)
                                && (mTokenHasOtherLoginDialog == null || !mTokenHasOtherLoginDialog.isShowing())) {

                            if (mTokenHasOtherLoginDialog != null) {
                                mTokenHasOtherLoginDialog.cancel();
                                mTokenHasOtherLoginDialog = null;
                            }

                            mTokenHasOtherLoginDialog = new CustomDialog(activity);
                            mTokenHasOtherLoginDialog.setTitle(R.string.title_notify);
                            mTokenHasOtherLoginDialog.setMessage(R.string.token_has_other_login);
                            mTokenHasOtherLoginDialog.setConfirm(activity.getString(R.string.butn_confirm), null);

                            mTokenHasOtherLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    mTokenHasOtherLoginDialog = null;
                                    // Any way of closing the dialog ends in logout.
                                    PlusUtil.logout(activity, true);
                                }
                            });
                            mTokenHasOtherLoginDialog.show();


                            // 释放视频SDK
                            PuddingVideoManager.getInstance().releaseVideoSdk();

                        }
                    }

                }else if ("com.minonix.puddingplus.action.receiver.macNotBind".equals(intent.getAction())){
                   // Shown through the same dialog helper as member removal, with the message
                   // looked up for the user-not-bound error code.
                   DialogUtil.showRemoveMemberDialog(activity, ErrorCodeData.getErrorMsg(ErrorCodeData.USER_NOT_BIND_WITH_MC_CODE), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // With no masters left, the user is sent to the add flow. Otherwise
                            // the home page is launched with refresh set to true.
                            if (AccountUtil.getMasterCount() == 0) {
                                PreAddPuddingActivity.launch(activity);
                            } else {
                                HomePageActivity.launchRefresh(activity, true);
                            }
                        }
                    });
                }
                // 邀请
                else if ("com.minonix.puddingplus.action.receiver.inviteMember".equals(intent.getAction())) {

                    // 选角色页和头像上传页不弹窗
                    if (!(activity instanceof ChooseRoleActivity) && !(activity instanceof UploadHeadActivity)){

                        // The dialog text is taken from the push-message extra.
                        String content = intent.getStringExtra("EXTRA_PUSH_MSG_CONTENT");

                        final CustomDialog dialog1 = new CustomDialog(activity);

                        dialog1.setTitle(R.string.title_notify);
                        dialog1.setMessage(content);
                        // Only the confirm click opens the home page with the invite action;
                        // closing the dialog another way leaves the user where they are.
                        dialog1.setConfirm(R.string.butn_iknow, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HomePageActivity.launch(activity, "com.minonix.puddingplus.action.receiver.inviteMember");
                            }
                        });
                        dialog1.show();
                    }


                }
                // 删除成员
                else if ("com.minonix.puddingplus.action.receiver.removeMember".equals(intent.getAction())) {

                    String content = intent.getStringExtra("EXTRA_PUSH_MSG_CONTENT");

                    DialogUtil.showRemoveMemberDialog(activity, content, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // A count of zero sends the user to the add flow. Otherwise the home
                            // page opens with the invite action string.
                            if (AccountUtil.getMasterCount() == 0) {
                                PreAddPuddingActivity.launch(activity);
                            } else {
                                HomePageActivity.launch(activity, "com.minonix.puddingplus.action.receiver.inviteMember");
                            }
                        }
                    });

                }

                //切换当前布丁
                else if ("com.minonix.puddingplus.action.receiver.switchMaster".equals(intent.getAction())){

                    if (activity instanceof HomePageActivity){

                        // The fragment is found by a tag equal to its simple class name; if it is
                        // not attached under that tag, the lookup returns null and the switch is
                        // skipped.
                        HomePageLeftFragment homePageLeftFragment = (HomePageLeftFragment) ((HomePageActivity)activity).getSupportFragmentManager().findFragmentByTag(HomePageLeftFragment.class.getSimpleName());
                        if (homePageLeftFragment != null){
                            homePageLeftFragment.refreshHomeReceiver(intent.getStringExtra("EXTRA_MASTER_ID"));
                        }
                    }

                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
}
