/*
 * Presents one dialog offering an app update, a master update, or both, built from check results
 * passed in the launching Intent. onCreate reads the extras, and parseUpdateData reduces them to
 * hasAppUpdate, the app download fields and the lists of forced and unforced master productions.
 * It then calls either showForceUpdateDialog, when only forced app updates are wanted, or
 * showUpdateDialog3, which chooses the title, text and button behaviour. Each button handler
 * dismisses the dialog and finishes the activity. Cases with nothing to show finish at once.
 */
package com.minonix.puddingplus.update.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.minonix.appcommon.network.BaseResponse;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.CheckUpdateRspData;
import com.minonix.puddingplus.bean.MasterUpdateData;
import com.minonix.puddingplus.common.SharedPreferencesUtil;
import com.minonix.puddingplus.common.dialog.CustomDialog;
import com.minonix.puddingplus.update.presenter.UpdateDialogActivityPresenter;
import com.minonix.puddingplus.update.presenter.UpdateDialogActivityPresenterImpl;
import com.minonix.puddingplus.update.ui.service.UpdateDownloadService;
import com.minonix.puddingplus.update.ui.view.UpgradeDialogActivityView;

import java.util.List;

/**
 * app以及主控升级弹框
 */
public class UpgradeDialogActivity extends PlusBaseActivity implements UpgradeDialogActivityView {
    private static final String TAG = UpgradeDialogActivity.class.getSimpleName();
    @Bind(R.id.root_container)
    RelativeLayout mRootContainer;

    /**
     * Created in attachPresenter and cleared in detachPresenter; updateMaster uses it, so master
     * updates must be requested while it is attached.
     */
    private UpdateDialogActivityPresenter presenter;

    /**
     * 网络获取更新信息
     */
    private BaseResponse<List<CheckUpdateRspData>> appUpdateResponse;
    private BaseResponse<MasterUpdateData> masterUpdateResponse;

    /**
     * Production names from the forced and unforced parts of the master response; null or empty
     * means nothing of that kind needs updating, and showUpdateDialog3 tests both that way.
     */
    private List<String> forceUpdateProductions;
    private List<String> unForceUpdateProductions;
    /**
     * False when the app response is missing or has no entries, or when the first entry's file
     * name contains homepage; in that last case the url, md5 and other app fields are still filled
     * in.
     */
    private boolean hasAppUpdate;
    /**
     * These fields are taken from the first app entry: appUrl is its first url, and appBackupUrl
     * is its second url, or null when there is only one.
     */
    private String appUrl;
    private String appBackupUrl;
    private String appMd5;
    private boolean appForceUpdate;
    private String appVersion;
    private String appFeature;

    /**
     * 是否仅仅升级app的强制更新
     */
    private boolean onlyForceUpdate;

