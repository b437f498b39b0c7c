/*
 * Changes the signed-in user's password. onClick checks the three fields and passes the old and
 * new password to the presenter, which answers through updatePwdSucceed or updatePwdError. Only
 * the confirm button is wired to onClick, so onClick does not look at which view was clicked.
 * Success shows a toast and closes the screen, while failure leaves the fields as typed.
 */
package com.minonix.puddingplus.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.account.presenter.UpdatePasswordActivityPresenter;
import com.minonix.puddingplus.account.presenter.UpdatePasswordActivityPresenterImpl;
import com.minonix.puddingplus.account.ui.other.AccountUiUtil;
import com.minonix.puddingplus.account.ui.view.UpdatePasswordActivityView;
import com.minonix.puddingplus.base.PlusBaseActivity;

/**
 * 修改密码: the current password and the new one typed twice.
 */
public class UpdatePasswordActivity extends PlusBaseActivity implements UpdatePasswordActivityView, View.OnClickListener {

    private UpdatePasswordActivityPresenter presenter;
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etNewPwdAgain;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, UpdatePasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.title_update_pwd);
        etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        etNewPwdAgain = (EditText) findViewById(R.id.et_new_pwd_again);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_update_password;
    }

    @Override
    protected void attachPresenter() {
        presenter = new UpdatePasswordActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onClick(View v) {
        // Passwords are compared and sent untrimmed, so spaces are significant.
        String oldPwd = etOldPwd.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        // Only the old and new fields are tested for emptiness. An empty repeat field then fails
        // the equality test below, for example new "abc" with an empty repeat shows pwd_not_same.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            Toaster.show(R.string.pwd_can_not_null);
        } else if (!newPwd.equals(etNewPwdAgain.getText().toString())) {
            Toaster.show(R.string.pwd_not_same);
        } else {
            presenter.updatePwd(oldPwd, newPwd);
        }
    }

    @Override
    public void updatePwdSucceed() {
        Toaster.show(R.string.update_pwd_success);
        finish();
    }

    @Override
    public void updatePwdError(ApiException apiException) {
        // Falls back to the generic update failure text when the error has neither a known code
        // message nor a server description.
        AccountUiUtil.showError(apiException, R.string.update_failed);
    }
}
