/*
 * Shows the robot's questions and answers in pages of PAGE_COUNT rows, using start as the offset
 * of the next page. reload resets start to 0 and re-enables loading more; responseListSuccess
 * clears the adapter on the first page and appends on later ones. Saves in QueAndAnsActivity and
 * confirmed deletes both end in reload, so after a change the list is rebuilt from the first page.
 * Every list callback stops both the pull and the load-more spinners.
 */
package com.minonix.puddingplus.neartts.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.ResponseListData;
import com.minonix.puddingplus.common.view.RefreshLayout;
import com.minonix.puddingplus.neartts.presenter.QueAndAnswerPresenter;
import com.minonix.puddingplus.neartts.presenter.QueAndAnswerPresenterImpl;
import com.minonix.puddingplus.neartts.ui.adapter.QueAndAnswerAdapter;
import com.minonix.puddingplus.neartts.ui.view.QueAndAnswerActivityView;

import java.util.Collections;
import java.util.List;

/**
 * The robot's own questions and answers: pull to reload, scroll to the end for the next page, tap
 * a row to edit it, long-press to delete it, and the add button for a new one.
 */
public class QueAndAnswerListActivity extends PlusBaseActivity implements QueAndAnswerActivityView {

    /**
     * Rows requested per page, also the size a page must reach for loading more to stay enabled.
     */
    private static final int PAGE_COUNT = 20;
    /**
     * Shared by the add and edit launches, so a save from either reloads the list.
     */
    private static final int REQUEST_CODE_EDIT = 102;

    private QueAndAnswerPresenter presenter;
    private QueAndAnswerAdapter adapter;
    private RefreshLayout swipe;
    private TextView emptyView;
    /**
     * Number of rows loaded since the last reload, which is also the offset of the next page
     * request.
     */
    private int start;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, QueAndAnswerListActivity.class));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_que_and_answer_list;
    }

    @Override
    protected void attachPresenter() {
        presenter = new QueAndAnswerPresenterImpl(this);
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
        setActionBarTitle(R.string.title_activity_que_and_answer);
        swipe = (RefreshLayout) findViewById(R.id.swipe);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        ListView list = (ListView) findViewById(R.id.list);
        adapter = new QueAndAnswerAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passing the tapped row opens QueAndAnsActivity in edit mode for it.
                QueAndAnsActivity.launch(QueAndAnswerListActivity.this, REQUEST_CODE_EDIT,
                        adapter.getItem(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(adapter.getItem(position));
                // Returning true consumes the long press, so the normal item click does not also
                // open the editor.
                return true;
            }
        });
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueAndAnsActivity.launch(QueAndAnswerListActivity.this, REQUEST_CODE_EDIT, null);
            }
        });
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        swipe.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Asks for the next page at the current offset; RefreshLayout only offers this
                // while setCanLoad is true.
                presenter.responseList(start, PAGE_COUNT);
            }
        });
        // Shows the pull spinner for the first load, which onCreate starts itself.
        swipe.setRefreshing(true);
        reload();
    }

    private void reload() {
        // Resetting start to 0 makes responseListSuccess treat the reply as the first page and
        // clear the old rows. Loading is re-enabled because the end of the list may have moved.
        start = 0;
        swipe.setCanLoad(true);
        presenter.responseList(start, PAGE_COUNT);
    }

    private void stopRefreshing() {
        swipe.setRefreshing(false);
        swipe.setLoading(false);
    }

    private void confirmDelete(final ResponseListData data) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.que_and_answer_delete_confirm, data.getQuestion()))
                .setNegativeButton(R.string.butn_cancel, null)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading("");
                        // Only this row's id is sent, as a one-element list; the loading state is
                        // hidden by both delete callbacks.
                        presenter.responseDel(Collections.singletonList(data.getId()));
                    }
                })
                .show();
    }

    private void showErrorToast(ApiException error, int defaultRes) {
        String msg = error != null ? ErrorCodeData.getErrorMsg(error.getErrorCode()) : null;
        Toaster.show(TextUtils.isEmpty(msg) ? getString(defaultRes) : msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a save from QueAndAnsActivity returns RESULT_OK; leaving the editor without saving
        // returns no OK result, so the list is not reloaded.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK) {
            reload();
        }
    }

    @Override
    public void responseListSuccess(List<ResponseListData> datas) {
        stopRefreshing();
        // Example: a first page of 20 rows clears the list, sets start to 20 and keeps loading on.
        // A second page of 7 rows appends them, makes start 27 and turns loading off.
        if (start == 0) {
            adapter.clear();
        }
        adapter.addAll(datas);
        start += datas.size();
        // Only a full page keeps loading on. When the last full page ends exactly at the end of
        // the data, the next load gets responseListEmpty and shows the loaded_all toast.
        swipe.setCanLoad(datas.size() >= PAGE_COUNT);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void responseListEmpty() {
        stopRefreshing();
        swipe.setCanLoad(false);
        // On the first page, an empty reply clears the list and shows the empty text; on a later
        // page, the rows stay and only the toast appears.
        if (start == 0) {
            adapter.clear();
            emptyView.setVisibility(View.VISIBLE);
        } else {
            Toaster.show(R.string.loaded_all);
        }
    }

    @Override
    public void responseListError(ApiException error) {
        // start and the rows are kept, so the next load asks for the same offset again.
        stopRefreshing();
        showErrorToast(error, R.string.loading_failed);
    }

    @Override
    public void responseDelSuccess() {
        // After a delete the whole list is fetched again from offset 0 rather than removing the
        // row in place.
        hideLoading();
        reload();
    }

    @Override
    public void responseDelError(ApiException error) {
        hideLoading();
        showErrorToast(error, R.string.que_and_answer_delete_failed);
    }
}