    /**
     * Both responses travel as serializable extras. FLAG_ACTIVITY_NEW_TASK lets a Context that is
     * not an Activity start this screen. Any failure to start is printed and swallowed, so callers
     * get no error back.
     */
    public static void launch(Context context, BaseResponse<List<CheckUpdateRspData>> checkAppData,
            BaseResponse<MasterUpdateData> checkMasterData, boolean onlyForceUpdate) {
        try {
            Intent intent = new Intent(context, UpgradeDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("EXTRA_CHECK_APP_UPDATE_DATA", checkAppData);
            intent.putExtra("EXTRA_CHECK_MASTER_UPDATE_DATA", checkMasterData);
            intent.putExtra("KEY_IS_ONLY_FORCE_UOPDATE", onlyForceUpdate);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentData();
        parseUpdateData();
        // When only forced updates are wanted, the master data plays no part, and a non-forced app
        // update makes the activity close at once without a dialog.
        if (onlyForceUpdate) {
            if (appForceUpdate) {
                showForceUpdateDialog();
            } else {
                finish();
            }
        } else {
            showUpdateDialog3();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_upgrade_dialog;
    }

    @Override
    protected void attachPresenter() {
        presenter = new UpdateDialogActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    /**
     * read data from intent
     */
    private void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The casts are unchecked; a missing extra yields null here, and the force flag
            // defaults to false.
            appUpdateResponse =
                    (BaseResponse<List<CheckUpdateRspData>>) intent.getSerializableExtra(
                            "EXTRA_CHECK_APP_UPDATE_DATA");
            masterUpdateResponse = (BaseResponse<MasterUpdateData>) intent
                    .getSerializableExtra("EXTRA_CHECK_MASTER_UPDATE_DATA");
            onlyForceUpdate = intent.getBooleanExtra("KEY_IS_ONLY_FORCE_UOPDATE", false);
        }
    }

    private void parseUpdateData() {
        // With neither response the activity is asked to finish, but parsing goes on; the else
        // branch below then leaves hasAppUpdate false and the master lists unset.
        if (masterUpdateResponse == null && appUpdateResponse == null) {
            MLog.logd(TAG, "update app and master data is null,break and finish");
            finish();
        }

        if (appUpdateResponse != null) {
            List<CheckUpdateRspData> appData = appUpdateResponse.getData();
            if (appData == null || appData.isEmpty()) {
                hasAppUpdate = false;
            } else {
                hasAppUpdate = true;
                CheckUpdateRspData update = appData.get(0);
                String fileName = update.getFileName();
                // An entry whose file name contains homepage is not treated as an app update, e.g.
                // a name such as homepage_v3.zip clears hasAppUpdate.
                if (!TextUtils.isEmpty(fileName) && fileName.contains("homepage")) {
                    MLog.logd(TAG, "fileName contains homepage,this update home,app need not update");
                    hasAppUpdate = false;
                }
                appUrl = update.getUrl().get(0);
                appBackupUrl = update.getUrl().size() > 1 ? update.getUrl().get(1) : null;
                appMd5 = update.getMd5();
                appForceUpdate = update.isForce();
                appVersion = update.getVersion();
                appFeature = update.getFeature();
            }
        } else {
            hasAppUpdate = false;
        }

        if (masterUpdateResponse != null) {
            // Each production list stays null when its force part or that part's Pudding object is
            // missing from the response data.
            MasterUpdateData.Force force = masterUpdateResponse.getData().getForce();
            MasterUpdateData.UnForce unForce = masterUpdateResponse.getData().getUnForce();

            if (force != null) {
                MasterUpdateData.Pudding forcePudding = force.getPudding();
                if (forcePudding != null) {
                    forceUpdateProductions = forcePudding.getUpdateProduction();
                } else {
                    forceUpdateProductions = null;
                }
            } else {
                forceUpdateProductions = null;
            }

            if (unForce != null) {
                MasterUpdateData.Pudding unForcePudding = unForce.getPudding();
                if (unForcePudding != null) {
                    unForceUpdateProductions = unForcePudding.getUpdateProduction();
                } else {
                    unForceUpdateProductions = null;
                }
            } else {
                unForceUpdateProductions = null;
            }
        }
    }

    /**
     * Builds a dialog with no cancel button whose text is the server's feature notes or the stock
     * forced-update message. Confirm starts the app download, and each handler dismisses the
     * dialog and finishes the activity. Unlike showUpdateDialog3, it neither resets the last-check
     * timestamp nor calls updateMaster.
     */
    private void showForceUpdateDialog() {
        final String title = getString(R.string.update_app_title);
        StringBuilder content = new StringBuilder();

        String cancelTxt = getString(R.string.update_later);
        String confirmTxt = getString(R.string.update_now);

        MLog.logd(TAG, "showUpdateDialog()-->app force update");
        // 当为强制更新的时候，取消按钮不显示
        cancelTxt = null;
        if (TextUtils.isEmpty(appFeature)) {
            content.append(getString(R.string.update_app_force));
        } else {
            content.append(appFeature);
        }
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setCannotClose(true);
        dialog.setMessage(content);
        dialog.setTitle(title);
        dialog.setCancel(cancelTxt, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog2, int which) {
                MLog.logd(TAG, "click update dialog cancel button");
                dialog.dismiss();
                finish();
            }
        });
        dialog.setConfirm(confirmTxt, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog2, int which) {
                MLog.logd(TAG, "click update dialog confirm button");
                startAppDownload();
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 显示升级的弹框
     */
    private void showUpdateDialog3() {
        String title;
        StringBuilder content = new StringBuilder();
        String cancelTxt = getString(R.string.update_later);
        String confirmTxt = getString(R.string.update_now);
        // updateMasterOnCancel makes cancel still call updateMaster. forceDownload and
        // unForceDownload record that the app itself will be downloaded, and either one makes
        // confirm start the app download.
        boolean updateMasterOnCancel;
        boolean forceDownload;
        boolean unForceDownload;
        forceDownload = false;
        updateMasterOnCancel = false;
        unForceDownload = false;

        // First case: no app update and no master productions of either kind, so no dialog is
        // shown.
        if (!hasAppUpdate && ((forceUpdateProductions == null) || forceUpdateProductions.isEmpty())
                && ((unForceUpdateProductions == null) || unForceUpdateProductions.isEmpty())) {
            MLog.logd(TAG, "showUpdateDialog()-->update data is null,need not update,break");
            // 检查更新得到的是个空数据，这个时候不需要更新，结束调用
            finish();
        } else {

            // Second case, app only: a forced update hides cancel and sets forceDownload;
            // otherwise the stock text gets appVersion, and unForceDownload is set.
            if (hasAppUpdate && ((forceUpdateProductions == null) || forceUpdateProductions.isEmpty())
                    && ((unForceUpdateProductions == null) || unForceUpdateProductions.isEmpty())) {
                title = getString(R.string.update_app_title);
                MLog.logd(TAG, "showUpdateDialog()-->update app and master update data is null");
                if (appForceUpdate) {
                    MLog.logd(TAG, "showUpdateDialog()-->app force update");
                    // 当为强制更新的时候，取消按钮不显示
                    cancelTxt = null;
                    if (TextUtils.isEmpty(appFeature)) {
                        content.append(getString(R.string.update_app_force));
                    } else {
                        content.append(appFeature);
                    }
                    forceDownload = true;
                } else {
                    MLog.logd(TAG, "showUpdateDialog()-->app unForce update");
                    if (TextUtils.isEmpty(appFeature)) {
                        content.append(getString(R.string.update_app, appVersion));
                    } else {
                        content.append(appFeature);
                    }
                    unForceDownload = true;
                }
            } else if (!hasAppUpdate && (((forceUpdateProductions != null) && !forceUpdateProductions
                    .isEmpty())
                    || ((unForceUpdateProductions != null) && !unForceUpdateProductions.isEmpty()))) {
                title = getString(R.string.update_master_title);
                MLog.logd(TAG, "showUpdateDialog()-->update master and app need not update");
                // Only unforced master productions: normal cancel, which does not touch the
                // master.
                if ((unForceUpdateProductions != null) && !unForceUpdateProductions.isEmpty()
                        && ((forceUpdateProductions == null) || forceUpdateProductions.isEmpty())) {
                    MLog.logd(TAG, "showUpdateDialog()-->update master only have unForce update");
                    content.append(getString(R.string.update_master));
                } else if ((unForceUpdateProductions != null) && !unForceUpdateProductions
                        .isEmpty() && (forceUpdateProductions != null) && !forceUpdateProductions
                        .isEmpty()) {
                    MLog.logd(TAG, "showUpdateDialog()-->update master for force and unForce");
                    content.append(getString(R.string.update_master));
                    updateMasterOnCancel = true;
                } else if (((unForceUpdateProductions != null) && !unForceUpdateProductions
                        .isEmpty())
                        || ((forceUpdateProductions == null) || forceUpdateProductions.isEmpty())) {
                } else {
                    // Reached when only forced master productions exist; cancel is hidden, so the
                    // master is updated whichever way the dialog ends.
                    MLog.logd(TAG, "showUpdateDialog()-->update master for force");
                    // 主控强制升级的时候，取消按钮不显示
                    cancelTxt = null;
                    content.append(getString(R.string.update_master_force));
                    updateMasterOnCancel = true;
                }
            } else {
                // Fourth case, app update plus at least one master list. A forced app update hides
                // cancel. An unforced app update keeps cancel, and cancel then updates the master
                // only if forced master productions exist.
                title = getString(R.string.update_app_title);
                MLog.logd(TAG, "showUpdateDialog()-->app and master all need update");
                if (appForceUpdate) {
                    MLog.logd(TAG, "showUpdateDialog()-->app force update,update app and master");
                    // 当为强制更新的时候，取消按钮不显示
                    cancelTxt = null;
                    if (TextUtils.isEmpty(appFeature)) {
                        content.append(getString(R.string.update_app_force));
                    } else {
                        content.append(appFeature);
                    }
                    updateMasterOnCancel = true;
                    forceDownload = true;
                } else {
                    MLog.logd(TAG, "showUpdateDialog()-->app unForce update");
                    if (TextUtils.isEmpty(appFeature)) {
                        content.append(getString(R.string.update_app, appVersion));
                    } else {
                        content.append(appFeature);
                    }
                    if ((forceUpdateProductions != null) && !forceUpdateProductions.isEmpty()) {
                        MLog.logd(TAG, "showUpdateDialog()-->app unForce and master force");
                        updateMasterOnCancel = true;
                    } else {
                        MLog.logd(TAG, "showUpdateDialog()-->app unForce and master unForce");
                    }
                    unForceDownload = true;
                }
            }

            // cancelTxt is null exactly in the forced cases above, so the timestamp reset below
            // runs only for those.
            CustomDialog dialog = new CustomDialog(this);
            dialog.setMessageGravity(Gravity.LEFT);
            dialog.setCannotClose(true);
            dialog.setMessage(content);
            // 没有取消按钮（强制更新）时，将上次检查更新的时间戳重置为0
            if (TextUtils.isEmpty(cancelTxt)) {
                SharedPreferencesUtil.setLongValue("key_last_check_update", 0L);
            }
            dialog.setTitle(title);
            // The dialog and the chosen flags are copied into final locals so the anonymous
            // listeners can capture them; their values are fixed once the branch above has run.
            final CustomDialog dialog2 = dialog;
            final boolean b1 = updateMasterOnCancel;
            dialog2.setCancel(cancelTxt, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialognew, int which) {
                    MLog.logd(TAG, "click update dialog cancel button");
                    if (b1) {
                        updateMaster();
                    }
                    dialog2.dismiss();
                    finish();
                }
            });
            final CustomDialog dialog3 = dialog;
            final boolean b2 = forceDownload;
            final boolean b3 = unForceDownload;
            dialog3.setConfirm(confirmTxt, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialognew, int which) {
                    MLog.logd(TAG, "click update dialog confirm button");
                    // Confirm always asks for a master update, even in the app-only case, and
                    // starts the app download only when an app update was found. For example,
                    // confirming a master-only dialog updates the master and downloads nothing.
                    updateMaster();
                    if (b2 || b3) {
                        startAppDownload();
                    }
                    dialog3.dismiss();
                    finish();
                }
            });
            dialog3.show();
        }
    }

    private void startAppDownload() {
        launchDownloadService();
    }

    /**
     * Delegates to presenter.toUpdateMaster, so it fails if called after detachPresenter has
     * cleared the presenter.
     */
    private void updateMaster() {
        MLog.logd(TAG, "update master");
        presenter.toUpdateMaster();
    }

    /**
     * 打开后台service进行下载
     */
    private void launchDownloadService() {
        // Hands only appUrl and appMd5 to UpdateDownloadService, both taken from the first app
        // entry in parseUpdateData.
        UpdateDownloadService.launch(this, appUrl, appMd5);
    }
}
