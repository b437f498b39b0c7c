/*
 * Feedback screen. A click on the submit text reads the content and contact fields, refuses empty
 * content with a toast, and passes both trimmed strings to the suggest presenter. The presenter is
 * created and attached in attachPresenter and dropped in detachPresenter. The view callbacks toast
 * the outcome, and only success also closes the screen.
 */
package com.minonix.puddingplus.setting.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.setting.presenter.SuggestPresenter;
import com.minonix.puddingplus.setting.presenter.SuggestPresenterImpl;
import com.minonix.puddingplus.setting.ui.view.SuggestView;
import com.minonix.appcommon.network.ErrorCodeData;

/**
 * 意见反馈: the user writes feedback and an optional contact, and sends them.
 */
public class OpinionActivity extends PlusBaseActivity implements SuggestView, View.OnClickListener {

    private SuggestPresenter presenter;
    private EditText mEtContent;
    private EditText mEtContact;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, OpinionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.title_opinion);
        mEtContent = (EditText) findViewById(R.id.et_opinion_content);
        mEtContact = (EditText) findViewById(R.id.et_opinion_contact);
        // Only the submit view gets this listener, so onClick does not check which view was
        // clicked.
        findViewById(R.id.tv_opinion_submit).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_opinion;
    }

    @Override
    protected void attachPresenter() {
        presenter = new SuggestPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed so that content made only of spaces counts as empty: "   " becomes
        // "" and is refused.
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toaster.show(R.string.opinion_content_empty);
            return;
        }
        // The contact may be empty; it is sent trimmed either way.
        presenter.addSuggestInfo(content, mEtContact.getText().toString().trim());
    }

    @Override
    public void addSuggestSuccess() {
        Toaster.show(R.string.opinion_send_success);
        // The screen closes only on success, so after a failure the typed text stays and can be
        // sent again.
        finish();
    }

    @Override
    public void addSuggestError(ApiException e) {
        // A null exception, like any code other than NET_BAD_CODE, gets the generic failure toast.
        if (e != null && ErrorCodeData.NET_BAD_CODE == e.getErrorCode()) {
            Toaster.show(R.string.network_disable);
        } else {
            Toaster.show(R.string.opinion_send_failed);
        }
    }
}
