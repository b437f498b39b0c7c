/*
 * Edits or adds one question with its answer and reports success back through the activity result.
 * launch puts the row to edit, or null, under KEY_DATA; onCreate reads it back, and a non-null row
 * switches the screen to edit mode and fills both fields. save checks both fields, shows the
 * loading state and passes the edit flag and id to the presenter. Each of the two callbacks hides
 * the loading state: success sets RESULT_OK and finishes, while an error leaves the screen open
 * with a toast.
 */
package com.minonix.puddingplus.neartts.ui.activity;

import android.app.Activity;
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
import com.minonix.puddingplus.bean.ResponseListData;
import com.minonix.puddingplus.neartts.presenter.QueAddPresenter;
import com.minonix.puddingplus.neartts.presenter.QueAddPresenterImpl;
import com.minonix.puddingplus.neartts.ui.view.QueAndAnsActivityView;

/**
 * Adds a question with the answer the robot gives, or edits one (KEY_DATA holds it). A save
 * returns RESULT_OK.
 */
public class QueAndAnsActivity extends PlusBaseActivity implements QueAndAnsActivityView {

    public static final String KEY_DATA = "KEY_DATA";

    private QueAddPresenter presenter;
    private EditText questionInput;
    private EditText answerInput;
    private ResponseListData editData;

    /**
     * @param data the question to edit, or null to add one
     */
    public static void launch(Activity activity, int requestCode, ResponseListData data) {
        Intent intent = new Intent(activity, QueAndAnsActivity.class);
        // A null data still goes in as the extra, and getSerializableExtra then returns null,
        // which onCreate reads as add mode.
        intent.putExtra(KEY_DATA, data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_que_and_ans;
    }

    @Override
    protected void attachPresenter() {
        presenter = new QueAddPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // editData stays null when adding and holds the row's question, answer and id when
        // editing.
        editData = (ResponseListData) getIntent().getSerializableExtra(KEY_DATA);
        questionInput = (EditText) findViewById(R.id.et_question);
        answerInput = (EditText) findViewById(R.id.et_answer);
        if (editData != null) {
            setActionBarTitle(R.string.title_activity_que_and_ans_edit);
            questionInput.setText(editData.getQuestion());
            answerInput.setText(editData.getResponse());
        } else {
            setActionBarTitle(R.string.title_activity_que_and_ans_add);
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Both fields are trimmed, so a field of only spaces counts as empty, and the trimmed text
        // is what gets saved.
        String question = questionInput.getText().toString().trim();
        String answer = answerInput.getText().toString().trim();
        if (TextUtils.isEmpty(question) || TextUtils.isEmpty(answer)) {
            Toaster.show(R.string.content_can_not_null);
            return;
        }
        showLoading("");
        // When editing, the flag is true and the row's id is sent; when adding, the flag is false
        // and the id is 0.
        presenter.responseSave(question, answer, editData != null,
                editData != null ? editData.getId() : 0);
    }

    @Override
    public void responseSaveSuccess() {
        hideLoading();
        Toaster.show(R.string.que_and_answer_save_success);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void responseSaveError(ApiException error) {
        hideLoading();
        // A null error, or a code with no mapped message, falls back to the generic save-failed
        // text.
        String msg = error != null ? ErrorCodeData.getErrorMsg(error.getErrorCode()) : null;
        Toaster.show(TextUtils.isEmpty(msg) ? getString(R.string.que_and_answer_save_failed) : msg);
    }
}
