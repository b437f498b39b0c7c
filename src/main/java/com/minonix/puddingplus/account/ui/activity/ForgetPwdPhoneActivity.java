/*
 * First password-reset screen: the phone, possibly prefilled by the launching screen, and the
 * country code picked in the spinner go to the presenter's sendValidCode. On sendVCodeSuccess it
 * opens ForgetPwdCodeActivity with phone and code and closes itself. On sendVCodeError it shows
 * the failure.
 */
package com.minonix.puddingplus.account.ui.activity;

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
import com.minonix.puddingplus.account.presenter.ForgetPwdPhoneActivityPresenter;
import com.minonix.puddingplus.account.presenter.ForgetPwdPhoneActivityPresenterImpl;
import com.minonix.puddingplus.account.ui.other.AccountUiUtil;
import com.minonix.puddingplus.account.ui.view.ForgetPwdPhoneActivityView;
import com.minonix.puddingplus.base.PlusBaseActivity;

/**
 * 忘记密码第一步: the phone number gets a verification code, then the code step opens.
 */
public class ForgetPwdPhoneActivity extends PlusBaseActivity implements ForgetPwdPhoneActivityView, View.OnClickListener {

    private ForgetPwdPhoneActivityPresenter presenter;
    private Spinner spPcode;
    private EditText etPhone;

    public static void launch(Context context, String phone) {
        Intent intent = new Intent(context, ForgetPwdPhoneActivity.class);
        intent.putExtra("EXTRA_PHONE", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.title_forget_pwd);
        spPcode = (Spinner) findViewById(R.id.sp_pcode);
        etPhone = (EditText) findViewById(R.id.et_phone);
        // Prefills from the launching screen; a missing extra gives null, which leaves the field
        // empty.
        etPhone.setText(getIntent().getStringExtra("EXTRA_PHONE"));
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_forget_pwd_phone;
    }

    @Override
    protected void attachPresenter() {
        presenter = new ForgetPwdPhoneActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onClick(View v) {
        // Only btn_next has this listener, so every click here is a request to send the code; only
        // an empty phone is refused.
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toaster.show(R.string.phone_can_not_null);
        } else {
            presenter.sendValidCode(phone, AccountUiUtil.getPcode(spPcode));
        }
    }

    @Override
    public void sendVCodeSuccess() {
        Toaster.show(R.string.vcode_sent);
        // Phone and country code are read from the widgets again when the reply arrives, so the
        // code step gets what they hold at that moment.
        ForgetPwdCodeActivity.launch(this, etPhone.getText().toString().trim(),
                AccountUiUtil.getPcode(spPcode));
        // Closing this step means back from the code screen skips it.
        finish();
    }

    @Override
    public void sendVCodeError(ApiException e) {
        AccountUiUtil.showError(e, R.string.vcode_send_failed);
    }
}
