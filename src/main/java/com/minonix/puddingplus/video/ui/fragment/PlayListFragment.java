/*
 * Shows one category's children as a paged list and lets the user play, stop or drill into items.
 * The arguments carry the data item and a title flag. After the view is created, the adapter is
 * bound, a footer is added, and the first page is requested: the resource call for act "tag" and
 * the module/category call otherwise. Presenter callbacks append rows and decide whether the
 * footer stays, and reaching the last row while idle requests the next page. Play and stop taps go
 * to the resource presenter, and EventBus events later refresh the rows and hide the loading
 * indicator. A stack of child fragments, shown through the handle view, supports nested
 * drill-down.
 */
package com.minonix.puddingplus.video.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.event.PlayServiceErrorEvent;
import com.minonix.puddingplus.event.PlayServiceStopEvent;
import com.minonix.puddingplus.event.PlayServiceSuccessEvent;
import com.minonix.puddingplus.playlist.presenter.PlayResPresenter;
import com.minonix.puddingplus.playlist.presenter.PlayResPresenterImpl;
import com.minonix.puddingplus.playlist.ui.other.PlayUtil;
import com.minonix.puddingplus.playlist.ui.view.PlayResView;
import com.minonix.puddingplus.service.PlayService;
import com.minonix.puddingplus.video.presenter.PlayListFragmentPresenter;
import com.minonix.puddingplus.video.presenter.PlayListFragmentPresenterImpl;
import com.minonix.puddingplus.video.ui.activity.PuddingVideoActivity;
import com.minonix.puddingplus.video.ui.adapter.PlayListFragmentAdapter;
import com.minonix.puddingplus.video.ui.view.PlayListFragmentView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing a play list.
 * Use the {@link PlayListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PlayListFragment extends BaseVideoFragment implements PlayResView, PlayListFragmentView {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM_DATA = "ARG_PARAM_DATA";
    private static final String ARG_PARAM_SHOW_TITLE = "ARG_PARAM_SHOW_TITLE";

    /**
     * 分类的数据
     */
    private HomePageCenterData homePageData;

    /**
     * Set by the generated view binder, which needs these fields non-private, and nulled again on
     * unbind.
     */
    @Bind(R.id.list_view)
    ListView mListView;
    /**
     * 应用xml布局:R.layout.listview_footer后得到的视图，其实就是脚部ProgressBar和TextView控件。
     */
    private View footerView;

    @Bind(R.id.view_count)
    View mViewCount;

    @Bind(R.id.item_tv_count)
    TextView mTvCount;

    private PlayListFragmentAdapter playListAdapter;

    /**
     * Handed down to every child fragment in addFragment, so nested lists report to the same
     * listener.
     */
    private OnPlayListFragmentInteractionListener interactionListener;
    private PuddingHandleView handleView;
    /**
     * Child fragments pushed by addFragment; the last entry is the one shown, and this fragment
     * itself is shown when the list is empty.
     */
    private List<PlayListFragment> fragmentStack = new ArrayList<PlayListFragment>();

    private PlayListFragmentPresenter playListPresenter;

    private PlayResPresenter playResPresenter;

    /**
     * 请求的数据
     */
    private int pageSize = 20;

    /**
     * 如果已经滑动到最底了，并且开始请求数据了，就立马隐藏脚部ProgressBar，显示TextView
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 is sent only by hideFooter, 10 ms after the footer is removed.
                case 1:
                    showLoadedAll();
                    break;
            }
        }
    };

    /**
     * 当前页面 数据源属性类型 ： app页面返回 act: tag/leaf
     */
    private String currentAct;

    /*
    当前Fragment,是否显示标题
     */
    private boolean showTitle;

    /**
     * Same as the two-argument form with showTitle false: the adapter may load images, and the
     * count bar is hidden whenever a total count arrives.
     */
    public static PlayListFragment newInstance(HomePageCenterData data) {
        PlayListFragment fragment = new PlayListFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_PARAM_DATA, data);

        bundle.putBoolean(ARG_PARAM_SHOW_TITLE, false);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * showTitle drives two things: true shows the total-count bar and turns off image loading in
     * the adapter.
     */
    public static PlayListFragment newInstance(HomePageCenterData data, boolean showTitle) {
        PlayListFragment fragment = new PlayListFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_PARAM_DATA, data);
        bundle.putBoolean(ARG_PARAM_SHOW_TITLE, showTitle);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because the greenrobot EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Without arguments homePageData stays null; loadData then does nothing and getCategoryId
        // returns -1.
        Bundle args = getArguments();
        if (args != null) {
            homePageData = args.getParcelable(ARG_PARAM_DATA);
            showTitle = args.getBoolean(ARG_PARAM_SHOW_TITLE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_play_list;
    }

    @Override
    protected void attachPresenter() {
        // Two presenters share this fragment as their view: one pages the list, the other starts
        // and stops playback.
        playListPresenter = new PlayListFragmentPresenterImpl(getActivity());
        playListPresenter.attachView(this);

        playResPresenter = new PlayResPresenterImpl(getActivity());
        playResPresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        playListPresenter.detachView();
        playListPresenter = null;
        playResPresenter.detachView();
        playResPresenter = null;
    }

    private void initView() {
        playListAdapter = new PlayListFragmentAdapter(getActivity());
        playListAdapter.setCanLoadImage(!showTitle);
        // Inflated once and reused; showFooter and hideFooter add and remove this same instance.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_footer, null, false);
        // loadData calls playListPresenter, so attachPresenter must have run before initView.
        loadData(homePageData);

        setListeners();
    }

    private void setListeners() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks that arrive after the fragment is detached are ignored.
                if (getActivity() == null) {
                    return;
                }

                // Positions at or past the adapter count belong to the footer, so footer taps are
                // skipped.
                if (position < playListAdapter.getCount()) {
                    HomePageCenterData data = (HomePageCenterData) playListAdapter.getItem(position);
                    String act = data.getAct();

                    // An item that is already playing is stopped by the tap. Otherwise a "leaf"
                    // starts playback and a "tag" goes to the listener for drill-down; any other
                    // act does nothing.
                    if (!PlayUtil.isPlaying(data.getPid(), data.getId())) {
                        if ("leaf".equalsIgnoreCase(act)) {
                            // hideLoading is called only from the PlayService event handlers
                            // below, so the indicator stays up until one of those events arrives.
                            showLoading("");
                            playResPresenter.playResource(AccountUtil.getCurrentMasterId(), data, 0, true);
                        } else if ("tag".equalsIgnoreCase(act)) {
                            if (interactionListener != null) {
                                interactionListener.onPlayListFramentItemClick(data);
                            }
                        }

                    } else {
                        showLoading("");
                        playResPresenter.stopResource(AccountUtil.getCurrentMasterId(), data.getId());
                    }

                }
            }
        });

        // 上拉时，如果最后一个可见item等于总item数，自动加载下一页数据。
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // The list's count includes the footer. For example, 20 rows plus the
                        // footer give a count of 21, and the next page loads only when position 20
                        // is visible, the list is idle, and the presenter still allows loading.
                        if (view.getLastVisiblePosition() == view.getCount() - 1 && playListPresenter.isCanLoadMore()) {
                            // Same branching as loadData, using currentAct saved there, so later
                            // pages come from the same source as the first.
                            if ("tag".equals(currentAct)) {
                                playListPresenter.loadResourceData(homePageData);
                            } else {
                                playListPresenter.loadModuluOrCateData(homePageData, pageSize);
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // The adapter's own stop button follows the same path as tapping a playing row.
        playListAdapter.setOnPlayListFragentListener(new PlayListFragmentAdapter.PlayListFragmentCallBack() {
            @Override
            public void onStop(HomePageCenterData data) {
                showLoading("");
                playResPresenter.stopResource(AccountUtil.getCurrentMasterId(), data.getId());
            }
        });
    }

    private void loadData(HomePageCenterData data) {
        if (data != null) {
            // Remembered so scroll paging picks the same presenter call.
            currentAct = data.getAct();

            // Both branches bind the adapter, add the footer and enable paging; they differ only
            // in the presenter call and count-bar visibility.
            if ("tag".equals(currentAct)) {
                bindAdapter();
                showFooter();
                playListPresenter.setCanLoadMore(true);
                playListPresenter.loadResourceData(data);
                // Shown at first for tag lists; showTotalCount hides it again later when showTitle
                // is false.
                mViewCount.setVisibility(View.VISIBLE);
            } else {
                bindAdapter();
                showFooter();
                playListPresenter.setCanLoadMore(true);
                playListPresenter.loadModuluOrCateData(data, pageSize);
                mViewCount.setVisibility(View.GONE);
            }
        }
    }

    public void setPuddingHandleView(PuddingHandleView handleView) {
        this.handleView = handleView;
    }

    public void setOnPlayListFragmentInteractionListener(OnPlayListFragmentInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    private void showTotalCount(int totalCount) {
        if (showTitle) {
            mViewCount.setVisibility(View.VISIBLE);
            // The string resource formats totalCount into the count label.
            mTvCount.setText(getActivity().getResources().getString(R.string.play_list_fragment_total_count, totalCount));
        } else {
            mViewCount.setVisibility(View.GONE);
        }
    }

    private void addItems(List<HomePageCenterData> list) {
        playListAdapter.addAll(list);
    }

    /**
     * When more pages remain, showFooter keeps a single footer in place. Otherwise paging is
     * switched off and hideFooter leads to the loaded-all check.
     */
    private void handleMoreResult(boolean hasNext) {
        if (hasNext) {
            showFooter();
        } else {
            playListPresenter.setCanLoadMore(false);
            hideFooter();
        }
    }

    private void bindAdapter() {
        mListView.setAdapter(playListAdapter);
    }

    private synchronized void showFooter() {
        // The count check keeps the single footer from being added twice.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(footerView);
        }

    }

    private synchronized void hideFooter() {
        if (mListView.getFooterViewsCount() > 0) {
            // A failure to remove the footer is printed and ignored, so the loaded-all message is
            // still scheduled.
            try {
                mListView.removeFooterView(footerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Sent even when no footer was present, so the loaded-all check always follows a hide.
        handler.sendEmptyMessageDelayed(1, 10);
    }

    /**
     * 列表滑动未填满时，显示已加载全部
     */
    private boolean isListNotFilled() {
        // Estimates content height as item height times row count. For example, a 1000 px list
        // with 5 rows of 120 px gives 600 < 1000, so the list is not filled.
        return mListView.getMeasuredHeight() < playListAdapter.getmItemHeight()
                * playListAdapter.getCount();
    }

    private void showLoadedAll() {
        // A short list gets the footer back with its spinner hidden and the loaded-all text shown.
        // A list that fills the screen keeps the footer removed.
        if (isListNotFilled()) {
            if (mListView.getFooterViewsCount() == 0) {
                showFooter();
            }
            footerView.findViewById(R.id.pull_to_refresh_load_progress).setVisibility(View.GONE);
            ((TextView) footerView.findViewById(R.id.pull_to_refresh_loadmore_text)).setText(getString(R.string.loaded_all));
        }
    }

    /**
     * 添加一个ListFragment到Fragment的栈中。
     */
    public void addFragment(PlayListFragment fragment) {
        if (fragment != null) {
            // The child gets this fragment's listener before it is pushed, so its clicks reach the
            // same handler.
            fragment.setOnPlayListFragmentInteractionListener(interactionListener);
            fragmentStack.add(fragment);
            switchToCurrentFragment();
        }
    }

    /**
     * 显示当前展示的Fragemnt。
     */
    private void switchToCurrentFragment() {
        if (handleView != null) {
            handleView.switchFromPlayListFragment(getCurrentFragment());
        }
    }

    /**
     * 用于返回上一个Fragment。
     */
    public void backBeforeFragment() {
        // Pops the top child and then shows the new top, which is this fragment once the stack is
        // empty.
        popFragment();
        if (handleView != null) {
            Fragment fragment = getCurrentFragment();
            handleView.switchFromPlayListFragment(fragment);
        }
    }

    /**
     * 删除Fragment栈中最后一个Fragment。
     */
    private void popFragment() {
        // This is the stack size; the top entry sits at size minus one.
        int currentFragmentIndex = fragmentStack.size();
        if (currentFragmentIndex > 0) {
            // The popped fragment is also handed to handleView for removal; with no handleView it
            // is only dropped from the stack.
            removeFragment(fragmentStack.remove(currentFragmentIndex - 1));
        }
    }

    /**
     * 删除一个Fragment。
     */
    private void removeFragment(Fragment fragment) {
        if (handleView != null) {
            handleView.removeFragmentFromPlayListFragment(fragment);
        }
    }

    /**
     * 返回栈顶的Fragment。
     */
    public Fragment getCurrentFragment() {
        // With an empty stack the fragment reports itself as current.
        Fragment fragment = this;
        if (fragmentStack != null) {
            int index = fragmentStack.size();
            if (index > 0) {
                fragment = fragmentStack.get(index - 1);
            }
        }
        return fragment;
    }

    public int getCategoryId() {
        if (homePageData == null) {
            return -1;
        }

        return homePageData.getId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the child stack and callbacks so they are not held past destruction, and
        // unregisters so no more events are delivered.
        fragmentStack.clear();
        handleView = null;
        interactionListener = null;
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onTotalCount(int i) {
        // Presenter callbacks can arrive after detach, so each UI callback here first checks for
        // an activity.
        if (getActivity() == null) {
            return;
        }
        showTotalCount(i);
    }

    @Override
    public void onPlayListResult(HomePageCenterData homePageCenterData) {
        if (getActivity() == null) {
            return;
        }
        // Appends the children of the returned item; whether more pages exist is settled
        // separately through onMore.
        addItems(homePageCenterData.getChilds());
    }

    @Override
    public void onMore(boolean preload) {
        if (getActivity() == null) {
            return;
        }
        // The flag is used as "has next page": true keeps the footer, false ends paging.
        handleMoreResult(preload);
    }


    @Override
    public void loadResourceDataError(ApiException e, String tag) {
        Toaster.show(BaseApplication.mApp.getString(R.string.get_failed, tag));
    }

    @Override
    public void getVideoResourceDataSuccess(List<HomePageCenterData> data, int total, int ret) {
        // The tag path decides paging here rather than through onMore.
        addItems(data);
        // Worked example: total 50, ret 0 and 40 rows shown give 50 > 40, so paging continues.
        // With ret 10 the check becomes 40 > 40, which is false, so paging stops.
        if (total - ret > playListAdapter.getCount()) {
            handleMoreResult(true);
        } else {
            handleMoreResult(false);
        }
    }

    @Override
    public void playResourceSuccess() {

        // Starting and stopping both open the play page.
        PlayService.startPlayPage(getActivity());

    }

    @Override
    public void playResourceError(ApiException e) {

    }

    @Override
    public void stopResourceSuccess() {

        PlayService.startPlayPage(getActivity());

    }

    @Override
    public void stopResourceError(ApiException e) {

    }

    /**
     * Redraws rows so play state updates, hides the indicator from the tap, and tells the host
     * when it is a PuddingVideoActivity.
     */
    public void onEventMainThread(PlayServiceSuccessEvent event) {
        if (getActivity() == null) {
            return;
        }

        playListAdapter.notifyDataSetChanged();
        hideLoading();

        if (getActivity() instanceof PuddingVideoActivity) {
            ((PuddingVideoActivity) getActivity()).playStatusSuccess();
        }

    }

    /**
     * An error only hides the indicator; the rows are not redrawn.
     */
    public void onEventMainThread(PlayServiceErrorEvent event) {
        if (getActivity() == null) {
            return;
        }

        hideLoading();

    }

    /**
     * Mirrors the success handler but reports the stop to the host activity.
     */
    public void onEventMainThread(PlayServiceStopEvent event) {
        if (getActivity() == null) {
            return;
        }

        playListAdapter.notifyDataSetChanged();
        hideLoading();

        if (getActivity() instanceof PuddingVideoActivity) {
            ((PuddingVideoActivity) getActivity()).stopStatusSuccess();
        }

    }


    @OnClick(R.id.view_count)
    public void onViewClick(View view) {
        // Only the count bar is bound to this handler; its click asks the listener to go back one
        // level.
        switch (view.getId()) {
            case R.id.view_count:
                if (interactionListener != null) {
                    interactionListener.onBackBeforeFreament();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks for interactions in this fragment.
     */
    public interface OnPlayListFragmentInteractionListener {
        /**
         * 点击item回调
         */
        void onPlayListFramentItemClick(HomePageCenterData item);

        /**
         * 返回点击回调
         */
        void onBackBeforeFreament();
    }

}
