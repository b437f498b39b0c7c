/*
 * Lets the user invite a phone number to the current robot. onClick reads and normalises the two
 * fields and hands them to the presenter together with AccountUtil's current robot id. The
 * presenter reports back through inviteUserSuccess or inviteUserError. The presenter is created in
 * attachPresenter and cleared in detachPresenter, so onClick relies on it being attached while the
 * screen is live.
 */
package com.minonix.puddingplus.member.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.Registed;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.member.presenter.InviteUserPresenter;
import com.minonix.puddingplus.member.presenter.InviteUserPresenterImpl;
import com.minonix.puddingplus.member.ui.view.InviteUserView;

/**
 * 邀请成员: invites a phone number (with its dialling code) to the current robot.
 */
public class InviteUserActivity extends PlusBaseActivity implements InviteUserView, View.OnClickListener {

    private InviteUserPresenter presenter;
    private EditText mEtPcode;
    private EditText mEtPhone;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, InviteUserActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.title_invite_user);
        mEtPcode = (EditText) findViewById(R.id.et_pcode);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        findViewById(R.id.tv_invite_send).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_invite_user;
    }

    @Override
    protected void attachPresenter() {
        presenter = new InviteUserPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onClick(View v) {
        String phone = mEtPhone.getText().toString().trim();
        String pcode = mEtPcode.getText().toString().trim();
        // The phone is checked first, so an empty phone stops the invite even when a dialling code
        // was typed.
        if (TextUtils.isEmpty(phone)) {
            Toaster.show(R.string.member_phone_empty);
            return;
        }
        // An empty code defaults to "+86", and a code typed without its plus gets one. For
        // example, "852" becomes "+852", and "+44" is kept as is.
        if (TextUtils.isEmpty(pcode)) {
            pcode = "+86";
        } else if (!pcode.startsWith("+")) {
            pcode = "+" + pcode;
        }
        presenter.inviteUser(phone, AccountUtil.getCurrentMasterId(), pcode);
    }

    @Override
    public void inviteUserSuccess(Registed registed, String phone) {
        // The toast names the invited number, and finish then returns to whichever screen launched
        // this one.
        Toaster.show(getString(R.string.member_invite_success, phone));
        finish();
    }

    @Override
    public void inviteUserError(ApiException apiE) {
        // A null exception, or an error code that ErrorCodeData has no text for, falls back to the
        // generic failure string.
        String msg = apiE == null ? null : ErrorCodeData.getErrorMsg(apiE.getErrorCode());
        if (TextUtils.isEmpty(msg)) {
            Toaster.show(R.string.member_invite_failed);
        } else {
            Toaster.show(msg);
        }
    }
}
