/*
 * Lets a signed-in user choose how to add a device: scanning a QR code through CaptureActivity, or
 * starting sound-based Wi-Fi setup. A scanned serial goes to PreCaptureActivityPresenter as a bind
 * request. On success the device is stored as the current master and the flow moves to
 * AddBabyInfoActivity. While the screen is resumed and the account has no masters, a
 * broadcast-driven task asks MasterInfoPresenter for the master list, and a non-zero count opens
 * the home page. Back and up both pass through handleExit, whose behavior depends on fromReturn
 * and the master count.
 */
package com.minonix.puddingplus.bind.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.model.data.User;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.account.ui.activity.LoginActivity;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.MasterDatailError;
import com.minonix.puddingplus.capturebind.presenter.PreCaptureActivityPresenter;
import com.minonix.puddingplus.capturebind.presenter.PreCaptureActivityPresenterImpl;
import com.minonix.puddingplus.capturebind.ui.activity.CaptureActivity;
import com.minonix.puddingplus.capturebind.ui.view.PreCaptureActivityView;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.FileUtil;
import com.minonix.puddingplus.common.IntentUtil;
import com.minonix.puddingplus.common.dialog.CustomDialog;
import com.minonix.puddingplus.home.presenter.MasterInfoPresenter;
import com.minonix.puddingplus.home.presenter.MasterInfoPresenterImpl;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;
import com.minonix.puddingplus.home.ui.view.MasterInfoView;
import com.minonix.puddingplus.polling.ExecuteListener;
import com.minonix.puddingplus.polling.MasterListQueryTask;
import com.minonix.puddingplus.polling.PollingQueryBroadCastReceiver;
import com.minonix.puddingplus.soundbind.ui.activity.PreConfigWifiActivity;
import com.minonix.puddingplus.utils.GoBackListener;

import java.util.ArrayList;

/**
 * Lets the user choose how to add a device: QR code capture or sound configuration.
 *
 */
public class PreAddPuddingActivity extends PlusBaseActivity implements PreCaptureActivityView, MasterInfoView {

    public static final String TAG = PreAddPuddingActivity.class.getSimpleName();
    /**
     * Request code that ties CaptureActivity's result back to onActivityResult.
     */
    public static final int REQUEST_CODE_SCAN_QR = 100;
    @Bind(R.id.iv_beanq)
    ImageView ivBeanq;
    @Bind(R.id.iv_puddings)
    ImageView ivPuddings;
    /**
     * Read from the launch extra; when true, the up arrow is hidden and exiting asks for
     * confirmation.
     */
    private boolean fromReturn;
    private MasterInfoPresenter masterInfoPresenter;
    private PreCaptureActivityPresenter preCapturePresenter;
    private MasterListQueryTask queryTask;
    /**
     * Counts master-list fetches in the current polling run. With maxRetry 10 and the <= check,
     * fetches happen at counts 0 through 10, so 11 in all before polling stops.
     */
    private int retryCount = 0;
    private int maxRetry = 10;

    public static void launch(Context context) {
        Intent i = new Intent(context, PreAddPuddingActivity.class);
        context.startActivity(i);
    }

