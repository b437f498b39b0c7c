/*
 * Shows the baby's achievement summary as one list. onCreate sets up the list with an empty
 * AchievementAdapter, shows the loading view and asks the presenter for data. The result arrives
 * through one of three callbacks: rows for the adapter, an empty result, or an error. Each
 * callback hides the loading view. The empty and error cases share the same empty layout and
 * differ only in its message.
 */
package com.minonix.puddingplus.achievement.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.achievement.presenter.AchievementActivityPresenter;
import com.minonix.puddingplus.achievement.presenter.AchievementActivityPresenterImpl;
import com.minonix.puddingplus.achievement.ui.adapter.AchievementAdapter;
import com.minonix.puddingplus.achievement.ui.view.AchievementActivityView;
import com.minonix.puddingplus.base.PlusBaseActivity;

import java.util.List;
import com.minonix.appcommon.network.ErrorCodeData;

/**
 * The baby's achievements: stars and level, and the words, sentences and listening learnt.
 */
public class AchievementActivity extends PlusBaseActivity implements AchievementActivityView {

    private AchievementAdapter adapter;
    private LinearLayout mEmptyLayout;
    private TextView mErrorMsg;
    private AchievementActivityPresenter presenter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AchievementActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.title_achievement);
        mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        mErrorMsg = (TextView) findViewById(R.id.error_msg);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AchievementAdapter(this);
        recyclerView.setAdapter(adapter);
        // The presenter is used right after super.onCreate, so attachPresenter must already have
        // set it by then.
        showLoading("");
        presenter.getBabyAchievement();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_achievement;
    }

    @Override
    protected void attachPresenter() {
        presenter = new AchievementActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void getBabyAchievementSuccess(List<AchievementAdapter.AchievementItem> items) {
        hideLoading();
        // The empty layout is hidden so the list shows. setItems copies the items, so later
        // changes to the passed list do not reach the adapter.
        mEmptyLayout.setVisibility(View.GONE);
        adapter.setItems(items);
    }

    @Override
    public void getBabyAchievementEmpty() {
        hideLoading();
        mEmptyLayout.setVisibility(View.VISIBLE);
        // An empty result shows its own text rather than an error message.
        mErrorMsg.setText(R.string.achievement_empty);
    }

    @Override
    public void getBabyAchievementError(ApiException e) {
        hideLoading();
        mEmptyLayout.setVisibility(View.VISIBLE);
        // A null error falls back to the service error text; only NET_BAD_CODE gets the network
        // text.
        mErrorMsg.setText(e != null && e.getErrorCode() == ErrorCodeData.NET_BAD_CODE
                ? R.string.not_bad_net_error : R.string.service_error);
    }
}
