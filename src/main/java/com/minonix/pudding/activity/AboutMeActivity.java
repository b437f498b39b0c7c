/*
 * Shows the about screen: the current version from AppConfig and a row that says whether a newer
 * build exists. A version check starts as soon as the views are set up, and the listener stores
 * the response and updates the row. updateChecking is true during that first automatic check, so
 * its result changes only the row and opens no dialog. After any result the flag is false, so a
 * tap on the row reuses the stored response to open the update dialog, or checks again if nothing
 * was stored. Confirming the dialog starts UpdateDownloadService with the download URL and MD5.
 */
package com.minonix.pudding.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.minonix.pudding.AppConfig;
import com.minonix.pudding.BaseActivity;
import com.minonix.pudding.R;
import com.minonix.pudding.dialog.CustomDialog;
import com.minonix.pudding.home.model.OnUpdateSimpleLister;
import com.minonix.pudding.home.model.UpdateModel;
import com.minonix.pudding.network.exception.ApiException;
import com.minonix.pudding.service.UpdateDownloadService;
import com.minonix.pudding.silding.IntentUtils;
import com.minonix.pudding.update.entity.CheckUpdateRsp;
import com.minonix.pudding.update.entity.CheckUpdateRspData;
import com.minonix.pudding.util.MLog;
import com.minonix.pudding.util.SharedPreferencesUtil;
import com.minonix.pudding.util.Toaster;
import com.minonix.pudding.util.Util;

import java.util.List;

