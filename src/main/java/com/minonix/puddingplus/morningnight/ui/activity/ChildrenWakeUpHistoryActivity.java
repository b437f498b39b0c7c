/*
 * Shows a paged play history for either the morning wake-up or the bedtime mode, chosen by a
 * boolean intent extra. onCreate reads the extra, sets up the views and listeners, then asks the
 * presenter for page 1. The presenter answers through onHistorySuccess or onHistoryFailed, which
 * stop the spinners, fill the adapter, switch between the data, empty and error layouts, and
 * advance currentPage. Pull-to-refresh restarts at page 1, and load-more requests further pages
 * until currentPage passes totalPages. Favorite taps from the adapter go through the presenter,
 * whose callbacks update the item's fid in place and redraw the list.
 */
package com.minonix.puddingplus.morningnight.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.ChildrenMusicHistory;
import com.minonix.puddingplus.bean.ChildrenMusicHistoryData;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.common.view.RefreshLayout;
import com.minonix.puddingplus.morningnight.presenter.ChildrenWakeUpHistoryActivityPresenter;
import com.minonix.puddingplus.morningnight.presenter.ChildrenWakeUpHistoryActivityPresenterImpl;
import com.minonix.puddingplus.morningnight.ui.adapter.ChildrenWakeUpHistoryAdapter;
import com.minonix.puddingplus.morningnight.ui.view.ChildrenWakeUpHistoryActivityView;
import com.minonix.puddingplus.playlist.ui.activity.PlayPageActivity;

public class ChildrenWakeUpHistoryActivity extends PlusBaseActivity implements ChildrenWakeUpHistoryActivityView {

    public static final String KEY_FROM_MORNING = "KEY_FROM_MORNING";

