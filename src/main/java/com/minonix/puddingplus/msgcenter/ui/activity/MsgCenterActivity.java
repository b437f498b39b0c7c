/*
 * Shows the current robot's messages in a list, inside a container that supports both pull to
 * refresh and load more. The presenter holds the rows and MsgAdapter draws them. Each launch or
 * new intent may first switch the robot, then shows the locally stored messages and asks the
 * network for the first page. getMsgsSuccess replaces or appends the presenter's rows, while
 * getMsgsError only fills the empty view and shows a toast. The editMode flag ties together the
 * header buttons, the adapter's check boxes and the disabled swipe. Deletes go through the
 * presenter and end in deleteFinished, which rebuilds the list from the messages left.
 */
package com.minonix.puddingplus.msgcenter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.util.Toaster;
import com.minonix.pudding.model.data.MsgData;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.MsgOrderTimeRspData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.SharedPreferencesUtil;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.common.view.RefreshLayout;
import com.minonix.puddingplus.msgcenter.presenter.MsgCenterActivityPresenter;
import com.minonix.puddingplus.msgcenter.presenter.MsgCenterActivityPresenterImpl;
import com.minonix.puddingplus.msgcenter.ui.adapter.MsgAdapter;
import com.minonix.puddingplus.msgcenter.ui.view.MsgCenterActivityView;

import java.util.ArrayList;
import java.util.List;

/**
 * The robot's messages by time, newest first, under a header per day; pull to refresh, scroll
 * down for older ones, and an edit mode to select and delete.
 */
public class MsgCenterActivity extends PlusBaseActivity implements MsgCenterActivityView, View.OnClickListener {

    private ImageView mIvBack;
    private TextView mBtnRight;
    private TextView mTvSelect;
    private TextView mLayoutDelete;
    private LinearLayout mEmptyLayout;
    private TextView mErrorMsg;
    private RefreshLayout mSwipeView;
    private MsgAdapter adapter;
    private MsgCenterActivityPresenter presenter;
    /**
     * True while messages are being selected for deletion. It decides what the right header button
     * and the back key do.
     */
    private boolean editMode;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MsgCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIvBack = (ImageView) findViewById(R.id.butn_left);
        mBtnRight = (TextView) findViewById(R.id.butn_right);
        mTvSelect = (TextView) findViewById(R.id.tv_select);
        mLayoutDelete = (TextView) findViewById(R.id.layout_delete_msg);
        mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        mErrorMsg = (TextView) findViewById(R.id.error_msg);
        mSwipeView = (RefreshLayout) findViewById(R.id.swipe);
        ((TextView) findViewById(R.id.title)).setText(R.string.title_msg_center);
        mIvBack.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mTvSelect.setOnClickListener(this);
        mLayoutDelete.setOnClickListener(this);