    /**
     * When fromReturn is true, the flags start this screen in a fresh task and clear whatever was
     * in it, so it becomes the only activity.
     */
    public static void launch(Context context, boolean fromReturn) {
        Intent i = new Intent(context, PreAddPuddingActivity.class);
        i.putExtra("EXTRA_PREADD_ISRETURN", fromReturn);
        if (fromReturn) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromReturn = getIntent().getBooleanExtra("EXTRA_PREADD_ISRETURN", false);
        setupActionBar();
        // Routes the base activity's go-back hook through handleExit, so it shares the same exit
        // rules as onBackPressed.
        setGoBackListener(new GoBackListener() {
            @Override
            public void goBack() {
                handleExit();
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_pre_add_pudding;
    }


    @Override
    protected void attachPresenter() {
        // Presenters exist only between attachPresenter and detachPresenter, which is why the
        // polling callback checks masterInfoPresenter for null.
        masterInfoPresenter = new MasterInfoPresenterImpl(this);
        masterInfoPresenter.attachView(this);
        preCapturePresenter = new PreCaptureActivityPresenterImpl(this);
        preCapturePresenter.attachView(this);
    }


    @Override
    protected void detachPresenter() {
        masterInfoPresenter.detachView();
        masterInfoPresenter = null;
        preCapturePresenter.detachView();
        preCapturePresenter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling only runs when the account has no master; resetting retryCount gives each resume
        // a fresh budget of fetches.
        if (AccountUtil.getMasterCount() == 0) {
            //start polling master list
            retryCount = 0;
            startPolling();
        }
    }

    /**
     * Polling is unregistered on every pause, so no new fetches are scheduled while the screen is
     * hidden; onResume restarts it if it is still needed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //stop polling master list
        stopPolling();
    }


    @OnClick({R.id.iv_beanq, R.id.iv_puddings})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_beanq:
                CaptureActivity.launch4Result(this, REQUEST_CODE_SCAN_QR);
                break;
            case R.id.iv_puddings:
                PreConfigWifiActivity.launch(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with a non-empty EXTRA_RESULT serial triggers a bind request; an
        // empty serial is logged and dropped, and a cancelled scan is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SCAN_QR) {
                //get result from capture
                if (data != null) {
                    try {
                        String sn = data.getStringExtra("EXTRA_RESULT");
                        MLog.logi(TAG, "get qr info:" + sn);
                        if (TextUtils.isEmpty(sn)) {
                            MLog.loge(TAG, "from CaptureActivity get serial failed,result is null");
                        } else {
                            preCapturePresenter.qrcodeBindReq(sn);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void setupActionBar() {
        setActionBarTitle(R.string.select_facility);
        if (fromReturn) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    private void startPolling() {
        // Each tick runs execute. While retryCount is at most maxRetry, it counts up and fetches
        // the master list; past that, the task unregisters itself. A tick after the presenter is
        // detached does nothing.
        queryTask = new MasterListQueryTask(new ExecuteListener() {
            @Override
            public void execute() {
                if (masterInfoPresenter != null) {
                    if (retryCount <= maxRetry) {
                        retryCount++;
                        masterInfoPresenter.getMainCtrlListFromNet();
                    } else {
                        stopPolling();
                    }
                }
            }
        });
        PollingQueryBroadCastReceiver.registerPollingQueryTask(this, queryTask);
    }

    private void stopPolling() {
        // queryTask is null until the first startPolling, so a pause before any polling does
        // nothing.
        if (queryTask != null) {
            PollingQueryBroadCastReceiver.unRegisterPollingQueryTask(this, queryTask);
        }
    }

    private void handleExit() {
        // In a cleared task the user is asked to confirm. The exit option sits in the dialog's
        // cancel slot and clears the cached account before finishing; the not-exit option has no
        // listener.
        if (fromReturn) {
            CustomDialog dialog = new CustomDialog(this);
            dialog.setTitle(R.string.title_exit);
            dialog.setMessage(R.string.is_exit);
            dialog.setCancel(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AccountUtil.clearCache();
                    PreAddPuddingActivity.this.finish();
                }
            });
            dialog.setConfirm(R.string.not_exit, null);
            dialog.show();
        } else if (!fromReturn && AccountUtil.getMasterCount() <= 0) {
            AccountUtil.clearCache();
            FileUtil.cleanSharedPreference();
            Intent i = new Intent(this, LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }


    @Override
    public void getMasterInfoSuccess(int count) {
        // The decision uses AccountUtil's master count, not the count argument.
        if (AccountUtil.getMasterCount() > 0) {
            HomePageActivity.launch(this);
        }
    }


    @Override
    public void getMasterInfoError(ApiException e) {

    }


    @Override
    public void qrcodeBindReqSuccess(MasterDetail data) {
        // Only manager entries matter. If the manager is the signed-in user, the device becomes
        // the current master, sendReceiverSwitchMaster is fired and the flow moves to
        // AddBabyInfoActivity. A manager who is someone else gets an already-bound toast with
        // their name. A null or empty user list does nothing.
        ArrayList<User> list = data.getUsers();
        if (list != null && list.size() > 0) {
            for (User user : list) {
                if (user.isManager()) {
                    if (user.getUserId().equals(AccountUtil.getUserId())) {
                        AccountUtil.setMasterDetail(data);
                        AccountUtil.setCurrentMasterId(data.getId());
                        IntentUtil.sendReceiverSwitchMaster(data.getId());
                        AddBabyInfoActivity.startAddBabyInfoActivity(this, 0, data.getId());
                        finish();
                    } else {
                        Toaster.show(getString(R.string.msg_master_binded, user.getName()));
                    }
                }
            }

        }
    }

    @Override
    public void qrcodeBindReqError(ApiException e) {
        // A null exception gets the generic bind-failed toast.
        if (e == null) {
            Toaster.show(R.string.capture_binded_error);
            return;
        }
        // Codes -2 and -316 get their own handling. For -316 the error data is read as a
        // MasterDatailError, and a toast with its bindtel appears only when isBinded is true.
        if (e.getErrorCode() == -2) {
            Toaster.show(R.string.capture_binded_past);
        } else if (e.getErrorCode() == -316) {
            //已绑定
            MasterDatailError form = (MasterDatailError) e.getData();
            if (form != null && form.isBinded()) {
                Toaster.show(getString(R.string.msg_master_binded, form.getBindtel()));
            }
        } else {
            // Any other code is looked up in ErrorCodeData, falling back to the generic message
            // when no text is found.
            String errorMsg = ErrorCodeData.getErrorMsg(e.getErrorCode());
            if (!TextUtils.isEmpty(errorMsg)) {
                Toaster.show(errorMsg);
            } else {
                Toaster.show(R.string.capture_binded_error);
            }
        }
    }


}
