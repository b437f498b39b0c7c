/*
 * Role-picking screen: tapping one of four preset role labels, or confirming a typed role, sends
 * that text to the presenter's uploadRole. The presenter answers through uploadRoleSuccess, which
 * opens UploadHeadActivity and closes this screen, or through uploadRoleError, which shows the
 * error. attachPresenter creates and attaches the presenter, and detachPresenter detaches and
 * drops it.
 */
package com.minonix.puddingplus.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.account.presenter.ChooseRoleActivityPresenter;
import com.minonix.puddingplus.account.presenter.ChooseRoleActivityPresenterImpl;
import com.minonix.puddingplus.account.ui.other.AccountUiUtil;
import com.minonix.puddingplus.account.ui.view.ChooseRoleActivityView;
import com.minonix.puddingplus.base.PlusBaseActivity;

/**
 * 选择角色: after registration the user picks a family role (or types one); it becomes the
 * user's name.
 */
public class ChooseRoleActivity extends PlusBaseActivity implements ChooseRoleActivityView, View.OnClickListener {

    /**
     * The four preset views whose own label text is sent as the role; each gets this activity as
     * its click listener.
     */
    private static final int[] ROLE_IDS = {R.id.tv_role_dad, R.id.tv_role_mom, R.id.tv_role_grandpa,
            R.id.tv_role_grandma};

    private ChooseRoleActivityPresenter presenter;
    private EditText etRole;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ChooseRoleActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.title_choose_role);
        etRole = (EditText) findViewById(R.id.et_role);
        for (int id : ROLE_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_choose_role;
    }

    @Override
    protected void attachPresenter() {
        presenter = new ChooseRoleActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button and the ROLE_IDS views use this listener, so any other view here
        // is a preset TextView and the cast holds; typed text is trimmed, while preset labels are
        // taken as they are.
        String role = v.getId() == R.id.btn_confirm ? etRole.getText().toString().trim()
                : ((TextView) v).getText().toString();
        if (TextUtils.isEmpty(role)) {
            Toaster.show(R.string.name_can_not_null);
        } else {
            presenter.uploadRole(role);
        }
    }

    @Override
    public void uploadRoleSuccess(String role) {
        UploadHeadActivity.launch(this);
        // Finishing keeps back navigation from returning to role choice once the role is saved.
        finish();
    }

    @Override
    public void uploadRoleError(ApiException e) {
        AccountUiUtil.showError(e, R.string.update_failed);
    }
}
