/*
 * Moves the account to a new phone number in two server round trips. Pressing send first asks the
 * presenter to check the typed number, and only checkRegisterSuccess goes on to request a code. A
 * failure at either step shows the code-sending error. Confirming sends the number, code, password
 * and country code together; on success it broadcasts the new number and closes. Each callback
 * rereads the field through getPhone, so it uses whatever the field holds at that moment, not
 * necessarily the number first checked.
 */
package com.minonix.puddingplus.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.account.presenter.UpdatePhoneActivityPresenter;
import com.minonix.puddingplus.account.presenter.UpdatePhoneActivityPresenterImpl;
import com.minonix.puddingplus.account.ui.other.AccountUiUtil;
import com.minonix.puddingplus.account.ui.view.UpdatePhoneActivityView;
import com.minonix.puddingplus.base.PlusBaseActivity;

/**
 * 修改手机号: the new number must not be registered yet; it gets a code, and the code plus the
 * password move the account to it.
 */
public class UpdatePhoneActivity extends PlusBaseActivity implements UpdatePhoneActivityView, View.OnClickListener {

    private UpdatePhoneActivityPresenter presenter;
    private Spinner spPcode;
    private EditText etPhone;
    private EditText etVcode;
    private EditText etPwd;
    private TextView btnSendVcode;
    /**
     * Null until a code has been sent; kept only so onDestroy can cancel the countdown.
     */
    private CountDownTimer codeTimer;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, UpdatePhoneActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.title_update_phone);
        spPcode = (Spinner) findViewById(R.id.sp_pcode);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etVcode = (EditText) findViewById(R.id.et_vcode);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        btnSendVcode = (TextView) findViewById(R.id.btn_send_vcode);
        btnSendVcode.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_update_phone;
    }

    @Override
    protected void attachPresenter() {
        presenter = new UpdatePhoneActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    /**
     * Trimmed so that a field of only spaces counts as empty in onClick.
     */
    private String getPhone() {
        return etPhone.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Both buttons need a phone, so this check comes before telling them apart.
        if (TextUtils.isEmpty(getPhone())) {
            Toaster.show(R.string.phone_can_not_null);
            return;
        }
        // The send button does not request a code directly. The registration check runs first, and
        // its success callback sends the code.
        if (v.getId() == R.id.btn_send_vcode) {
            presenter.checkRegister(getPhone());
            return;
        }
        // Every other click reaches this point, and the confirm button is the only other view
        // wired to onClick.
        String vcode = etVcode.getText().toString().trim();
        String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(vcode)) {
            Toaster.show(R.string.vcode_can_not_null);
        } else if (TextUtils.isEmpty(pwd)) {
            Toaster.show(R.string.pwd_can_not_null);
        } else {
            // The country code is read from the spinner only now, at confirm time.
            presenter.updatePhone(getPhone(), vcode, pwd, AccountUiUtil.getPcode(spPcode));
        }
    }

    @Override
    public void checkRegisterSuccess() {
        // Reached only after the check passes. The country code is read here because checkRegister
        // is given the phone alone.
        presenter.sendValidCode(getPhone(), AccountUiUtil.getPcode(spPcode));
    }

    @Override
    public void checkRegisterError(ApiException e) {
        // A failed check uses the same fallback text as a failed send, because no code is
        // requested in that case.
        AccountUiUtil.showError(e, R.string.vcode_send_failed);
    }

    @Override
    public void sendVCodeSuccess() {
        Toaster.show(R.string.vcode_sent);
        codeTimer = AccountUiUtil.startCodeCountDown(btnSendVcode);
    }

    @Override
    public void sendVCodeError(ApiException e) {
        AccountUiUtil.showError(e, R.string.vcode_send_failed);
    }

    @Override
    public void updatePhoneSucceed() {
        Toaster.show(R.string.update_phone_success);
        // SettingUserActivity shows the new number and stores it in the login data
        Intent intent = new Intent("com.minonix.pudding.action.UserPhoneUpdated");
        // getPhone is read before finish, so the broadcast carries the trimmed number that was
        // just confirmed.
        intent.putExtra("EXTRA_PHONE", getPhone());
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void updatePhoneError(ApiException e) {
        AccountUiUtil.showError(e, R.string.update_failed);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown from updating the button of a destroyed activity.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }
}
