/*
 * Lets a new user register. onCreate wires both buttons to onClick and may prefill the phone from
 * the launch extra. onClick checks the fields and hands them to the presenter, which answers
 * through the RegisterActivityView callbacks below. Sending a code and registering both need a
 * non-empty trimmed phone and the country code from the spinner. A successful send locks the send
 * button for 60 seconds through AccountUiUtil, and this activity keeps that timer so onDestroy can
 * cancel it. A successful registration replaces this screen with ChooseRoleActivity.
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
import com.minonix.puddingplus.account.presenter.RegisterActivityPresenter;
import com.minonix.puddingplus.account.presenter.RegisterActivityPresenterImpl;
import com.minonix.puddingplus.account.ui.other.AccountUiUtil;
import com.minonix.puddingplus.account.ui.view.RegisterActivityView;
import com.minonix.puddingplus.base.PlusBaseActivity;

/**
 * 注册页面: phone, verification code and password; a new account goes on to choose its role.
 */
public class RegisterInputVCodeActivity extends PlusBaseActivity implements RegisterActivityView, View.OnClickListener {

    /**
     * Set in attachPresenter and cleared to null in detachPresenter, so calls through it are valid
     * only between the two.
     */
    private RegisterActivityPresenter presenter;
    private Spinner spPcode;
    private EditText etPhone;
    private EditText etVcode;
    private EditText etPwd;
    private TextView btnSendVcode;
    /**
     * The running resend countdown, or null before the first successful send; kept only so
     * onDestroy can cancel it.
     */
    private CountDownTimer codeTimer;

    /**
     * phone, when not null, fills the phone field.
     */
    public static void launch(Context context, String phone) {
        Intent intent = new Intent(context, RegisterInputVCodeActivity.class);
        // The key must match the one onCreate reads. A null phone is stored as a null extra, which
        // onCreate skips because TextUtils.isEmpty treats null as empty.
        intent.putExtra("EXTRA_PHONE", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.register);
        spPcode = (Spinner) findViewById(R.id.sp_pcode);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etVcode = (EditText) findViewById(R.id.et_vcode);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        btnSendVcode = (TextView) findViewById(R.id.btn_send_vcode);
        btnSendVcode.setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        String phone = getIntent().getStringExtra("EXTRA_PHONE");
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_register_input_vcode;
    }

    @Override
    protected void attachPresenter() {
        presenter = new RegisterActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onClick(View v) {
        // The phone is checked before looking at which view was clicked, so an empty phone blocks
        // both sending a code and registering, with the same toast.
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toaster.show(R.string.phone_can_not_null);
            return;
        }
        // Falls back to "+86" when the spinner has nothing selected.
        String pcode = AccountUiUtil.getPcode(spPcode);
        switch (v.getId()) {
            case R.id.btn_send_vcode:
                presenter.sendValidCode(phone, pcode);
                break;
            case R.id.btn_register:
                String vcode = etVcode.getText().toString().trim();
                // Unlike the phone and the code, the password is not trimmed, so leading or
                // trailing spaces are part of it and only a truly empty field is rejected.
                String pwd = etPwd.getText().toString();
                // The code is checked before the password, so only one toast shows at a time.
                if (TextUtils.isEmpty(vcode)) {
                    Toaster.show(R.string.vcode_can_not_null);
                } else if (TextUtils.isEmpty(pwd)) {
                    Toaster.show(R.string.pwd_can_not_null);
                } else {
                    presenter.register(phone, pwd, vcode, pcode);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showRegisterSuccessActivity() {
        ChooseRoleActivity.launch(this);
        // finish removes the registration screen, so Back from role choice does not return here.
        finish();
    }

    @Override
    public void registerError(ApiException e) {
        AccountUiUtil.showError(e, R.string.register_failed);
    }

    @Override
    public void sendVCodeSuccess() {
        Toaster.show(R.string.vcode_sent);
        // The returned timer replaces any earlier reference; the button stays disabled until it
        // finishes.
        codeTimer = AccountUiUtil.startCodeCountDown(btnSendVcode);
    }

    @Override
    public void sendVCodeError(ApiException e) {
        AccountUiUtil.showError(e, R.string.vcode_send_failed);
    }

    @Override
    protected void onDestroy() {
        // Without this cancel the timer would keep ticking after the activity is gone and go on
        // writing to its button.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }
}