public class AboutMeActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "AboutMeActivity";
    private TextView versionText;
    private ImageView newVersionIcon;
    private TextView newVersionText;
    private UpdateModel updateModel;
    private CheckUpdateRsp updateRsp;
    private CustomDialog updateDialog;
    /**
     * True from initViews until the first check answers; while true, handleUpdateResult updates
     * the row but does not open the dialog.
     */
    private boolean updateChecking;

    private OnUpdateSimpleLister updateListener = new OnUpdateSimpleLister() {
        @Override
        public void onCheckAppSuccess(CheckUpdateRsp rsp) {
            super.onCheckAppSuccess(rsp);
            // Keeps the response so a later tap on the version row can reuse it without a new
            // request; only a success assigns this field.
            updateRsp = rsp;
            handleUpdateResult(rsp);
            // Cleared after handleUpdateResult, so the automatic first check opens no dialog,
            // while a check started by a tap runs with the flag already false and does open it.
            updateChecking = false;
        }

        @Override
        public void onCheckAppFailed(VolleyError error) {
            super.onCheckAppFailed(error);
            // Error code -502 shows the network-disabled message; any other code, or no
            // ApiException at all, shows the generic check-failed message.
            ApiException apiException = Util.getApiException(error);
            // Every failure clears updateChecking so a later result can show the dialog.
            if (apiException != null && (-502 == apiException.getErrorCode())) {
                updateChecking = false;
                Toaster.show(R.string.network_disable);
            } else {
                updateChecking = false;
                Toaster.show(getString(R.string.version_checked_failed));
            }
        }
    };


    public static void launch(Activity activity){
        Intent intent = new Intent(activity, AboutMeActivity.class);
        IntentUtils.getInstance().startActivity(activity, intent, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);
        initViews();
    }

    private void initViews(){
        findViewById(R.id.butn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.about));

        findViewById(R.id.rl_version).setOnClickListener(this);
        // The model reports back through updateListener, which is assigned at construction and so
        // is ready before checkUpdate runs below.
        updateModel = new UpdateModel(updateListener);
        // Set before the check starts so that its response is handled as the automatic one.
        updateChecking = true;
        newVersionIcon = (ImageView) findViewById(R.id.im_version_new);
        newVersionText = (TextView) findViewById(R.id.tv_version_new);
        versionText = (TextView) findViewById(R.id.tv_version);
        // Shows the version name read in GlobalApplication.onCreate with a 'v' prefix, e.g.
        // '2.1.0' becomes 'v2.1.0'.
        versionText.setText("v" + AppConfig.CLIENT_VERSION_NAME);
        checkUpdate();
    }

    private void checkUpdate() {
        updateModel.checkAppVersion();
    }

    private void showLatestVersion(){
        newVersionIcon.setVisibility(View.GONE);
        newVersionText.setText(getString(R.string.version_is_last_new));
    }

    private void showNewVersion(){
        newVersionIcon.setVisibility(View.VISIBLE);
        newVersionText.setText(getString(R.string.version_new_can_use));
    }

    private void onUpdateRowClicked(){
        // Once a check has succeeded, taps go straight to handleUpdateResult with that response
        // and send no new request.
        if(updateRsp != null){
            handleUpdateResult(updateRsp);
        } else {
            checkUpdate();
        }
    }

    /**
     * Treats the first data entry as the newest build and its first URL as the download link. An
     * update is offered only when the response, its data list and that entry's URL list are all
     * non-empty; otherwise the row shows the latest-version text. Example: data=[{url:[]}] shows
     * the latest-version text.
     */
    private void handleUpdateResult(CheckUpdateRsp checkUpdateRsp) {
        if (checkUpdateRsp != null) {
            List<CheckUpdateRspData> data = checkUpdateRsp.getData();
            if (data != null && !data.isEmpty()) {
                CheckUpdateRspData checkUpdateRspData = data.get(0);
                if (checkUpdateRspData.getUrl() != null && !checkUpdateRspData.getUrl().isEmpty()) {
                    String downloadUrl = checkUpdateRspData.getUrl().get(0);
                    String md5 = checkUpdateRspData.getMd5();
                    boolean forceUpdate = checkUpdateRspData.isForce();
                    String version = checkUpdateRspData.getVersion();
                    String desc = checkUpdateRspData.getFeature();
                    // Skipped during the automatic first check; the new-version badge below is
                    // shown either way.
                    if(!updateChecking) {
                        showUpdateDialog2(downloadUrl, md5, forceUpdate, version, desc);
                    }
                    showNewVersion();
                } else {
                    showLatestVersion();
                }
            } else {
                showLatestVersion();
            }
        } else {
            showLatestVersion();
        }
    }

    private void showUpdateDialog2(final String url, final String md5, boolean isForce, String versionName, String desc) {
        // Only one dialog at a time: while updateDialog is non-null, further calls do nothing
        // until a button handler clears it.
        if (updateDialog == null) {
            String updateTitle = getString(R.string.update_app_title);
            StringBuilder updateContent = new StringBuilder();
            String cancelStr = getString(R.string.update_later);
            String confirmStr = getString(R.string.update_now);
            if (isForce) {
                MLog.logd(TAG, "showUpdateDialog()-->app force update");
                // A forced update passes a null cancel label, so setCancel gets no text for that
                // button.
                cancelStr = null;
                if (TextUtils.isEmpty(desc)) {
                    updateContent.append(getString(R.string.update_app_force));
                } else {
                    updateContent.append(desc);
                }
            } else {
                MLog.logd(TAG, "showUpdateDialog()-->app unForce update");
                if (TextUtils.isEmpty(desc)) {
                    updateContent.append(getString(R.string.update_app, versionName));
                } else {
                    updateContent.append(desc);
                }
            }
            if (TextUtils.isEmpty(cancelStr)) {
                // Runs only for forced updates, since cancelStr is null only in that branch; it
                // resets the stored 'key_last_check_update' value to 0.
                SharedPreferencesUtil.setLongValue("key_last_check_update", 0l);
            }
            updateDialog = new CustomDialog(this);
            updateDialog.setMessageGravity(Gravity.LEFT);
            updateDialog.setCannotClose(true);
            updateDialog.setMessage(updateContent);
            updateDialog.setTitle(updateTitle);
            updateDialog.setCancel(cancelStr,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MLog.logd(TAG, "click update dialog cancel button");
                            updateDialog.dismiss();
                            // Nulling the field lets the next result or tap build a fresh dialog.
                            updateDialog = null;
                        }
                    });
            updateDialog.setConfirm(confirmStr,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MLog.logd(TAG, "click update dialog confirm button");
                            // The download starts before the dialog is dismissed; url and md5 are
                            // the final parameters captured by this handler.
                            startDownload(url, md5);
                            updateDialog.dismiss();
                            updateDialog = null;
                        }
                    });

            updateDialog.show();
        }
    }

    private void startDownload(String url, String md5) {
        startDownloadService(url, md5);
    }

    private void startDownloadService(String url, String md5) {
        Intent it = new Intent(AboutMeActivity.this, UpdateDownloadService.class);
        // The service receives the URL under 'EXTRA_APP_DOWNLOAD_URL' and the checksum under
        // 'extra_md5'; the service must read the same keys.
        it.putExtra("EXTRA_APP_DOWNLOAD_URL", url);
        it.putExtra("extra_md5", md5);
        startService(it);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.butn_left:
                // The title bar's left button closes the screen.
                finish();
                break;
            case R.id.rl_version:
                onUpdateRowClicked();
                break;
            default:
                break;
        }
    }
}
