/*
 * Second password-reset screen: it receives phone and country code from the previous step, shows
 * where the code went and starts the resend countdown at once. The confirm button checks the code
 * and new password and asks the presenter to reset. The resend button asks for a new code and
 * restarts the countdown on success. A successful reset returns to the login screen, and the
 * countdown is cancelled when the screen is destroyed.
 */
package com.minonix.puddingplus.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.account.presenter.ForgetPwdCodeActivityPresenter;
import com.minonix.puddingplus.account.presenter.ForgetPwdCodeActivityPresenterImpl;
import com.minonix.puddingplus.account.ui.other.AccountUiUtil;
import com.minonix.puddingplus.account.ui.view.ForgetPwdCodeActivityView;
import com.minonix.puddingplus.base.PlusBaseActivity;

/**
 * 忘记密码第二步: the code sent to the phone and a new password reset the account's password.
 */
public class ForgetPwdCodeActivity extends PlusBaseActivity implements ForgetPwdCodeActivityView, View.OnClickListener {

    private ForgetPwdCodeActivityPresenter presenter;
    private String phone;
    private String pcode;
    private EditText etVcode;
    private EditText etNewPwd;
    private TextView btnResend;
    private CountDownTimer codeTimer;

    public static void launch(Context context, String phone, String pcode) {
        Intent intent = new Intent(context, ForgetPwdCodeActivity.class);
        // These extra keys must match the ones read in onCreate; if they differ, phone and pcode
        // arrive null.
        intent.putExtra("EXTRA_PHONE", phone);
        intent.putExtra("EXTRA_PCODE", pcode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.title_forget_pwd);
        phone = getIntent().getStringExtra("EXTRA_PHONE");
        pcode = getIntent().getStringExtra("EXTRA_PCODE");
        ((TextView) findViewById(R.id.tv_phone)).setText(getString(R.string.vcode_sent_to, pcode, phone));
        etVcode = (EditText) findViewById(R.id.et_vcode);
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        btnResend = (TextView) findViewById(R.id.btn_send_vcode);
        btnResend.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        // Started right away because, when opened from ForgetPwdPhoneActivity, a code has already
        // been sent.
        codeTimer = AccountUiUtil.startCodeCountDown(btnResend);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_forget_pwd_code;
    }

    @Override
    protected void attachPresenter() {
        presenter = new ForgetPwdCodeActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onClick(View v) {
        // Resend uses the phone and pcode from the intent, not any field input, and returns before
        // the form checks.
        if (v.getId() == R.id.btn_send_vcode) {
            presenter.sendValidCode(phone, pcode);
            return;
        }
        String vcode = etVcode.getText().toString().trim();
        // The code is trimmed but the password is not, so leading or trailing spaces stay part of
        // the new password; the code is checked first.
        String newPwd = etNewPwd.getText().toString();
        if (TextUtils.isEmpty(vcode)) {
            Toaster.show(R.string.vcode_can_not_null);
        } else if (TextUtils.isEmpty(newPwd)) {
            Toaster.show(R.string.pwd_can_not_null);
        } else {
            presenter.resetPwd(phone, vcode, newPwd, pcode);
        }
    }

    @Override
    public void resetPwdSuccess() {
        Toaster.show(R.string.reset_pwd_success);
        // back to the login screen below, closing the reset steps above it
        Intent intent = new Intent(this, LoginActivity.class);
        // SINGLE_TOP together with CLEAR_TOP lets an existing login screen receive the intent
        // through onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void resetPwdError(ApiException e) {
        AccountUiUtil.showError(e, R.string.reset_pwd_failed);
    }

    @Override
    public void sendVCodeSuccess() {
        Toaster.show(R.string.vcode_sent);
        // Each successful resend stores a fresh timer from AccountUiUtil, and onDestroy cancels
        // whichever one is current.
        codeTimer = AccountUiUtil.startCodeCountDown(btnResend);
    }

    @Override
    public void sendVCodeError(ApiException e) {
        AccountUiUtil.showError(e, R.string.vcode_send_failed);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so its ticks stop reaching btnResend once the screen is
        // gone; null only if onCreate never reached the timer.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }
}
