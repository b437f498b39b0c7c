/*
 * Login screen: after empty checks, the phone, password and the spinner's country code go to the
 * presenter's login. The presenter answers through one of three callbacks. showHomePageActivity
 * and showPreAddPuddingActivity each open their screen and finish this one, and showLoginError
 * shows the failure. The register and forgot-password links pass on whatever phone is typed.
 */
package com.minonix.puddingplus.account.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.account.presenter.LoginActivityPresenter;
import com.minonix.puddingplus.account.presenter.LoginActivityPresenterImpl;
import com.minonix.puddingplus.account.ui.other.AccountUiUtil;
import com.minonix.puddingplus.account.ui.view.LoginActivityView;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bind.ui.activity.PreAddPuddingActivity;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;

/**
 * 登录页面: phone, password and country code; links to registration and the password reset.
 */
public class LoginActivity extends PlusBaseActivity implements LoginActivityView, View.OnClickListener {

    private LoginActivityPresenter presenter;
    private Spinner spPcode;
    private EditText etPhone;
    private EditText etPwd;

    /**
     * Plain start that keeps the current task and its back stack.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * With clearTask the login screen becomes the only screen of a new task (after a logout).
     */
    public static void launch(Activity activity, boolean clearTask) {
        Intent intent = new Intent(activity, LoginActivity.class);
        if (clearTask) {
            // NEW_TASK with CLEAR_TASK finishes every activity of the task before the login screen
            // starts, so back cannot reach screens of the previous session.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.login);
        spPcode = (Spinner) findViewById(R.id.sp_pcode);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_login;
    }

    @Override
    protected void attachPresenter() {
        presenter = new LoginActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch so the register and reset links can prefill it too; it may
        // be empty, and those links pass it on unchecked.
        String phone = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_login:
                // Not trimmed, so spaces count as part of the password; the phone is checked
                // before the password.
                String pwd = etPwd.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toaster.show(R.string.phone_can_not_null);
                } else if (TextUtils.isEmpty(pwd)) {
                    Toaster.show(R.string.pwd_can_not_null);
                } else {
                    // The country code is taken from the spinner through AccountUiUtil at the
                    // moment of the tap.
                    presenter.login(phone, pwd, AccountUiUtil.getPcode(spPcode));
                }
                break;
            case R.id.tv_register:
                RegisterInputVCodeActivity.launch(this, phone);
                break;
            case R.id.tv_forget_pwd:
                ForgetPwdPhoneActivity.launch(this, phone);
                break;
            default:
                break;
        }
    }

    @Override
    public void showHomePageActivity() {
        HomePageActivity.launch(this);
        // Finishing after either success path removes login from the back stack, so back from the
        // next screen does not return here.
        finish();
    }

    @Override
    public void showLoginError(ApiException e, String account) {
        AccountUiUtil.showError(e, R.string.login_failed);
    }

    @Override
    public void showPreAddPuddingActivity() {
        PreAddPuddingActivity.launch(this);
        finish();
    }
}
