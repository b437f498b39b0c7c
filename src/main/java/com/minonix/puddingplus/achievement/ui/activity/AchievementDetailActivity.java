/*
 * Lists everything the baby learnt in one module as plain text rows, with pull-to-refresh and
 * load-more. The module name and the title come from the launch extras, and the title falls back
 * to the achievement title when empty. Refresh resets the presenter to page 1 and load-more
 * advances its page; both then request the same type. A single success callback tells the two
 * apart by whether the swipe layout is loading: a refresh replaces the rows and a load appends to
 * them. The presenter holds the page and the total count. The rows list is shared with the
 * ArrayAdapter, so any change to it needs notifyDataSetChanged.
 */
package com.minonix.puddingplus.achievement.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.achievement.presenter.AchievementDetailActivityPresenter;
import com.minonix.puddingplus.achievement.presenter.AchievementDetailActivityPresenterImpl;
import com.minonix.puddingplus.achievement.ui.view.AchievementDetailActivityView;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.BabyAchievementModule;
import com.minonix.puddingplus.common.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import com.minonix.appcommon.network.ErrorCodeData;

/**
 * Everything the baby learnt of one kind ("word", "sentence" or "listen"), a page at a time.
 */
public class AchievementDetailActivity extends PlusBaseActivity implements AchievementDetailActivityView {

    private RefreshLayout mSwipeLayout;
    private LinearLayout mEmptyLayout;
    private TextView mErrorMsg;
    private AchievementDetailActivityPresenter presenter;
    /**
     * Owned by the activity and handed to the ArrayAdapter, which reads this same list. It must be
     * changed in place, never replaced.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * The module name from the launch extra, sent with every request. It is null if the extra is
     * missing.
     */
    private String type;

    public static void launch(Context context, String type, String title) {
        Intent intent = new Intent(context, AchievementDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        String title = getIntent().getStringExtra("title");
        setActionBarTitle(TextUtils.isEmpty(title) ? getString(R.string.title_achievement) : title);
        mSwipeLayout = (RefreshLayout) findViewById(R.id.swipe);
        mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        mErrorMsg = (TextView) findViewById(R.id.error_msg);
        adapter = new ArrayAdapter<>(this, R.layout.item_lesson_detail, R.id.item_content, rows);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        mSwipeLayout.setColorSchemeResources(R.color.refresh_color, R.color.refresh_color);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mSwipeLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page is raised before the request, so the request fetches the next page.
                presenter.increasePage();
                presenter.getBabyAchievementDetail(type);
            }
        });
        // The first load goes through refresh, so it starts at page 1 and replaces the rows.
        showLoading("");
        refresh();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_lesson;
    }

    @Override
    protected void attachPresenter() {
        presenter = new AchievementDetailActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    private void refresh() {
        // Page 1 is set before fetching, so a refresh after several load-mores starts again from
        // the top.
        presenter.setPage(1);
        presenter.getBabyAchievementDetail(type);
    }

    @Override
    public boolean isSwipeViewLoading() {
        return mSwipeLayout.isLoading();
    }

    @Override
    public void getBabyAchievementDetailSuccess(BabyAchievementModule module) {
        hideLoading();
        // Checked before setLoading(false) below. While a load-more is active the rows are kept
        // and the new page is appended; for the first load or a refresh they are replaced.
        if (!mSwipeLayout.isLoading()) {
            rows.clear();
        }
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
        List<String> list = module == null ? null : module.getList();
        // Example: with a total of 25 and ten items per page, the rows reach 25 after page 3 and
        // loading stops. An empty or null page also stops loading even if the total is not
        // reached.
        if (list != null) {
            rows.addAll(list);
        }
        // More pages only while fewer items than the module's total are shown.
        mSwipeLayout.setCanLoad(list != null && !list.isEmpty() && rows.size() < presenter.getTotalCount());
        adapter.notifyDataSetChanged();
        // The empty layout shows only when nothing has loaded at all. Its message is set each time
        // but is visible only then.
        mEmptyLayout.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        mErrorMsg.setText(R.string.not_net_lesson);
    }

    @Override
    public void getBabyAchievementDetailError(ApiException e) {
        hideLoading();
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
        // When rows are already shown, a failure keeps them and only shows a toast, so a failed
        // load-more does not blank the list.
        if (rows.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mErrorMsg.setText(e.getErrorCode() == ErrorCodeData.NET_BAD_CODE ? R.string.not_bad_net_error : R.string.service_error);
        }
        Toaster.show(R.string.loading_failed);
    }

    @Override
    public void networkOffline() {
        super.networkOffline();
        // Both swipe indicators are cleared here too, as the success and error callbacks do, so
        // neither spinner stays on while offline.
        presenter.networkOffline();
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
    }
}
