/*
 * Builds, configures and shows the app's common alert dialogs from string resources and
 * caller-supplied button listeners, and adds guarded show and dismiss helpers. Most builders wrap
 * setup and show() in a try/catch that prints the stack trace, then still return the dialog object
 * so the caller can keep it or dismiss it later. The cache-clear and logout builders have no such
 * guard and return nothing. The Dialog-based showDialog and dismissDialog skip the call when the
 * owning Activity is finishing or the dialog is already in the wanted state, while the id-based
 * pair goes through the Activity's managed-dialog API.
 */
package com.minonix.puddingplus.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.net.wifi.ScanResult;

import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.dialog.ChoiceWifiDialog;
import com.minonix.puddingplus.common.dialog.ConfigWifiFailedDialog;
import com.minonix.puddingplus.common.dialog.CustomDialog;
import com.minonix.puddingplus.common.dialog.IKnowDialog;

import java.util.List;

/**
 * 提醒对话框 常用的
 */
public class DialogUtil {

    /**
     * Two-button dialog: confirm runs the caller's listener and cancel passes a null listener. The
     * dialog is returned even when show() threw, so the caller can still dismiss it.
     */
    public static CustomDialog showRestartMasterDialog(Activity activity,
            OnClickListener listener, String masterName) {
        CustomDialog dialog = new CustomDialog(activity);
        try {
            dialog.setTitle(R.string.restart_master_device);
            // masterName fills the format argument of restart_master_content, so the message names
            // the device being restarted.
            dialog.setMessage(activity.getResources().getString(R.string.restart_master_content, masterName));
            dialog.setConfirm(R.string.butn_confirm, listener);
            dialog.setCancel(R.string.butn_cancel, null);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * The scan results and validWifiName go straight to the ChoiceWifiDialog constructor, and only
     * the confirm listener is set here.
     */
    public static ChoiceWifiDialog showConfigWifiDialog(Activity activity,
            OnClickListener listener, List<ScanResult> wifiList, String validWifiName) {

        ChoiceWifiDialog dialog = new ChoiceWifiDialog(activity, wifiList, validWifiName);
        try {
            dialog.setConfirm(listener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    public static ConfigWifiFailedDialog showConfigWifiFailedDialog(Activity activity,
            OnClickListener cancelListener, OnClickListener confirmListener,
            OnClickListener skipListener) {

        ConfigWifiFailedDialog dialog = new ConfigWifiFailedDialog(activity);

        try {
            // Not cancelable, so the back key cannot close it and the user has to pick confirm,
            // cancel or skip.
            dialog.setCancelable(false);
            dialog.setConfirm(confirmListener);
            dialog.setCancel(cancelListener);
            dialog.setSkip(skipListener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * Nothing is returned, and the confirm button gets a null click listener, so the caller reacts
     * through the OnDismissListener.
     */
    public static void showRemoveMemberDialog(Activity activity,
            String removeMessage, DialogInterface.OnDismissListener listener) {
        try {
            final CustomDialog dialog = new CustomDialog(activity);
            dialog.setDismissIsCancel(true);
            dialog.setTitle(R.string.title_notify_t);
            dialog.setMessage(removeMessage);
            dialog.setConfirm(activity.getString(R.string.butn_confirm), null);
            // The caller's dismiss listener is the only hook for follow-up work, since this method
            // sets no button callback of its own.
            dialog.setOnDismissListener(listener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showIKnowDialog(Activity activity,
            String title, String msg, String confirm, Runnable runnable) {

        try {
            final IKnowDialog dialog = new IKnowDialog(activity);
            dialog.setTitle(title);
            dialog.setMessage(msg);
            // The single visible button is labelled with the confirm text but wired through
            // setCancel, and its click only dismisses the dialog, which in turn fires the dismiss
            // listener below.
            dialog.setCancel(confirm, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialog.dismiss();
                }
            });
            dialog.show();

            // Attached after show(), but it still runs on any later dismissal. A null runnable is
            // allowed and just closes the dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Dialog showWifiPwdIsNullDialog(Activity activity, final OnClickListener listener) {
        CustomDialog dialog = new CustomDialog(activity);
        try {
            dialog.setTitle(R.string.title_notify);
            dialog.setMessage(R.string.wifi_name_not_null_tips);
            dialog.setConfirm(R.string.butn_confirm, listener);
            dialog.setCancel(R.string.butn_cancel, null);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * The auto and manual choices map to the confirm and cancel buttons, so whichever listener
     * runs tells the caller which path the user chose.
     */
    public static Dialog showResendFailDialog(Activity activity,
            OnClickListener autoConfirmListener, OnClickListener manualConfirmListener) {
        CustomDialog dialog = new CustomDialog(activity);
        try {
            dialog.setTitle(R.string.config_wifi_sound_tips);
            dialog.setMessage(R.string.config_wifi_sound_content);
            dialog.setConfirm(R.string.config_wifi_sound_confirm, autoConfirmListener);
            dialog.setCancel(R.string.config_wifi_sound_cancel, manualConfirmListener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * 显示清理应用缓存对话框
     */
    public static void showClearAppCacheDialog(final Activity activity,
            final DialogInterface.OnClickListener listener) {

        // 当缓存为0时,不需要进行缓存清理,弹出吐司提示
        if (DataCleanManager.getAppCacheSize() <= 0) {
            Toaster.show(R.string.clear_app_cache_not_need);
            return;
        }

        // Unlike the builders above, this one has no try/catch, so an exception while building or
        // showing reaches the caller.
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setMessageLeftGravity();
        dialog.setTitle(R.string.clear_app_cache_title);
        dialog.setMessage(R.string.clear_app_cache_content);
        // The wrapper forwards the click only when a listener was given, so passing null is
        // tolerated.
        dialog.setConfirm(R.string.clear_app_cache, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
        dialog.setCancel(R.string.butn_cancel, null);
        dialog.show();
    }

    public static void showLogoutDialog(final Activity activity,
            final DialogInterface.OnClickListener listener) {
        // Also unguarded by try/catch, and the confirm click is forwarded only when listener is
        // non-null.
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitle(R.string.logout_title);
        dialog.setMessage(R.string.logout_content);
        dialog.setConfirm(R.string.butn_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
        dialog.setCancel(R.string.butn_cancel, null);
        dialog.show();
    }

    public static Dialog showGuideUpdateAppDialog(Activity activity,
            DialogInterface.OnClickListener confrimListener,
            DialogInterface.OnClickListener cancelListener) {
        CustomDialog dialog = new CustomDialog(activity);
        try {
            dialog.setTitle(R.string.update_app_tips);
            dialog.setMessage(R.string.update_app_content);
            // confrimListener is bound to the confirm button and cancelListener to the cancel
            // button, both labelled with the update_app strings.
            dialog.setConfirm(R.string.update_app_confirm, confrimListener);
            dialog.setCancel(R.string.update_app_cancel, cancelListener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }




    /**
     * 安全的显示Dialog
     * 
     * @param dialog
     */
    public static void showDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {

            Context context = dialog.getContext();

            // With an Activity context, show() runs only if the Activity is not finishing and the
            // dialog is not already showing. For any other context only the showing check applies,
            // so repeated calls never stack a second show.
            if (context != null && context instanceof Activity) {
                if (((Activity) context).isFinishing() == false && dialog != null
                        && dialog.isShowing() == false) {
                    dialog.show();
                }
            } else {
                if (dialog != null && dialog.isShowing() == false) {
                    dialog.show();
                }
            }

        } catch (Throwable e) {

        }

    }

    /**
     * 安全的移除Dialog
     * 
     * @param dialog
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }

        try {

            Context context = dialog.getContext();
            // Mirrors showDialog: dismiss() runs only while the dialog is showing, and not at all
            // once the owning Activity is finishing.
            if (context != null && context instanceof Activity) {
                if (((Activity) context).isFinishing() == false && dialog != null
                        && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * 安全的显示Dialog
     * 
     * @param activity
     * @param id
     */
    public static void showDialog(Activity activity, int id) {
        // Unlike the Dialog overloads, which return quietly on null, a null activity throws
        // IllegalArgumentException.
        if (activity == null) {
            throw new IllegalArgumentException();
        }

        if (activity.isFinishing() == false) {
            // Goes through the Activity's managed-dialog mechanism, which builds the dialog for
            // this id in onCreateDialog. Nothing happens once the Activity is finishing.
            activity.showDialog(id);
        }
    }

    /**
     * 安全的移除Dialog
     * 
     * @param activity
     * @param id
     */
    public static void dismissDialog(Activity activity, int id) {
        if (activity == null) {
            throw new IllegalArgumentException();
        }

        if (activity.isFinishing() == false) {
            try {
                // Activity.dismissDialog throws IllegalArgumentException when no dialog with this
                // id was ever shown, and that case is swallowed here.
                activity.dismissDialog(id);
            } catch (IllegalArgumentException e) {
            }
        }
    }

}