        // The presenter is already used here, so it must be attached by the time super.onCreate
        // returns.
        adapter = new MsgAdapter(this, presenter.getShowData());
        adapter.setOnCheckChangeListener(new MsgAdapter.OnCheckChangeListener() {
            @Override
            public void onChang(boolean canDo) {
                // Runs when the checked set changes: delete is enabled only when the adapter
                // reports something to delete, and the select-all label follows.
                setDeleteEnabled(canDo);
                updateSelectAllText();
            }
        });
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        mSwipeView.setColorSchemeResources(R.color.refresh_color, R.color.refresh_color);
        mSwipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mSwipeView.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                presenter.loadMore();
            }
        });
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * A notification names the robot its message came from; the list switches to that robot.
     */
    private void handleIntent(Intent intent) {
        String masterId = intent.getStringExtra("EXTRA_MASTER_ID");
        // Switches only when the intent is flagged as coming from a notification and names a robot
        // other than the current one. The switch happens before either load below starts.
        if (intent.getBooleanExtra("EXTRA_NOTIFY_TO_MSGCENTER", false) && !TextUtils.isEmpty(masterId)
                && !masterId.equals(AccountUtil.getCurrentMasterId())) {
            Util.changeCurrMaster(masterId);
        }
        presenter.loadDataFromLoc();
        mSwipeView.setRefreshing(true);
        refresh();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_msg_center;
    }

    @Override
    protected void attachPresenter() {
        presenter = new MsgCenterActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    private void refresh() {
        // A refresh turns load-more back on, since an earlier short page may have turned it off.
        mSwipeView.setCanLoad(true);
        presenter.loadDataFromNet(false);
    }

    private void showList() {
        adapter.setShowDatas(presenter.getShowData());
        adapter.notifyDataSetChanged();
        mEmptyLayout.setVisibility(messages().isEmpty() ? View.VISIBLE : View.GONE);
        // The right button hides only when there are no messages and editing is off, so the cancel
        // button stays while in edit mode.
        mBtnRight.setVisibility(messages().isEmpty() && !editMode ? View.GONE : View.VISIBLE);
    }

    /**
     * The shown rows without the day headers.
     */
    private List<MsgData> messages() {
        List<MsgData> list = new ArrayList<>();
        for (MsgData data : presenter.getShowData()) {
            // Rows with a null message or category -1 are left out.
            if (data.getMsg() != null && data.getMsg().getCategory() != -1) {
                list.add(data);
            }
        }
        return list;
    }

    @Override
    public void getMsgsSuccess(MsgOrderTimeRspData data, boolean loadMore) {
        mSwipeView.setRefreshing(false);
        mSwipeView.setLoading(false);
        List<MsgData> list = data.getList() == null ? new ArrayList<MsgData>() : data.getList();
        // An empty load-more page leaves the shown rows as they are. An empty refresh still
        // replaces them, which empties the list.
        if (!list.isEmpty() || !loadMore) {
            presenter.setShowData(loadMore, list);
        }
        // A short page is the last one.
        mSwipeView.setCanLoad(list.size() >= 20);
        // Only a refresh replaces the cache and drops the checked rows, since the rows they
        // pointed at are gone. Loading more keeps both.
        if (!loadMore) {
            presenter.setCacheData(list);
            adapter.cancelCheckItem();
            adapter.clearDataList();
        }
        // The stored first id only ever grows. A refresh whose first id is lower than the one
        // stored leaves it unchanged.
        if (presenter.getFirstMsgId() > SharedPreferencesUtil.getMsgFirstId()) {
            SharedPreferencesUtil.setMsgFirstId(presenter.getFirstMsgId());
        }
        // Prepares the empty view's message for an empty list, replacing any error text left by
        // getMsgsError.
        mErrorMsg.setText(R.string.not_net_lesson);
        showList();
        updateSelectAllText();
    }

    @Override
    public void getMsgsError(ApiException error) {
        mSwipeView.setRefreshing(false);
        mSwipeView.setLoading(false);
        // The error text shows only when nothing is on screen. A failure with messages already
        // listed just shows a toast.
        if (messages().isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mErrorMsg.setText(error != null && error.getErrorCode() == ErrorCodeData.NET_BAD_CODE
                    ? R.string.not_bad_net_error : R.string.loading_failed);
        }
        showErrorToast(error, getString(R.string.loading_failed));
    }

    @Override
    public void notifyDataSetChanged(ArrayList<MsgData> msgData) {
        adapter.setShowDatas(msgData);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setSwipeViewLoading(boolean loading) {
        mSwipeView.setLoading(loading);
    }

    @Override
    public void deleteMsgsSuccess() {
        Toaster.show(R.string.del_msg_succ);
    }

    @Override
    public void deleteMsgsError(ApiException error, boolean isRetryable) {
        hideLoading();
        showErrorToast(error, getString(R.string.del_msg_fail));
    }

    /**
     * Rebuilds the day headers from the messages left, so a day with none left loses its header.
     */
    @Override
    public void deleteFinished() {
        List<MsgData> left = messages();
        // The presenter receives the messages without their headers, from which this method
        // rebuilds them. The cache gets the same list.
        presenter.setShowData(false, left);
        presenter.setCacheData(left);
        adapter.cancelCheckItem();
        adapter.clearDataList();
        setDeleteEnabled(false);
        // With nothing left, editing ends and the first page is fetched again.
        if (left.isEmpty()) {
            exitEditMode();
            mSwipeView.setRefreshing(true);
            refresh();
        }
        showList();
        updateSelectAllText();
    }

    private void showErrorToast(ApiException error, String fallback) {
        String msg = error == null ? null : ErrorCodeData.getErrorMsg(error.getErrorCode());
        Toaster.show(TextUtils.isEmpty(msg) ? fallback : msg);
    }

    private void setDeleteEnabled(boolean enabled) {
        mLayoutDelete.setClickable(enabled);
        // Color alone shows the state. The view also stops taking clicks while disabled.
        mLayoutDelete.setTextColor(getResources().getColor(enabled ? R.color.red_diy : R.color.gray_disable));
    }

    private void updateSelectAllText() {
        mTvSelect.setText(adapter.isSelectAll() ? R.string.select_not_all : R.string.select_all);
    }

    private void enterEditMode() {
        // Edit mode is refused when there are no messages to select.
        if (messages().isEmpty()) {
            return;
        }
        editMode = true;
        adapter.setEditModle(true);
        adapter.clearDataList();
        mBtnRight.setText(R.string.butn_cancel);
        mIvBack.setVisibility(View.INVISIBLE);
        mTvSelect.setVisibility(View.VISIBLE);
        mTvSelect.setText(R.string.select_all);
        mLayoutDelete.setVisibility(View.VISIBLE);
        setDeleteEnabled(false);
        // No reload may replace the rows being checked.
        mSwipeView.setEnabled(false);
    }

    private void exitEditMode() {
        editMode = false;
        adapter.setEditModle(false);
        adapter.clearDataList();
        mBtnRight.setText(R.string.select);
        mIvBack.setVisibility(View.VISIBLE);
        mTvSelect.setVisibility(View.GONE);
        mLayoutDelete.setVisibility(View.GONE);
        mSwipeView.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.butn_left:
                finish();
                break;
            case R.id.butn_right:
                if (editMode) {
                    exitEditMode();
                } else {
                    enterEditMode();
                }
                break;
            case R.id.tv_select:
                adapter.selectAll();
                updateSelectAllText();
                break;
            case R.id.layout_delete_msg:
                // The presenter gets a copy of the checked rows, so later clearing of the
                // adapter's list does not change the request.
                if (!adapter.getMsgDataList().isEmpty()) {
                    presenter.deleteMsgs(new ArrayList<>(adapter.getMsgDataList()), true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode, and only closes the screen when editing is off.
        if (editMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }
}
