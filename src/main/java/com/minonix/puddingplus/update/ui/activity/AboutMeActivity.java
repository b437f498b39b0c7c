/*
 * Shows the installed version and asks UpdateAppPresenter for newer releases, then shows the
 * answer in the version row and can offer a download dialog. The presenter reports back through
 * onCheckAppSuccess or onCheckAppError, and a successful result list is cached in appUpdateList so
 * later taps can reuse it. The isChecking flag is set in initView and cleared once an answer
 * arrives; it keeps the startup check from opening the dialog, so the dialog appears only after a
 * tap on the row. Confirming the dialog starts UpdateDownloadService with the first url and the
 * md5 of the first entry.
 */
package com.minonix.puddingplus.update.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.AppConfig;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.CheckUpdateRspData;
import com.minonix.puddingplus.common.SharedPreferencesUtil;
import com.minonix.puddingplus.common.dialog.CustomDialog;
import com.minonix.puddingplus.update.presenter.UpdateAppPresenter;
import com.minonix.puddingplus.update.presenter.UpdateAppPresenterImpl;
import com.minonix.puddingplus.update.ui.service.UpdateDownloadService;
import com.minonix.puddingplus.update.ui.view.UpdateAppView;

import java.util.List;

/**
 * about me
 * Shows the app version and lets the user check for an app update.
 */
public class AboutMeActivity extends PlusBaseActivity implements UpdateAppView {
    public static final String TAG = AboutMeActivity.class.getSimpleName();

    @Bind(R.id.tv_version)
    TextView mTvVersion;
    @Bind(R.id.ll_version)
    LinearLayout llVersion;
    @Bind(R.id.im_version_new)
    ImageView mImNew;
    @Bind(R.id.tv_version_new)
    TextView mTvNewVersion;
    @Bind(R.id.rl_version)
    RelativeLayout rlVersion;

    /**
     * Created in attachPresenter and set to null in detachPresenter; checkVersion dereferences it,
     * so checks must run while it is attached.
     */
    private UpdateAppPresenter presenter;

    /**
     * Non-null only while the update dialog is open; showUpdateDialog2 builds a dialog only when
     * this is null, so a tap while the dialog is up does not open a second one.
     */
    private CustomDialog updateDialog;

