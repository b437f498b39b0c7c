/*
 * Shows one playlist or category node taken from the launching intent: its cover, title and
 * description, with its children paged into a ListView inside a custom scroll view. onCreate calls
 * initViews, readIntentData and populateViews in that order. populateViews builds the adapter and
 * issues the first request, and the presenter answers through the PlayListView callbacks, which
 * append items, advance currentPageIndex and clear loading. Reaching the bottom of the scroll view
 * asks for the next page, and scrolling past the cover shows a blurred title bar. Favorite taps
 * send add or delete requests, tracked in pending lists under collectionLock until a callback
 * arrives.
 */
package com.minonix.puddingplus.playlist.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.CollectionPlayAddRspData;
import com.minonix.puddingplus.bean.CollectionResourceReq;
import com.minonix.puddingplus.bean.HomeCatModluesData;
import com.minonix.puddingplus.bean.HomePageCateItem;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.bean.PlayResourceData;
import com.minonix.puddingplus.bean.PlayResourceEntity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.BitmapUtil;
import com.minonix.puddingplus.common.view.PlayListScrollView;
import com.minonix.puddingplus.event.PlayServiceErrorEvent;
import com.minonix.puddingplus.event.PlayServiceStopEvent;
import com.minonix.puddingplus.event.PlayServiceSuccessEvent;
import com.minonix.puddingplus.playlist.presenter.PlayListPresenter;
import com.minonix.puddingplus.playlist.presenter.PlayListPresenterImpl;
import com.minonix.puddingplus.playlist.ui.adapter.PlayListAdapter;
import com.minonix.puddingplus.playlist.ui.view.PlayListView;
import com.minonix.puddingplus.service.PlayService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.qiujuer.genius.blur.StackBlur;

/**
 * @function 播放列表界面
 */

public class PlayListActivity extends PlusBaseActivity implements PlayListView {

    private static final String TAG = "PlayListActivity";
    public static final String KEY_FORM_COLLECTION = "FORM_COLLECTION";

    /**
     * These are the items the adapter displays. readIntentData replaces them with the node's
     * children, and each successful page appends to them. The initial empty list keeps the field
     * non-null even when there is no intent.
     */
    private List<HomePageCenterData> playItems = new ArrayList<>();
    private PlayListPresenter presenter;

    @Bind(R.id.scroll_view)
    PlayListScrollView mPlayListScrollView;

    @Bind(R.id.playlist_back1)
    View mPlayListBack1;

    @Bind(R.id.playlist_back2)
    View mPlayListBack2;

    @Bind(R.id.playlist_ll1)
    View mPlayListLl1;

    @Bind(R.id.playlist_rl1)
    View mPlayListRl1;

    @Bind(R.id.playlist_top_flow)
    View mPlayListTopFlow;

    @Bind(R.id.playlist_bg1)
    ImageView mPlayListBg1;

    @Bind(R.id.playlist_bg2)
    ImageView mPlayListBg2;

    @Bind(R.id.playlist_title1)
    TextView mPlayListTitle1;

    @Bind(R.id.playlist_title2)
    TextView mPlayListTitle2;

    @Bind(R.id.playlist_description)
    TextView mPlayListDesc;

    @Bind(R.id.playlist_count1)
    TextView mPlayListCount1;

    @Bind(R.id.playlist_count2)
    TextView mPlayListCount2;

    @Bind(R.id.playlist_lv)
    ListView mListView;

    @Bind(R.id.empty_layout)
    LinearLayout emptyLayout;

    @Bind(R.id.error_msg)
    TextView errorMsg;

