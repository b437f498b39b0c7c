/*
 * Shows a paged list of resources for one category and a slide-down filter board for choosing age
 * and category. onCreate reads the category from the launching intent, then initViews asks the
 * presenter for the first page of resources and for the filter modules. The presenter answers
 * through setData, getResourceError and setFilterModules. page, maxPage, age and categoryId are
 * shared state: setData advances page after every result, onLoadMore stops once page passes
 * maxPage, and a confirmed filter in onOkFragment stores the new ids and restarts at page 1. The
 * two fragments call back through their listener interfaces to close the board, confirm a filter
 * or load more.
 */
package com.minonix.puddingplus.home.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.util.Toaster;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.HomeCatModluesData;
import com.minonix.puddingplus.bean.HomePageSelectModeles;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.home.presenter.AllResourceSelectPresenter;
import com.minonix.puddingplus.home.presenter.AllResourceSelectPresenterImpl;
import com.minonix.puddingplus.home.ui.adapter.FilterResourceBaseAdapter.FilterContentItem;
import com.minonix.puddingplus.home.ui.adapter.HomePageCentersAdapter.HomepageTitleItem;
import com.minonix.puddingplus.home.ui.fragment.FilterResourceFragment;
import com.minonix.puddingplus.home.ui.fragment.SelectResourceFragment;
import com.minonix.puddingplus.home.ui.view.AllResourceSelectView;
import com.minonix.puddingplus.playlist.ui.other.PlayUtil;

import java.util.List;