    @Bind(R.id.root)
    RelativeLayout root;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.rl_total)
    RelativeLayout rlTotal;
    @Bind(R.id.list)
    ListView list;
    @Bind(R.id.swipe)
    RefreshLayout swipe;
    @Bind(R.id.empty_layout)
    LinearLayout emptyLayout;
    @Bind(R.id.error_msg)
    TextView errorMsg;

    /**
     * Used only by showState to pick which layouts are visible.
     */
    private int STATE_ERROR = 1;
    private int STATE_EMPTY = 2;
    private int STATE_DATA = 3;
    private ChildrenWakeUpHistoryAdapter adapter;
    /**
     * The next page to request, not the last one loaded: each success increments it, so it is 2
     * once page 1 has arrived.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Recomputed only from a page-1 response; later pages never change it.
     */
    private int totalPages = 1;
    private boolean fromMorning;

    /**
     * Set in attachPresenter and nulled in detachPresenter; loadHistory and activityCallBack use
     * it without a null check.
     */
    ChildrenWakeUpHistoryActivityPresenter presenter;

    /**
     * 启动页面入口
     *
     * @param fromMorning true为晨醒，false为入睡
     */
    public static void launch(Context context, boolean fromMorning) {
        // The mode travels as a boolean extra read back by readIntentExtras; an intent without it
        // opens the bedtime view.
        Intent i = new Intent(context, ChildrenWakeUpHistoryActivity.class);
        i.putExtra(KEY_FROM_MORNING, fromMorning);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntentExtras must come before initViews, because the action bar title depends on
        // fromMorning.
        readIntentExtras();
        initViews();
        initListeners();
        //首次从服务器获取数据
        swipe.setRefreshing(true);
        loadHistory();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_children_wake_up_history;
    }


    @Override
    protected void attachPresenter() {
        presenter = new ChildrenWakeUpHistoryActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    private void readIntentExtras() {
        fromMorning = getIntent().getBooleanExtra(KEY_FROM_MORNING, false);
    }

    private void initViews() {
        if (fromMorning) {
            setActionBarTitle(getString(R.string.title_activity_children_wake_up_history));
        } else {
            setActionBarTitle(getString(R.string.title_activity_children_wake_up_bedtime_history));
        }
        swipe.setProgressBackgroundColorSchemeResource(R.color.white);
        swipe.setColorSchemeResources(R.color.refresh_color, R.color.refresh_color);

        adapter = new ChildrenWakeUpHistoryAdapter(ChildrenWakeUpHistoryActivity.this);
        adapter.setActivityCallBack(activityCallBack);
        list.setAdapter(adapter);
        // removeOnGlobalLayoutListener exists only from API 16, so older releases use the
        // deprecated removeGlobalOnLayoutListener; the listener removes itself on the first layout
        // pass.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void initListeners() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every adapter item is treated as a ChildrenMusicHistoryData, whose source id,
                // title and favorite id are copied into the object the play page takes.
                ChildrenMusicHistoryData data = (ChildrenMusicHistoryData) adapter.getItem(position);
                HomePageCenterData homePageCenterData = new HomePageCenterData();
                homePageCenterData.setId(data.getSrcid());
                homePageCenterData.setTitle(data.getTitle());
                homePageCenterData.setFavoriteId(data.getFid());
                PlayPageActivity.startPlayPageActivity(ChildrenWakeUpHistoryActivity.this, homePageCenterData,
                        "", 3);
            }

        });
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down that arrives while a load-more is running only hides the spinner, so
                // currentPage is not reset to 1 under a page request that is still pending.
                if (swipe.isLoading()) {
                    swipe.setRefreshing(false);
                } else {
                    currentPage = 1;
                    loadHistory();
                }
            }
        });
        swipe.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Example: a count of 45 gives totalPages 3; after pages 1 to 3 succeed,
                // currentPage is 4, so the next load-more shows the all-loaded toast and sends no
                // request.
                if (currentPage > totalPages) {
                    Toaster.show(R.string.loaded_all2);
                    swipe.setLoading(false);
                } else {
                    loadHistory();
                }
            }
        });
    }

    private void stopRefreshing() {
        // swipe can be null once the bindings are cleared, so callbacks arriving late do not touch
        // it.
        if (swipe != null) {
            if (swipe.isRefreshing()) {
                swipe.setRefreshing(false);
            }
            if (swipe.isLoading()) {
                swipe.setLoading(false);
            }
        }
    }

    private void loadHistory() {
        presenter.getChildrenHistory(fromMorning, currentPage);
    }

    private void showState(int state) {
        rlTotal.setVisibility(state == STATE_DATA ? View.VISIBLE : View.GONE);
        swipe.setVisibility(state == STATE_DATA ? View.VISIBLE : View.GONE);
        // Error and empty share one layout; only the errorMsg text tells them apart.
        emptyLayout.setVisibility(state == STATE_ERROR ? View.VISIBLE : state == STATE_EMPTY ? View.VISIBLE : View.GONE);
        errorMsg.setText(state == STATE_ERROR ? R.string.not_bad_net_error : R.string.collection_single_no_data_content);
    }

    @Override
    public void onHistorySuccess(ChildrenMusicHistory data) {
        stopRefreshing();
        // Page 1 replaces the list rather than appending, which is what makes pull-to-refresh show
        // fresh data.
        if (currentPage == 1) {
            adapter.clear();
        }
        adapter.addAllItems(data.getResources());
        if (currentPage == 1) {
            if (data.getCount() == 0) {
                showState(STATE_EMPTY);
                totalPages = 1;
            } else {
                tvTotal.setText(getString(R.string.play_list_fragment_total_count, data.getCount()));
                showState(STATE_DATA);
                // Ceiling division: a count of 41 gives 41 / 20 = 2 plus 1 for the remainder, so 3
                // pages; a count of 40 gives exactly 2.
                totalPages = data.getCount() / pageSize + (data.getCount() % pageSize > 0 ? 1 : 0);
            }
        }
        // Runs after an empty first page too, leaving currentPage at 2 against totalPages 1, so
        // load-more then stops at once.
        currentPage++;

    }

    @Override
    public void onHistoryFailed(ApiException e) {
        stopRefreshing();
        // A toast appears only when ErrorCodeData maps the code to a non-empty message.
        if (!TextUtils.isEmpty(ErrorCodeData.getErrorMsg(e.getErrorCode()))) {
            Toaster.show(ErrorCodeData.getErrorMsg(e.getErrorCode()));
        }
        // The layout changes only when the list holds nothing and page 1 failed; a failed later
        // page keeps the loaded items, and because currentPage is not incremented, the next
        // load-more requests the same page again.
        if (adapter == null || adapter.getCount() == 0) {
            if (currentPage == 1 && e.getErrorCode() == ErrorCodeData.NET_BAD_CODE) {//处理加载网络错误
                showState(STATE_ERROR);
            } else if (currentPage == 1) {//处理没有数据
                showState(STATE_EMPTY);
            }
        }
    }


    @Override
    public void onCollectionDeleteSuccess(ChildrenMusicHistoryData musicUrl) {
        Toaster.show(R.string.collection_canceled_success);
        // The item object is edited in place, and notifyDataSetChanged redraws the rows from it.
        musicUrl.setFid(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCollectionDeleteFailed(ApiException e) {
        Toaster.show(R.string.collection_canceled_failed);
    }


    @Override
    public void onCollectionAddSuccess(ChildrenMusicHistoryData data, int fid) {
        Toaster.show(R.string.collection_success);
        data.setFid(fid);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCollectionAddFailed(ApiException e) {
        Toaster.show(R.string.collection_add_failed);
    }

    /**
     * The adapter reports a favorite tap here, and isFavoride decides whether the presenter
     * removes or adds the favorite; the result comes back through the collection callbacks above.
     */
    private ChildrenWakeUpHistoryAdapter.ActivityCallBack activityCallBack = new ChildrenWakeUpHistoryAdapter.ActivityCallBack() {

        @Override
        public void onCollection(ChildrenMusicHistoryData data) {
            if (data.isFavoride()) {
                presenter.collectionDelete(data);
            } else {
                presenter.collectionAdd(data);
            }
        }
    };
}