    /**
     * This is the node the screen shows. readIntentData replaces a missing or wrongly typed extra
     * with an empty HomePageCenterData, so later calls on playData do not meet null.
     */
    private HomePageCenterData playData;
    /**
     * coverBitmap holds the loaded cover. blurredBitmap is derived from it once, on the first
     * scroll past the cover after it has loaded, and is reused afterwards.
     */
    private Bitmap coverBitmap;
    private Bitmap blurredBitmap;
    private PlayListAdapter adapter;
    private View footerView;
    /**
     * This is the act string of playData. "tag", in any case, selects the playlist request; any
     * other value, null included, selects the category request.
     */
    private String dataAct;
    // 封面高度，对播放列表界面布局中最上层父布局中的LinearLayout的设置高度
    private int coverHeight = 0;
    /**
     * Height of the cover block and of the back-button bar. Both are 0 until the first scroll
     * event reads them, because the views have no size before layout.
     */
    private int titleBlockHeight = 0;
    private int titleBarHeight = 0;
    /**
     * True while a page request is in flight. While it is set, scroll events cannot start another
     * page load; each success or error callback clears it.
     */
    private boolean loading = false;
    /**
     * totalCount is the item total reported by the server. More pages are requested only while it
     * exceeds adapter.getCount().
     */
    private int totalCount = 0;
    private int totalPages = 0;
    /**
     * The number of pages loaded so far. Requests ask for currentPageIndex + 1, so the first
     * request is page 1 and each success moves the index on by one.
     */
    private int currentPageIndex = 0;

    /**
     * Items whose add or delete request is still outstanding. They stop a second request for the
     * same item and let the callbacks find the item again.
     */
    private List<HomePageCenterData> pendingAddCollections;
    private List<HomePageCenterData> pendingDeleteCollections;
    /**
     * A zero-length array used only as the monitor guarding the two pending lists.
     */
    private byte[] collectionLock = new byte[0];

    @Bind({R.id.im_cate_favorite_1, R.id.im_cate_favorite_2})
    List<View> mEnableFavoriteView;

    /**
     * Starts the screen with the collection flag set to false.
     */
    public static void startPlayListActivity(Activity context, HomePageCenterData homePageItem) {
        startPlayListActivity(context, homePageItem, false);
    }