    /**
     * 网络获取更新信息
     */
    List<CheckUpdateRspData> appUpdateList;
    /**
     * True from initView until the first check answers; while it is true, showUpdateInfo updates
     * the row but skips the dialog.
     */
    private boolean isChecking;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AboutMeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_about_me;
    }

    @Override
    protected void attachPresenter() {
        presenter = new UpdateAppPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    private void initView() {
        setActionBarTitle(getString(R.string.about));
        isChecking = true;
        // Prefixes the configured version name with a v, e.g. 1.2.0 is shown as v1.2.0.
        mTvVersion.setText("v" + AppConfig.CLIENT_VERSION_NAME);
        checkVersion();
    }

    private void checkVersion() {
        presenter.checkAppVersion();
    }

    private void showLatestVersion() {
        mImNew.setVisibility(View.GONE);
        mTvNewVersion.setText(getString(R.string.version_is_last_new));
    }

    private void showNewVersion() {
        mImNew.setVisibility(View.VISIBLE);
        mTvNewVersion.setText(getString(R.string.version_new_can_use));
    }

    @OnClick(2131689959)
    public void onViewClick(View view) {
        // Only the version row is handled; any other id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.rl_version:
                handleVersionClick();
                break;
            default:
                break;
        }
    }

    /**
     * handle the click of the version row
     */
    private void handleVersionClick() {
        // A list stored by an earlier successful check is shown again without a new request; while
        // nothing has been stored, a fresh check is started instead.
        if (appUpdateList != null) {
            showUpdateInfo(appUpdateList);
        } else {
            checkVersion();
        }
    }

    private void showUpdateInfo(List<CheckUpdateRspData> list) {
        // A null or empty list, or a first entry with no urls, all count as already being on the
        // latest version.
        if ((list == null) || list.isEmpty()) {
            showLatestVersion();
        } else {
            CheckUpdateRspData appUpdateData = list.get(0);
            if ((appUpdateData.getUrl() == null) || appUpdateData.getUrl().isEmpty()) {
                showLatestVersion();
            } else {
                String url = appUpdateData.getUrl().get(0);
                String md5 = appUpdateData.getMd5();
                boolean isForce = appUpdateData.isForce();
                String version = appUpdateData.getVersion();
                String feature = appUpdateData.getFeature();
                // The row switches to the new-version state in either case, but the dialog is
                // shown only once the startup check is over.
                if (!isChecking) {
                    showUpdateDialog2(url, md5, isForce, version, feature);
                }
                showNewVersion();
            }
        }
    }

    private void showUpdateDialog2(final String url, final String md5, boolean isForce,
            String version, String feature) {
        if (updateDialog == null) {
            final String title = getString(R.string.update_app_title);
            StringBuilder content = new StringBuilder();

            String cancelTxt = getString(R.string.update_later);
            String confirmTxt = getString(R.string.update_now);

            // A forced update hides the cancel button by passing null text, and prefers the
            // server's feature text over the stock forced-update message.
            if (isForce) {
                MLog.logd(TAG, "showUpdateDialog()-->app force update");
                // 当为强制更新的时候，取消按钮不显示
                cancelTxt = null;
                if (TextUtils.isEmpty(feature)) {
                    content.append(getString(R.string.update_app_force));
                } else {
                    content.append(feature);
                }
            } else {
                MLog.logd(TAG, "showUpdateDialog()-->app unForce update");
                if (TextUtils.isEmpty(feature)) {
                    // For optional updates without feature text, the version is filled into the
                    // stock message, e.g. 2.0 becomes the argument of R.string.update_app.
                    content.append(getString(R.string.update_app, version));
                } else {
                    content.append(feature);
                }
            }

            // 强制更新时，将上次检查更新的时间戳重置为0
            if (TextUtils.isEmpty(cancelTxt)) {
                SharedPreferencesUtil.setLongValue("key_last_check_update", 0L);
            }

            updateDialog = new CustomDialog(this);
            updateDialog.setMessageGravity(Gravity.LEFT);
            updateDialog.setCannotClose(true);
            updateDialog.setMessage(content);
            updateDialog.setTitle(title);
            updateDialog.setCancel(cancelTxt, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MLog.logd(TAG, "click update dialog cancel button");
                    // Clearing the field lets the next tap on the row build a new dialog.
                    updateDialog.dismiss();
                    updateDialog = null;
                }
            });
            updateDialog.setConfirm(confirmTxt, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MLog.logd(TAG, "click update dialog confirm button");
                    // Starts the download before dismissing, using the url and md5 captured when
                    // the dialog was built.
                    downloadUpdate(url, md5);
                    updateDialog.dismiss();
                    updateDialog = null;
                }
            });
            updateDialog.show();
        }
    }

    private void downloadUpdate(String url, String md5) {
        startDownloadService(url, md5);
    }

    private void startDownloadService(String url, String md5) {
        UpdateDownloadService.launch(AboutMeActivity.this, url, md5);
    }

    @Override
    public void onCheckAppSuccess(List<CheckUpdateRspData> list) {
        // The list is stored before it is shown so that later taps reuse it, and isChecking is
        // cleared only after showUpdateInfo, which keeps the startup result from opening the
        // dialog.
        appUpdateList = list;
        showUpdateInfo(list);
        isChecking = false;
    }

    @Override
    public void onCheckAppError(ApiException e) {
        // appUpdateList is left as it was, so a tap on the row retries the check; because
        // isChecking is now false, a successful retry shows the dialog straight away.
        isChecking = false;
        Toaster.show(getString(R.string.version_checked_failed));
    }

}