public class AllResourceSelectActivity extends PlusBaseActivity implements FilterResourceFragment
        .OnFilterResourceListener, SelectResourceFragment.OnFragmentSelectSourceInteractionListener,
        AllResourceSelectView {

    /**
     * Intent extra key holding the parcelable HomepageTitleItem that launch passes in.
     */
    public static final String KEY_TITLE_MODULES_ITEM = "key_tiele_modules_item";
    /**
     * States for showViewState: normal shows the list, while no data and no network both show the
     * empty layout with different messages.
     */
    public static final int TYPE_DATA_NORMAL = 1;
    public static final int TYPE_DATA_NO_DATA = 2;
    public static final int TYPE_DATA_NO_NETWORK = 3;
    public static final String TAG = AllResourceSelectActivity.class.getSimpleName();
    private SelectResourceFragment selectFragment;
    private FilterResourceFragment filterFragment;
    @Bind(R.id.butn_left) ImageView butnLeft;
    @Bind(R.id.butn_right) TextView butnRight;
    private AllResourceSelectPresenter presenter;
    private int categoryId;//分类id
    @Bind(R.id.empty_layout) LinearLayout emptyLayout;
    @Bind(R.id.error_msg) TextView errorMsg;
    private int age;
    @Bind(R.id.fl_list) FrameLayout flList;
    private HomepageTitleItem titleItem;
    private List<HomePageSelectModeles> modulesList;
    private List<FilterContentItem> filterAges;
    @Bind(R.id.ll_des) LinearLayout llDes;
    @Bind(R.id.select_board) FrameLayout selectBoard;
    @Bind(R.id.title) TextView title;
    @Bind(R.id.tv_age) TextView tvAge;
    @Bind(R.id.tv_type) TextView tvType;

    /**
     * page is the 1-based page to request next; maxPage stays 1 until the first page's total sets
     * it.
     */
    private int page = 1;
    private int pageSize = 20;
    private int maxPage = 1;

    /**
     * Starts the screen for the category in titleItem; loadIntentData reads it back from the
     * extra.
     */
    public static void launch(Context mContext, HomepageTitleItem titleItem) {

        Intent intent = new Intent(mContext, AllResourceSelectActivity.class);

        intent.putExtra(KEY_TITLE_MODULES_ITEM, titleItem);

        mContext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        loadIntentData();

        initViews();
    }


    @Override
    protected int getLayoutResID() {

        return R.layout.activity_all_resource_select;
    }


    @Override
    protected void attachPresenter() {

        presenter = new AllResourceSelectPresenterImpl(this);
        presenter.attachView(this);
    }


    @Override
    protected void detachPresenter() {

        presenter.detachView();
        presenter = null;

    }


    /**
     * 加载 intent数据
     */
    private void loadIntentData() {

        // Without the extra, titleItem stays null and categoryId stays 0, so the first request
        // uses category 0 and getDefaultCate returns null.
        Intent intent = getIntent();

        if (intent != null) {

            boolean hasExtra = intent.hasExtra(KEY_TITLE_MODULES_ITEM);

            if (hasExtra) {
                titleItem = intent.getParcelableExtra(KEY_TITLE_MODULES_ITEM);
                categoryId = titleItem.getId();
            }
        }
    }


    /**
     * 初始化view
     */
    private void initViews() {

        title.setText(getString(R.string.filter_resource_title));

        butnRight.setVisibility(View.VISIBLE);
        butnRight.setText(R.string.filter);
        // The filter button stays disabled until showFilterBoard creates filterFragment, because
        // the board's animation listeners call into that fragment.
        butnRight.setEnabled(false);

        requestResources();

        requestModules();

        loadCurrentMaster();
    }


    /**
     * Formats the total into the hight_quality string and shows the description row only for a
     * positive total; a total of 0 hides it.
     */
    private void showTotalCount(int toatl) {

        tvType.setText(getString(R.string.hight_quality, toatl + ""));

        llDes.setVisibility(toatl > 0 ? View.VISIBLE : View.GONE);

    }


    private void loadCurrentMaster() {

        MasterDetail master = AccountUtil.getCurrentMaster();

        if (master != null) {

            age = master.getAge();
        }

    }


    /**
     * 请求资源
     */
    private void requestResources() {

        presenter.getCateOrModulesResourceData(categoryId, page, pageSize);
    }


    /**
     * 请求筛选的modules
     */
    private void requestModules() {

        presenter.getModulesData(age);
    }


    @OnClick({R.id.butn_left, R.id.butn_right})
    public void onViewClick(View view) {

        switch (view.getId()) {

        case R.id.butn_left:

            finish();
            break;

        case R.id.butn_right:

            toggleSelectBoard();

            break;
        }
    }


    private void showFindText(String age, String type) {

        // Builds the find text, then age and type joined by a space; age "3-4" and type "Songs"
        // give the find text followed by "3-4 Songs".
        StringBuilder sb = new StringBuilder(getString(R.string.find, " "));
        sb.append(age).append(" ").append(type);

        tvAge.setText(sb.toString());

    }


    /**
     * 显示资源列表界面
     */
    private void showResourceList(HomeCatModluesData data) {

        // Skipped once the activity is finishing. The first result creates the list fragment
        // inside fl_list, and commitAllowingStateLoss lets that add go through even after state
        // was saved. Later results go to refreshAdapter with a flag that is true only for page 1;
        // it is accurate because setData calls this before advancing page.
        if (!isFinishing()) {
            if (selectFragment == null) {

                selectFragment = SelectResourceFragment.newInstance(data);
                getSupportFragmentManager().beginTransaction().add(R.id.fl_list, selectFragment)
                        .commitAllowingStateLoss();
            } else {
                selectFragment.refreshAdapter(data, page == 1);
            }
        }

    }


    private void toggleSelectBoard() {

        // Visibility decides the direction. Showing sets the board visible before the top_in
        // animation so it is drawn while it runs; hiding leaves it visible until top_out ends. The
        // button color marks the open state.
        if (selectBoard.getVisibility() == View.VISIBLE) {
            hideSelectBoard();
            butnRight.setTextColor(getResources().getColor(R.color.title_color));
        } else {
            selectBoard.setVisibility(View.VISIBLE);
            showSelectBoard();
            butnRight.setTextColor(getResources().getColor(R.color.color_29c6ff));
        }
    }


    /**
     * 隐藏筛选版
     */
    private void hideSelectBoard() {

        Animation hideAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_out);

        hideAnim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                // Disabling the button at animation start blocks a second toggle while the board
                // is moving; onAnimationEnd enables it again.
                butnRight.setEnabled(false);

                filterFragment.translateBg();
            }


            @Override
            public void onAnimationRepeat(Animation animation) {

                // none
            }


            @Override
            public void onAnimationEnd(Animation animation) {

                butnRight.setEnabled(true);

                // The board leaves the layout only after the animation finishes, so the slide-out
                // stays visible.
                selectBoard.setVisibility(View.GONE);
            }
        });

        selectBoard.startAnimation(hideAnim);
    }


    /**
     * 展示筛选版
     */
    private void showSelectBoard() {

        Animation showAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_in);

        showAnim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                butnRight.setEnabled(false);
            }


            @Override
            public void onAnimationRepeat(Animation animation) {

                // none
            }


            @Override
            public void onAnimationEnd(Animation animation) {

                butnRight.setEnabled(true);

                // The dimmed background is applied once the board has fully slid in, while
                // translateBg is called as hiding begins.
                filterFragment.black50Bg();
            }
        });

        selectBoard.startAnimation(showAnim);

    }


    private void showFilterBoard(HomePageSelectModeles pageSelectModeles, List<FilterContentItem>
            ageitmes) {

        // The first module result creates the filter fragment in select_board and enables the
        // filter button; later results refresh the existing fragment.
        if (!isFinishing()) {

            if (filterFragment == null) {

                filterFragment = FilterResourceFragment.newInstance(pageSelectModeles, ageitmes);

                getSupportFragmentManager().beginTransaction().add(R.id.select_board,
                        filterFragment).commitAllowingStateLoss();

                butnRight.setEnabled(true);

            } else {
                filterFragment.refreshAdapter(pageSelectModeles, ageitmes);
            }

        }

    }


    /**
     * 显示页面状态
     */
    private void showViewState(int state) {

        // For example, TYPE_DATA_NO_NETWORK hides fl_list, shows emptyLayout and sets
        // not_bad_net_error, while TYPE_DATA_NO_DATA sets not_net_lesson. The message is also set
        // for TYPE_DATA_NORMAL, but its layout is hidden then.
        flList.setVisibility(state == TYPE_DATA_NORMAL ? View.VISIBLE : View.GONE);

        emptyLayout.setVisibility(state == TYPE_DATA_NO_DATA || state == TYPE_DATA_NO_NETWORK ? View
                .VISIBLE : View.GONE);

        int rid = state == TYPE_DATA_NO_NETWORK ? R.string.not_bad_net_error : R.string
                .not_net_lesson;
        errorMsg.setText(rid);

    }


    //======================================== 回调 ======================================


    @Override
    public void onHideFiltesrourceFragment() {

        toggleSelectBoard();
    }


    @Override
    public void onOkFragment(FilterContentItem age, FilterContentItem type) {

        // Closes the board, then stores the chosen ids as the new age and category and restarts
        // paging at 1; maxPage is recomputed when that first page arrives.
        toggleSelectBoard();

        showFindText(age.getContent(), type.getContent());

        this.age = age.getId();
        this.categoryId = type.getId();

        page = 1;
        requestResources();

    }


    @Override
    public FilterContentItem getDefaultAae() {

        // Looks up the current age id in filterAges, which stays null until setFilterModules has
        // run.
        FilterContentItem ageItem = PlayUtil.getFilterSourceAgeItemFromId(age, filterAges);

        return ageItem;
    }


    @Override
    public FilterContentItem getDefaultCate() {

        FilterContentItem contentItem = null;

        if (titleItem != null) {

            contentItem = new FilterContentItem(titleItem.getId(), titleItem.getTitle());
        }

        return contentItem;
    }


    @Override
    public HomePageSelectModeles getAgeItmes(FilterContentItem age) {

        // Returns the module matching the chosen age id from the list received in
        // setFilterModules.
        return PlayUtil.getModules(age.getId(), modulesList);
    }


    @Override
    public void onLoadMore() {

        // With 45 results and pageSize 20, maxPage is 3 and page goes to 2, 3, then 4 as results
        // arrive. Once page is 4, the loaded_all toast is shown instead of a request.
        if (page > maxPage) {

            Toaster.show(R.string.loaded_all);

        } else {
            requestResources();
        }
    }


    //================================================ presenter ======================================


    @Override
    public void setData(HomeCatModluesData data) {

        showResourceList(data);

        // Only the first page sets the total, the empty or normal state, and maxPage; later pages
        // only pass through showResourceList.
        if (page == 1) {

            showTotalCount(data.getTotal());

            if (data.getTotal() == 0) {

                showViewState(TYPE_DATA_NO_DATA);
                maxPage = 1;

            } else {

                showViewState(TYPE_DATA_NORMAL);

                // Rounds up: a total of 45 gives 45 / 20 = 2, plus 1 for the remainder 5, so
                // maxPage is 3; a total of 40 gives exactly 2.
                maxPage = data.getTotal() / pageSize + (data.getTotal() % pageSize > 0 ? 1 : 0);

            }
        }

        // Advanced after every result, so page names the next page to request.
        page++;
    }


    @Override
    public void getResourceError(ApiException e) {

        // Toasts the mapped message when there is one. Only a failure on page 1 changes the
        // screen: a bad-network code shows the no-network state and any other code shows the
        // no-data state. A failed later page leaves the list and page unchanged, so the next
        // onLoadMore asks for the same page again.
        String errorMsg = ErrorCodeData.getErrorMsg(e.getErrorCode());

        if (errorMsg != null && !errorMsg.isEmpty()) {
            Toaster.show(errorMsg);
        }

        if (page == 1 && e.getErrorCode() == ErrorCodeData.NET_BAD_CODE) {

            llDes.setVisibility(View.GONE);

            showViewState(TYPE_DATA_NO_NETWORK);

        } else if (page == 1) {

            llDes.setVisibility(View.GONE);

            showViewState(TYPE_DATA_NO_DATA);

        }

    }


    @Override
    public void setFilterModules(List<HomePageSelectModeles> modules) {

        // Keeps the modules for getAgeItmes and derives the age list from them.
        modulesList = modules;

        filterAges = PlayUtil.getFilterAges(modulesList);

        // The find text is updated only when the current age id matches an entry; the category
        // part falls back to "" when no titleItem was passed.
        FilterContentItem ageItem = PlayUtil.getFilterSourceAgeItemFromId(age, filterAges);

        if (ageItem != null) {
            showFindText(ageItem.getContent(), titleItem == null ? "" : titleItem.getTitle());
        }

        // The board opens on the module matching the current age id.
        HomePageSelectModeles modle = PlayUtil.getModules(age, modulesList);

        showFilterBoard(modle, filterAges);

    }


    @Override
    public void getModulesError(ApiException e) {

    }
}