    /**
     * Puts the item in a Bundle under EXTRA_PLAY_DATA, the key readIntentData reads, and puts the
     * flag under KEY_FORM_COLLECTION.
     */
    public static void startPlayListActivity(Activity context, HomePageCenterData homePageItem, boolean
            formCollection) {
        Intent intent = new Intent(context, PlayListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_PLAY_DATA", homePageItem);
        intent.putExtras(bundle);
        intent.putExtra(KEY_FORM_COLLECTION, formCollection);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as startPlayListActivity, but accepts any Context and sets no
     * collection flag.
     */
    public static void launch(Context context, HomePageCenterData homePageItem) {
        Intent intent = new Intent(context, PlayListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_PLAY_DATA", homePageItem);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The order of these calls matters. initViews uses the bound views, and populateViews needs
     * the playData and playItems that readIntentData sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        readIntentData();
        populateViews();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_playlist;
    }

    @Override
    protected void attachPresenter() {
        // The presenter receives the activity both as its constructor argument and as the view
        // that gets results.
        presenter = new PlayListPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isRegistered check avoids registering twice when onResume runs again, since EventBus
        // rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Tells PlayService that the page is in front; onPause reverses this with stopPlayPage.
        PlayService.startPlayPage(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayService.stopPlayPage(this);
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        pendingAddCollections = new ArrayList<>();
        pendingDeleteCollections = new ArrayList<>();
        // The footer is inflated without a parent so that populateViews can add it to the
        // ListView. It shows either loading progress or the all-loaded text.
        footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null, false);

        mPlayListScrollView.setOnScrollChangedListener(scrollListener);
        mListView.setOnItemClickListener(itemClickListener);
    }

    private void readIntentData() {
        if (getIntent() != null) {
            Parcelable parcelableExtra = getIntent().getParcelableExtra("EXTRA_PLAY_DATA");
            // Only a HomePageCenterData is accepted; any other parcelable leaves playData null.
            if (parcelableExtra != null && parcelableExtra instanceof HomePageCenterData) {
                playData = (HomePageCenterData) parcelableExtra;
            }
            // Children already carried by the node are shown at once. Without data, an empty node
            // is used instead.
            if (playData != null) {
                playItems = playData.getChilds();
            } else {
                playData = new HomePageCenterData();
            }

            // getChilds may give null. An empty list keeps the later addAll, size and get calls
            // working.
            if (playItems == null) {
                playItems = new ArrayList<>();
            }
        }
    }

    private void populateViews() {
        if (playData != null) {
            adjustCoverSize();
            // The default cover set by adjustCoverSize stays in place when the node has no url.
            if (TextUtils.isEmpty(playData.getUrl())) {
                mPlayListBg1.setImageResource(R.drawable.cover_play_default);
            } else {
                loadCoverImage(playData.getUrl());
            }

            mPlayListTitle1.setText(playData.getTitle());
            mPlayListTitle2.setText(playData.getTitle());
            setDescription(playData.getDescription());
            dataAct = playData.getAct();
            // The footer is added before setAdapter because older Android versions accept footers
            // only before the adapter is set.
            mListView.addFooterView(footerView);
            adapter = new PlayListAdapter(this);
            // The adapter receives the same playItems list. Later pages append to that list and
            // pass it again through setData.
            adapter.setData(playItems);
            mListView.setAdapter(adapter);
            // Keeping the ListView unfocusable stops it from taking focus, which could make the
            // enclosing scroll view jump to it.
            mListView.setFocusable(false);
            adapter.setParentHomedata(playData);

            loadPlayList();
        }
    }

    private void loadPlayList() {
        if ("tag".equalsIgnoreCase(dataAct)) {
            // 如果进入该界面的类型是播放列表
            requestPlayList();
        } else {
            // Category and module nodes page through a different presenter call, whose success
            // reports a total but no page count.
            requestCategoryResources();
        }
    }


    /**
     * 调整封面的尺寸
     */
    private void adjustCoverSize() {
        // The default drawable is measured so that coverHeight comes from that image before any
        // remote cover arrives. Both backgrounds and the container then keep this height whatever
        // image loads later.
        mPlayListBg1.setImageResource(R.drawable.cover_play_default);
        mPlayListBg1.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        coverHeight = mPlayListBg1.getMeasuredHeight();

        /**先设置图片bg1,和2的高度*/
        ViewGroup.LayoutParams params = mPlayListBg1.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = coverHeight;
        mPlayListBg1.setLayoutParams(params);

        params = mPlayListBg2.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = coverHeight;
        mPlayListBg2.setLayoutParams(params);
        /**然后设置父容器的高度*/
        RelativeLayout.LayoutParams param_linear = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, coverHeight);
        // Fresh RelativeLayout params replace the container's own, so the container's parent must
        // be a RelativeLayout for them to take effect.
        mPlayListLl1.setLayoutParams(param_linear);
    }

    private void requestPlayList() {
        loading = true;
        footerView.setVisibility(View.VISIBLE);
        // Pages are 1-based: with currentPageIndex 0 this asks for page 1, and after two successes
        // it asks for page 3.
        presenter.getPlayList(AccountUtil.getCurrentMasterId(), playData.getId(), playData.getTitle(), currentPageIndex +
                1);
    }

    private void requestCategoryResources() {
        loading = true;
        footerView.setVisibility(View.VISIBLE);
        // The id is passed as a string with an empty second argument. The page number follows the
        // same 1-based rule as requestPlayList.
        presenter.getCateOrModulesResourceData(String.valueOf(playData.getId()), "",
                currentPageIndex + 1, playData.getTitle());
    }


    /**
     * 显示空状态view
     */
    private void showEmptyState() {
        // The count text shows 0, and the list is swapped for emptyLayout carrying the network
        // error message.
        String text = getResources().getString(R.string.play_category_total_count, 0);
        mPlayListCount1.setText(text);
        mPlayListCount2.setText(text);
        mListView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        errorMsg.setText(R.string.not_bad_net_error);
    }

    /**
     * 显示列表
     */
    private void showList() {
        mListView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * 显示加载完成的view
     */
    private void showAllLoaded() {
        // The footer stays visible with its progress hidden and its text switched to loaded_all.
        // The success callbacks hide the footer first, so this must be called after that.
        footerView.setVisibility(View.VISIBLE);
        footerView.findViewById(R.id.pull_to_refresh_load_progress).setVisibility(View.GONE);
        TextView textView = (TextView) footerView.findViewById(R.id.pull_to_refresh_loadmore_text);
        textView.setText(getString(R.string.loaded_all));
    }

    /**
     * 设置ListView的高度为所有子视图的高度之和
     *
     * @param listView
     */
    private void fitListViewHeight(ListView listView) {
        // The ListView sits inside a scroll view and cannot scroll on its own, so it is made tall
        // enough to hold every row. getAdapter returns the adapter wrapped with the footer, so the
        // footer's row is counted too.
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, null, listView);
            // A measure spec of 0 means UNSPECIFIED, so each row reports its natural height.
            view.measure(0, 0);
            int measuredHeight = view.getMeasuredHeight();
            totalHeight += measuredHeight;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers fall only between rows. For example, three rows of 60 px with a 2 px divider
        // give 180 + 2 × 2 = 184.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * 当滚动ScrollView时，标题栏的显示
     *
     * @param scroll
     */
    private void updateTitleBar(int scroll) {
        // The threshold is where the cover block's bottom meets the title bar. For example, with a
        // block of 600 and a bar of 120, any scroll of 480 or more shows the floating bar.
        if (scroll >= (titleBlockHeight - titleBarHeight)) {
            // The blur is computed once, and only after the cover has loaded. Before that the bar
            // appears without the image, and a later scroll tries again.
            if (blurredBitmap == null && coverBitmap != null) {
                // The cover is cropped to width 1024 and the bar's height, then blurred with
                // radius 20.
                Bitmap coverCrop = BitmapUtil.getPlayTitleBgBitmap(coverBitmap, 1024, mPlayListBack1.getHeight());

                if (coverCrop != null) {
                    blurredBitmap = StackBlur.blurNatively(coverCrop, 20, false);

                    if (mPlayListBg2 != null) {
                        mPlayListBg2.setImageBitmap(blurredBitmap);
                    }
                }

            }
            mPlayListTopFlow.setVisibility(View.VISIBLE);
        } else {
            mPlayListTopFlow.setVisibility(View.GONE);
        }
    }

    /**
     * 设置收藏按钮是否可用，并刷新选中状态
     */
    private void updateFavoriteViews(boolean enable) {
        // Applies favoriteSetter to both icons with the same enable flag.
        ButterKnife.apply(mEnableFavoriteView, favoriteSetter, enable);
    }

    final ButterKnife.Setter<View, Boolean> favoriteSetter = new ButterKnife.Setter<View, Boolean>() {
        @Override
        public void set(@NonNull View view, Boolean value, int index) {
            setFavoriteState(view, value, index);
        }

        // The selected state depends only on playData: a favoriteId above 0 means favored, and 0
        // or below means not favored.
        public void setFavoriteState(@NonNull View view, Boolean value, int index) {
            view.setEnabled(value);
            if (playData.getFavoriteId() > 0) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    };

    PlayListScrollView.OnScrollChangedListener scrollListener = new PlayListScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(int x, int y, int oldX, int oldY) {
            // The heights are read on the first scroll, once layout has given them values. If both
            // are still 0, they are read again on the next event.
            if (titleBlockHeight == 0 && titleBarHeight == 0) {
                titleBlockHeight = mPlayListLl1.getHeight();
                titleBarHeight = mPlayListBack1.getHeight();
            }
            updateTitleBar(y);
            MLog.logi(TAG, "mTotalPage:" + totalPages + "    mCurrentPageIndex:" + currentPageIndex);
            // The next page loads only when no request is in flight and fewer items are shown than
            // totalCount. The bottom is detected when scrollY plus the visible height exactly
            // equals the content height.
            if (!loading && (totalCount > adapter.getCount())) {
                if ((mPlayListScrollView.getScrollY() + mPlayListScrollView.getHeight()) == mPlayListScrollView
                        .getChildAt(0).getMeasuredHeight()) {
                    MLog.logi(TAG, "滑动到了底部.....");
                    loadPlayList();
                }
            }
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position indexes playItems directly. The footer's position equals playItems.size(),
            // so a click on it fails the check and is ignored.
            if (playItems != null && playItems.size() > 0 && playItems.size() > position) {
                HomePageCenterData playItem = playItems.get(position);
                if ("leaf".equalsIgnoreCase(playItem.getAct())) {
                    // 开始播放
                    if (TextUtils.isEmpty(playItem.getUrl())) {
                        Toaster.show(getString(R.string.play_resource_has_error));
                    } else {
                        // The child gets the parent's cover url before the play page opens.
                        playItem.setCateImageUrl(playData.getUrl());
                        PlayPageActivity.startPlayPageActivity(PlayListActivity.this, playItem, playData.getTitle(),
                                false, true);
                    }
                } else if ("tag".equalsIgnoreCase(playItem.getAct())) {
                    // 进入子列表
                    PlayListActivity.startPlayListActivity(PlayListActivity.this, playItem);
                }
            }
        }
    };


    @Override
    public void getPlayListSuccess(PlayResourceData data) {
        // Each success clears loading and hides the footer before the all-loaded footer may be
        // shown again below.
        showList();
        loading = false;
        footerView.setVisibility(View.GONE);

        if (data != null) {
            // The playlist's favorite id from the server refreshes the selected state of the icons
            // and re-enables them.
            playData.setFavoriteId(data.getFavId());
            updateFavoriteViews(true);
            totalCount = data.getCount();
            totalPages = data.getPages();
            currentPageIndex++;
            // This is an equality check. With 3 pages, the third success sets the index to 3 and
            // shows loaded_all.
            if (currentPageIndex == totalPages) {
                showAllLoaded();
            }

            List<PlayResourceEntity> entityList = data.getList();
            List<HomePageCenterData> playItemList = new ArrayList<>();
            // Each entity becomes a "leaf" child whose pid is this playlist's id. This matches how
            // onCollection builds leaf requests and how findCollectionData matches them.
            for (PlayResourceEntity entity : entityList) {
                HomePageCenterData homePage = new HomePageCenterData();
                homePage.setId(entity.getId());
                homePage.setPid(playData.getId());
                homePage.setTitle(entity.getName());
                homePage.setAct("leaf");
                homePage.setUrl(entity.getContent());
                homePage.setLength(entity.getLength());
                homePage.setFavoriteId(entity.getFavoriteId());

                playItemList.add(homePage);
            }
            String text = getResources().getString(R.string.play_category_total_count, totalCount);
            mPlayListCount1.setText(text);
            mPlayListCount2.setText(text);

            // A cover or description from the server replaces the one from the intent only when it
            // is non-empty and different.
            if (!TextUtils.isEmpty(data.getImg()) && !TextUtils.equals(data.getImg(), playData.getUrl())) {
                loadCoverImage(data.getImg());
            }
            if (!TextUtils.isEmpty(data.getDescription()) && !TextUtils.equals(data.getDescription(), playData
                    .getDescription())) {
                setDescription(data.getDescription());
            }

            playItems.addAll(playItemList);
            adapter.setData(playItems);
            adapter.notifyDataSetChanged();
            fitListViewHeight(mListView);
            // 刷新，列表重新滚动到最项
            if (currentPageIndex == 1) {
                // This runs only after the first page, so later pages do not throw the view back
                // to the top.
                mPlayListScrollView.scrollTo(0, 0);
            }
        }
    }

    @Override
    public void getPlayListError(ApiException error, String networkTag) {
        loading = false;
        // errMsg only decides which message to show. A known error code shows the server's
        // description; anything else shows a generic message naming networkTag.
        String errMsg = error != null ? ErrorCodeData.getErrorMsg(error.getErrorCode()) : null;
        if (!TextUtils.isEmpty(errMsg)) {
            Toaster.show(error.getErrorDesc());
        } else {
            Toaster.show(getString(R.string.get_failed, networkTag));
        }
        // The empty state replaces the list only when nothing has loaded and the failure carries
        // the bad-network code. Other errors leave the empty list as it is.
        if (playItems == null || playItems.size() == 0) {
            if (error != null && error.getErrorCode() == ErrorCodeData.NET_BAD_CODE) {
                showEmptyState();
            }
        }
    }

    @Override
    public void getCateOrModulesResourceDataSuccess(HomeCatModluesData data) {
        showList();
        loading = false;
        footerView.setVisibility(View.GONE);

        // Category responses carry only a total. Completion is judged by comparing that total with
        // adapter.getCount() after appending, not by counting pages.
        if (data != null && data.getCategories() != null) {
            List<HomePageCateItem> categories = data.getCategories();
            totalCount = data.getTotal();
            currentPageIndex++;

            for (HomePageCateItem item : categories) {
                // Each category item converts itself into a display node.
                HomePageCenterData homePageCenterData = item.buildHomePageCenterData();
                playItems.add(homePageCenterData);
            }

            String text = getResources().getString(R.string.play_category_total_count, totalCount);
            mPlayListCount1.setText(text);
            mPlayListCount2.setText(text);

            adapter.setData(playItems);
            adapter.notifyDataSetChanged();
            fitListViewHeight(mListView);
            // 刷新，列表重新滚动到最项
            if (currentPageIndex == 1) {
                mPlayListScrollView.scrollTo(0, 0);
            }
            if (totalCount == adapter.getCount()) {
                showAllLoaded();
            }
        }
    }

    @Override
    public void getCateOrModulesResourceDataError(ApiException error, String networkTag) {
        loading = false;
        // Picks the message in the same way as getPlayListError, but never switches to the empty
        // state.
        String errMsg = error != null ? ErrorCodeData.getErrorMsg(error.getErrorCode()) : null;
        if (!TextUtils.isEmpty(errMsg)) {
            Toaster.show(error.getErrorDesc());
        } else {
            Toaster.show(getString(R.string.get_failed, networkTag));
        }
    }

    @Override
    public void collectionAddSuccess(ArrayList<CollectionResourceReq> params, CollectionPlayAddRspData rsp) {
        Toaster.show(R.string.collection_success);
        HomePageCenterData relativeData;
        // Under the lock, the item matching the request leaves the pending list and takes its
        // favorite id from the response. When the matched item has playData's id, the screen's own
        // node is updated too.
        synchronized (collectionLock) {
            relativeData = findCollectionData(params);
            if (relativeData != null) {
                pendingAddCollections.remove(relativeData);
                int favoriteId = getCollectionFromAddCollectionRsp(relativeData.getId(), rsp);
                relativeData.setFavoriteId(favoriteId);
                if (relativeData.getId() == (playData.getId())) {
                    playData.setFavoriteId(favoriteId);
                }
            }
            // The icons are re-enabled even when no pending item matched.
            updateFavoriteViews(true);
        }
    }


    @Override
    public void collectionAddError(ArrayList<CollectionResourceReq> params, ApiException error) {
        Toaster.show(R.string.collection_add_failed);
        // On failure the item only leaves the pending list, so a later tap can send the request
        // again.
        synchronized (collectionLock) {
            HomePageCenterData relativeData = findCollectionData(params);
            if (relativeData != null) {
                pendingAddCollections.remove(relativeData);
            }
            updateFavoriteViews(true);
        }
    }

    @Override
    public void collectionDeleteSuccess(ArrayList<Integer> params) {
        Toaster.show(R.string.collection_canceled_success);
        // Clearing the favorite id makes isFavorite choose add on the next tap.
        HomePageCenterData data = findFavoriteData(params);

        if (data != null) {
            pendingDeleteCollections.remove(data);
            data.setFavoriteId(0);
        }
        // playData's favorite id is reset here whichever pending item matched.
        playData.setFavoriteId(0);
        updateFavoriteViews(true);
    }

    @Override
    public void collectionDeleteError(ArrayList<Integer> params, ApiException error) {
        Toaster.show(R.string.collection_canceled_failed);

        synchronized (collectionLock) {
            HomePageCenterData data = findFavoriteData(params);
            if (data != null) {
                pendingDeleteCollections.remove(data);
            }
            updateFavoriteViews(true);
        }
    }

    /**
     * Only the first id in params is checked against the favorite ids of pending items, since
     * onCollection sends one id per request.
     */
    private HomePageCenterData findFavoriteData(List<Integer> params) {
        if (params.size() > 0) {
            int id = params.get(0);
            for (HomePageCenterData item : pendingDeleteCollections) {
                if (item.getFavoriteId() == id) {
                    return item;
                }
            }
        }
        return null;
    }


    /**
     * Looks in the first map of the response for the resource id written as a string key, and
     * gives 0 when it is absent. For example, relativeId 42 with list [{"42": 7}] gives 7.
     */
    public static int getCollectionFromAddCollectionRsp(int relativeId, CollectionPlayAddRspData rsp) {
        int collectionId = 0;
        if (rsp != null) {
            List<Map<String, Integer>> favorites = rsp.getList();
            if (favorites != null && !favorites.isEmpty()) {
                Map<String, Integer> favorite = favorites.get(0);
                String favoriteId = String.valueOf(relativeId);
                if (favorite.containsKey(favoriteId)) {
                    collectionId = favorite.get(favoriteId);
                }
            }
        }
        return collectionId;
    }

    /**
     * Mirrors the request built by onCollection. rid 0 means a playlist, matched by its id against
     * cid; otherwise the item is a leaf, matched by pid == cid and id == rid.
     */
    private HomePageCenterData findCollectionData(List<CollectionResourceReq> params) {
        if (params.size() > 0) {
            CollectionResourceReq param = params.get(0);
            for (HomePageCenterData item : pendingAddCollections) {
                if (param.getRid() == 0) {
                    if (item.getId() == param.getCid()) {
                        return item;
                    }
                } else {
                    if (param.getCid() == item.getPid() && param.getRid() == item.getId()) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Redraws the rows when the play service reports success, so the adapter can show the current
     * state.
     */
    public void onEventMainThread(PlayServiceSuccessEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(PlayServiceErrorEvent event) {

    }

    /**
     * Redraws the rows when playback stops.
     */
    public void onEventMainThread(PlayServiceStopEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.playlist_back1, R.id.playlist_back2, R.id.im_cate_favorite_1, R.id.im_cate_favorite_2})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.playlist_back1:
            case R.id.playlist_back2:
                finish();
                break;
            case R.id.im_cate_favorite_1:
            case R.id.im_cate_favorite_2:
                // Both icons toggle the favorite of the screen's own node.
                onCollection(playData);
                break;
        }
    }


    public void onCollection(HomePageCenterData data) {
        // The icons stay disabled until a callback re-enables them, which stops repeated taps from
        // stacking requests.
        updateFavoriteViews(false);
        // isFavorite decides whether this tap adds or deletes.
        if (!data.isFavorite()) {
            synchronized (collectionLock) {
                if (!pendingAddCollections.contains(data)) {
                    ArrayList<CollectionResourceReq> params = new ArrayList<>();
                    CollectionResourceReq param = null;
                    // A leaf sends (pid, id) and a playlist sends (id, 0). The 0 rid is what
                    // findCollectionData uses to tell the two kinds apart.
                    if ("leaf".equals(data.getAct())) {
                        // 叶子节点
                        param = new CollectionResourceReq(data.getPid(), data.getId());
                    } else if ("tag".equals(data.getAct())) {
                        // 收藏播放列表
                        param = new CollectionResourceReq(data.getId(), 0);
                    }
                    params.add(param);
                    // The item is added to the pending list before the request, so the callback
                    // can find it.
                    pendingAddCollections.add(data);
                    presenter.collectionAdd(params);
                }
            }
        } else {
            synchronized (collectionLock) {
                if (!pendingDeleteCollections.contains(data)) {
                    ArrayList<Integer> params = new ArrayList<>();
                    // Deletion is keyed by the favorite id, which is what findFavoriteData matches
                    // on.
                    params.add(data.getFavoriteId());
                    pendingDeleteCollections.add(data);
                    presenter.deleteCollection(params);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emptying the pending lists means callbacks that arrive later find no item.
        pendingDeleteCollections.clear();
        pendingAddCollections.clear();
        coverBitmap = null;
        blurredBitmap = null;
    }

    /**
     * Decides whether the description can still scroll in the finger's direction. scrollRange is
     * the text height minus the visible height; for example, a layout of 300 and a view of 200
     * with 10 px padding at top and bottom give 300 - 180 = 120.
     */
    private boolean canScrollText(TextView tv, float deltaY) {
        int scrollY = tv.getScrollY();
        int scrollRange = tv.getLayout().getHeight() -
                (tv.getHeight() - tv.getCompoundPaddingTop() - tv.getCompoundPaddingBottom());
        // When the text fits, the range is 0 or negative and every branch returns false, so the
        // parent keeps the gesture.
        if (scrollRange != 0) {
            // A finger moving up (deltaY < 0) scrolls the text down, which is allowed until the
            // range is reached. A finger moving down is allowed while scrollY is above 0.
            if (deltaY < 0f) {
                return !(scrollY >= scrollRange);
            } else if (deltaY > 0f) {
                return scrollY > 0;
            } else {
                return (scrollY > 0) || (scrollY < scrollRange);
            }
        } else {
            return false;
        }
    }

    private void loadCoverImage(String stringUrl) {
        ImageLoadUtil.ImageLoadCallback callback = new ImageLoadUtil.ImageLoadCallback() {
            @Override
            public void onResourceReady(Bitmap resource) {

                // A cover that arrives while the activity is finishing is dropped.
                if (!isFinishing()) {
                    // The cover is stored so that updateTitleBar can blur it later.
                    coverBitmap = resource;
                    if (mPlayListBg1 != null) {
                        mPlayListBg1.setImageBitmap(coverBitmap);
                    }
                }
            }

            @Override
            public void onException(Exception e) {
            }
        };
        ImageLoadUtil.loadBitmapForUrlDiskSource(stringUrl, callback);
    }


    private void setDescription(String description) {

        if (TextUtils.isEmpty(description)) {
            mPlayListDesc.setVisibility(View.GONE);
        } else {
            mPlayListDesc.setVisibility(View.VISIBLE);
            mPlayListDesc.setText(description);
            // ScrollingMovementMethod lets the description scroll inside its own bounds.
            mPlayListDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
            mPlayListDesc.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The down position is kept in the view's tag so that move events can
                            // work out the drag direction.
                            mPlayListDesc.setTag(event.getY());
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float deltaY = 0;
                            if (mPlayListDesc.getTag() != null) {
                                // deltaY is measured from the down point, not from the previous
                                // move event.
                                deltaY = event.getY() - (float) mPlayListDesc.getTag();
                            }
                            if (canScrollText(mPlayListDesc, deltaY)) {
                                // While the text can still scroll, the parent is told not to
                                // intercept, so the drag moves the text instead of the outer
                                // scroll view.
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                            } else {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                            break;
                    }
                    // Returning false leaves the event to the TextView's own scrolling.
                    return false;
                }
            });
        }
    }

}
