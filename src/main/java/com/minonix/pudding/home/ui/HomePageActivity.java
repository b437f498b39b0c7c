/*
 * Runs the home screen: a sliding side menu, a paged grid of home items, a top bar that shows the
 * selected master's state, and bottom shortcuts. onCreate binds views, registers broadcast
 * receivers and calls initData, which ties HomePageStateManager's updates to onHomePageStateUpdate
 * and loads the master through switchMaster. Pages are rebuilt in refreshCenterContent when the
 * refresh broadcast arrives; the page count depends on the measured content height. Two polling
 * tasks are registered between onResume and onStop. Back must be pressed twice within 1500 ms to
 * exit, timed through MainHandler.
 */
package com.minonix.pudding.home.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.minonix.pudding.BaseHelper;
import com.minonix.pudding.GlobalApplication;
import com.minonix.pudding.R;
import com.minonix.pudding.collection.dao.CollectionPlayMusicManager;
import com.minonix.pudding.collection.ui.CollectionPlayMusicActivity;
import com.minonix.pudding.collection.ui.CollectionPlayMusicModel;
import com.minonix.pudding.collection.ui.CollectionSimpleListener;
import com.minonix.pudding.dialog.HomeOperateDialog;
import com.minonix.pudding.dynamics.entity.FamilyDynamicsMomentEntity;
import com.minonix.pudding.home.entity.PlayInfoData;
import com.minonix.pudding.home.manager.HomePageDataManager;
import com.minonix.pudding.home.manager.HomePageStateManager;
import com.minonix.pudding.home.model.HomePageCenterData;
import com.minonix.pudding.home.model.StateListData;
import com.minonix.pudding.home.model.StateResult;
import com.minonix.pudding.home.other.HomePageStatePollingQueryTask;
import com.minonix.pudding.home.other.MasterDetailPollingQueryTask;
import com.minonix.pudding.home.slidingmenu.SlidingFragmentActivity;
import com.minonix.pudding.home.slidingmenu.SlidingMenu;
import com.minonix.pudding.home.view.HomePageTopPopupWindow;
import com.minonix.pudding.home.view.MyPopupWindows;
import com.minonix.pudding.model.ChangeVolumeData;
import com.minonix.pudding.model.CollectionPlayAddRsp;
import com.minonix.pudding.model.data.CollectionResourceReq;
import com.minonix.pudding.model.data.JuanHttpMasterCmd;
import com.minonix.pudding.model.data.JuanRspData;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.network.api.ApiHelper;
import com.minonix.pudding.network.api.VolleyErrorHelper;
import com.minonix.pudding.playlist.ui.PlayModel;
import com.minonix.pudding.playlist.util.PlayUtil;
import com.minonix.pudding.service.CheckUpdateService;
import com.minonix.pudding.service.PollingQueryService;
import com.minonix.pudding.statistics.EventAgent;
import com.minonix.pudding.util.AccountUtil;
import com.minonix.pudding.util.BitmapUtil;
import com.minonix.pudding.util.DBUtil;
import com.minonix.pudding.util.DateUtil;
import com.minonix.pudding.util.GuideUtil;
import com.minonix.pudding.util.IntentUtil;
import com.minonix.pudding.util.MLog;
import com.minonix.pudding.util.NetworkUtil;
import com.minonix.pudding.util.SharedPreferencesUtil;
import com.minonix.pudding.util.Toaster;
import com.minonix.pudding.view.HighLight;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the single click listener for every top, bottom and menu control registered in
 * bindViews; onClick dispatches on the view id.
 */
public class HomePageActivity extends SlidingFragmentActivity implements
        View.OnClickListener {

    /**
     * Created lazily on the first tap on the name text and null until then, so switchMaster and
     * changeVolume check it before use.
     */
    private HomePageTopPopupWindow topPopupWindow;

    /**
     * View that the top popup is shown against.
     */
    private View popupAnchor;

    private View moreView;

    private View bottomLayout1;

    private View bottomLayout2;

    private View bottomLayout3;

    private View centerLayout;

    /**
     * Badge for unseen family dynamics; bindViews hides it and showFamilyDynamicsDot toggles it.
     */
    private View diyDotNew;

    private TextView puddingNameText;

    private ImageView topPuddingImage;

    private View topStateView;

    private ImageView topStateImage;

    private ImageView playOrPauseImage;

    private TextView topStateText;

    private View backgroundLayout;

    private ImageView nightModeImage;

    /**
     * Found by the same id as topPuddingImage, so the night mode image swap changes the clickable
     * top image.
     */
    private ImageView puddingBigImage;
    private ImageView collectionMusicImage;

    /**
     * Reloaded from AccountUtil in switchMaster; enterCurrentState and updateFamilyDynamicsDot do
     * nothing while it is null.
     */
    private MasterDetail currentMaster;

    /**
     * Holds one HomePageCenterFragment per page; PageAdapter and setupIndexDots take their counts
     * from its size.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Replaced on every refreshCenterContent call and empty before the first, so the onResume log
     * can show size 0.
     */
    private List<HomePageCenterData> centerDataList = new ArrayList<HomePageCenterData>();

    /**
     * Shared singleton, initialised in initData with a listener that forwards every StateResult to
     * onHomePageStateUpdate.
     */
    private HomePageStateManager stateManager;

    private PlayModel playModel;
    private CollectionPlayMusicModel collectionPlayMusicModel;

    private SlidingMenu slidingMenu;

    // 主控在线状态轮询
    private MasterDetailPollingQueryTask masterDetailPollingTask;

    /**
     * Paired with masterDetailPollingTask; both are non-null only between startPolling and
     * stopPolling.
     */
    private HomePageStatePollingQueryTask homePageStatePollingTask;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Set to null after unregistering, so unregisterFinishReceiver does nothing on a second call.
     */
    private FinishReceiver finishReceiver;

    /**
     * True for 1500 ms after the first back press, set and cleared by MainHandler.
     */
    private boolean backPressedOnce;

    /**
     * Created in onCreate; onDestroy removes its queued messages and callbacks.
     */
    private MainHandler handler;

    private HighLight highLight;

    private GuideUtil guideUtil;

    private ViewPager centerViewPager;

    private ImageView indexDotImage;

    /**
     * One dot per page, rebuilt by setupIndexDots; updateDotIndicator indexes it with the
     * ViewPager position.
     */
    private ImageView[] indexDots;

    private ViewGroup indexContainer;
    private BaseHelper baseHelper;
    /**
     * Counts failed uploads of old collection data; uploadOldCollectionData stops retrying once it
     * reaches 3, and success sets it to 3 at once.
     */
    private int collectionUploadCount;

    public HomePageActivity() {
        // Built in the constructor so the helper exists before onCreate registers this activity
        // with it.
        baseHelper = new BaseHelper();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.logd("HomePageActivity", "----onCreate----");
        // Stores the start time as a string; onDestroy reads it back as the start value of the
        // duration event.
        SharedPreferencesUtil.setStringValue("SP_KEY_APP_DURATION_START", System.currentTimeMillis() + "");
        try {
            // Failures while registering with the helper are printed and do not stop creation.
            baseHelper.addRunningActivity(this);
            baseHelper.registerBaseReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Views must be bound before initData, since initData calls switchMaster, which writes to
        // puddingNameText and the badge.
        setContentView(R.layout.act_homepage);
        setupSlidingMenu();
        bindViews();
        registerReceivers();
        initData();
        // Must be assigned before the next two calls, which both use the local manager.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Sent before this instance's FinishReceiver is registered, so it reaches the local
        // listeners already registered; updateReceiver has the same action but is registered
        // globally, which local broadcasts do not reach.
        sendFinishBroadcast();
        registerFinishReceiver();
        startService(new Intent(HomePageActivity.this, CheckUpdateService.class));
        // Created only now, so onBackPressed relies on onCreate having finished.
        handler = new MainHandler(this);
        sendBroadcast(new Intent("com.minonix.pudding.action.showHome"));
        // First attempt; collectionListener retries on failure until collectionUploadCount reaches
        // 3.
        uploadOldCollectionData();
        // Shows the operate dialog only if both guides were already shown; otherwise
        // BROADCAST_GUIDE_SHOWED calls it again later.
        showDiyDialog();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MLog.logd("HomePageActivity", "----onNewIntent----");
        // With no master left the activity hands over to the pre-add screen and finishes itself.
        if (AccountUtil.getMasterCount() == 0) {
            IntentUtil.showPreAddPuddingActivity(this);
            finish();
        }
        // The extra defaults to false, so only intents that set it reinitialise the state manager,
        // data and master.
        if (intent != null && intent.getBooleanExtra("EXTRA_NEED_REFRESH", false)) {
            initData();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        MLog.logd("HomePageActivity", "----onRestoreInstanceState----");
    }

    /**
     * Only logs; no fields go into the bundle, so a recreated activity rebuilds everything in
     * onCreate from the managers and AccountUtil.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MLog.logd("HomePageActivity", "----onSaveInstanceState----");
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.logd("HomePageActivity", "----onResume---- cache size:" + centerDataList.size() + " mFragmentList size:" + fragments.size());
        // A fresh pair of tasks is registered on resume unless a pair is already running, and
        // stopPolling unregisters the pair held in these fields. Polling therefore runs only
        // between resume and stop.
        startPolling();
        // Re-evaluated on every resume because the stored first id or the master's moment may have
        // changed while other screens were shown.
        updateFamilyDynamicsDot();
        updateNightMode();
        // Paired with the unregister in onPause, so dialog broadcasts are handled only while the
        // activity is in the foreground.
        baseHelper.registerDialogReceiver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.logd("HomePageActivity", "----onPause----");
        baseHelper.unregisterDialogReceiver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MLog.logd("HomePageActivity", "----onStop----");
        // Releases both polling tasks; the next onResume registers a new pair.
        stopPolling();
    }

    /**
     * Tells the other local listeners for this action to finish.
     */
    private void sendFinishBroadcast() {
        Intent intent = new Intent("com.minonix.pudding.action.receiver.finishActivity");
        localBroadcastManager.sendBroadcast(intent);
    }

    private void initData() {
        stateManager = HomePageStateManager.getInstance();
        // Init is repeated on every initData call, including refreshes from onNewIntent, and
        // re-attaches a listener bound to this instance.
        stateManager.init(this, new HomePageStateManager.OnStateUpdateListener() {

            @Override
            public void onStateUpdate(StateResult stateResult) {
                onHomePageStateUpdate(stateResult);
            }
        });
        HomePageDataManager.getInstance().loadAllHomePageCenterData(); // 初始化首页的根目录
        // Same call, with the same 1020 code, as when the side menu opens.
        IntentUtil.startNetworkService(GlobalApplication.mApp, 1020, false);
        // Uses the variant that also enters the current state for the loaded master.
        switchMaster();
        HomePageDataManager.getInstance().clearAllChangeVoiceFile();
    }

    private void setupSlidingMenu() {
        // The behind view hosts HomePageLeftFragment, added through a fragment transaction into
        // its frame.
        setBehindContentView(R.layout.slidingmenu_frame);
        getSupportFragmentManager().beginTransaction().replace(R.id.slidingmenu_frame, new HomePageLeftFragment()).commit();
        slidingMenu = getSlidingMenu();
        slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setTouchModeAbove(0);
        // Each time the menu finishes opening, the network service is started again.
        slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

            @Override
            public void onOpened() {
                IntentUtil.startNetworkService(GlobalApplication.mApp, 1020, false);
            }
        });
    }

    private void bindViews() {
        centerLayout = findViewById(R.id.homepage_center_rl);
        // playInterface and collectionListener are field initializers, so they are already set
        // when these models are built here.
        playModel = new PlayModel(playInterface);
        collectionPlayMusicModel = new CollectionPlayMusicModel(collectionListener);
        popupAnchor = findViewById(R.id.homepage_popup_anchor);
        moreView = findViewById(R.id.homepage_more);
        bottomLayout1 = findViewById(R.id.homepage_bottom_ll1);
        bottomLayout2 = findViewById(R.id.homepage_bottom_ll2);
        bottomLayout3 = findViewById(R.id.homepage_bottom_ll3);
        diyDotNew = findViewById(R.id.homepage_diy_dot_new);
        diyDotNew.setVisibility(View.GONE);
        puddingNameText = (TextView) findViewById(R.id.homepage_pudding_name);
        topPuddingImage = (ImageView) findViewById(R.id.homepage_top_pudding);
        topStateView = findViewById(R.id.homepage_top_state);
        topStateText = (TextView) findViewById(R.id.homepage_top_state_tv);
        topStateImage = (ImageView) findViewById(R.id.homepage_top_state_iv);
        playOrPauseImage = (ImageView) findViewById(R.id.homepage_top_status_play_or_pause);
        backgroundLayout = findViewById(R.id.bg_home_pudding_rl);
        nightModeImage = (ImageView) findViewById(R.id.homepage_night_mode);
        puddingBigImage = (ImageView) findViewById(R.id.homepage_top_pudding);
        collectionMusicImage = (ImageView) findViewById(R.id.iv_collection_play_music);

        moreView.setOnClickListener(this);
        puddingNameText.setOnClickListener(this);
        topPuddingImage.setOnClickListener(this);
        playOrPauseImage.setOnClickListener(this);
        bottomLayout1.setOnClickListener(this);
        bottomLayout2.setOnClickListener(this);
        bottomLayout3.setOnClickListener(this);
        topStateView.setOnClickListener(this);
        nightModeImage.setOnClickListener(this);
        collectionMusicImage.setOnClickListener(this);
    }

    /**
     * 从缓存中获取首页数据，创建相应数量的viewpager
     */
    private void refreshCenterContent() {
        //这里每次都会重新获取，为了确保及时获取到更新的首页的数据
        centerDataList = HomePageDataManager.getInstance()
                .getRootHomePageCenterDatas();
        // The count depends on the measured content height; a page holds 6 or 9 items, as worked
        // out in computePageCount.
        int pageCount = computePageCount(centerDataList.size());

        MLog.logi("HomePageActivity", "initCenterContent datasize:"
                + centerDataList.size() + "  count:" + pageCount);
        // Old fragments are dropped and new empty ones created, one per page, before the new
        // adapter is attached.
        fragments.clear();
        HomePageCenterFragment fragment;
        for (int i = 0; i < pageCount; i++) {
            fragment = new HomePageCenterFragment();
            fragments.add(fragment);
        }
        setupViewPager();
        setupIndexDots();
        // 首页引导未显示过时先显示首页引导，否则显示DIY引导
        if (guideUtil == null) {
            guideUtil = new GuideUtil(this);
        }
        if (!DBUtil.isHomeGuide()) {
            showHomeGuide();
        } else if (!DBUtil.isDIYGuide()) {
            guideUtil.showDiyGuide();
        }
        // Re-applied because the refresh can come while the day and night state or the badge data
        // has changed.
        updateNightMode();
        updateFamilyDynamicsDot();
    }

    /**
     * 引导都显示过后延时弹出首页操作对话框
     */
    private void showDiyDialog() {
        // Both guide flags must be set; the dialog then opens 550 ms later on the main thread.
        if (DBUtil.isHomeGuide() && DBUtil.isDIYGuide()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any exception from showing the dialog is ignored, so the delayed call cannot
                    // crash the activity.
                    try {
                        HomeOperateDialog.showDialog(HomePageActivity.this);
                    } catch (Exception e) {

                    }
                }
            }, 550);
        }
    }

    /**
     * 延时500ms后从第一页的gridview中取出各项的imageview，逐项显示首页高亮引导
     */
    private void showHomeGuide() {
        MLog.logd("HomePageActivity", "show home guide");
        // With no pages there is no grid to point at, so nothing is shown.
        if (fragments.isEmpty()) {
            return;
        }
        // The 500 ms delay gives the first page's grid time to lay out its children.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    HomePageCenterFragment fragment = (HomePageCenterFragment) fragments
                            .get(0);
                    GridView gridView = fragment.getGridView();
                    int count = gridView.getChildCount();
                    // A grid with no children yet ends the guide with no retry.
                    if (count == 0) {
                        MLog.loge("HomePageActivity",
                                "gridView get child count is 0,return");
                        return;
                    }
                    ImageView backImage;
                    if (highLight == null) {
                        highLight = new HighLight(HomePageActivity.this);
                    }
                    // Each grid child's first view is taken as its image; the last item is flagged
                    // as the end of the guide, and the guide_home layout goes only with the second
                    // item (index 1), -1 with the others.
                    for (int i = 0; i < count; i++) {
                        backImage = (ImageView) ((ViewGroup) gridView
                                .getChildAt(i)).getChildAt(0);
                        guideUtil.showGridItemGuide(backImage,
                                i == count - 1,
                                i == 1 ? R.layout.guide_home : -1,
                                BitmapUtil.drawableToBitmap(backImage
                                        .getDrawable()));
                    }
                } catch (Exception e) {

                }
            }
        }, 500);
    }

    private int computePageCount(int size) {
        // The height is read once and stored in the shared static; a zero height stays zero and is
        // read again on the next call.
        if (HomePageDataManager.HOMEPAGE_CONTENT_HEIGHT_PX == 0) {
            HomePageDataManager.HOMEPAGE_CONTENT_HEIGHT_PX = centerLayout.getHeight();
        }
        // If three rows need at least the whole height, a page holds 6 items, else 9; with a row
        // height of 200 px and a content height of 550 px, 600 >= 550 gives 6.
        if ((HomePageDataManager.HOMEPAGE_ONE_LINE_HEIGHT_PX * 3) >= HomePageDataManager.HOMEPAGE_CONTENT_HEIGHT_PX) {
            // 高度不够放三行应该放6个
            HomePageDataManager.HOMEPAGE_PAGE_COUNT = 6;
        } else {
            HomePageDataManager.HOMEPAGE_PAGE_COUNT = 9;
        }
        int pageCount;
        MLog.logi("HomePageActivity", "HomePageDataManager.HOMEPAGE_CONTENT_HEIGHT_PX:"
                + HomePageDataManager.HOMEPAGE_CONTENT_HEIGHT_PX
                + "  HomePageDataManager.HOMEPAGE_ONE_LINE_HEIGHT_PX:"
                + HomePageDataManager.HOMEPAGE_ONE_LINE_HEIGHT_PX);
        // Rounds the division up: 20 items at 6 per page gives 3 remainder 2, so 4 pages; 18 items
        // at 9 per page gives exactly 2; 0 items gives 0 pages.
        int modulo = size % HomePageDataManager.HOMEPAGE_PAGE_COUNT;
        int count = size / HomePageDataManager.HOMEPAGE_PAGE_COUNT;
        pageCount = (0 == modulo) ? count : count + 1;
        return pageCount;
    }

    private void setupViewPager() {
        centerViewPager = (ViewPager) findViewById(R.id.center_viewpager);
        // A new adapter is attached on each refresh so the pager picks up the rebuilt fragment
        // list.
        centerViewPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
        centerViewPager.setOnPageChangeListener(new PageChangeListener());
        // Starts on page 0, matching the dot that setupIndexDots marks as selected.
        centerViewPager.setCurrentItem(0);
    }

    private void setupIndexDots() {
        // Sized to the page count, so updateDotIndicator can index it by page position.
        indexDots = new ImageView[fragments.size()];
        indexContainer = (ViewGroup) findViewById(R.id.center_viewpager_index);
        // Clears the dots from an earlier refresh before adding the new ones.
        indexContainer.removeAllViews();
        for (int i = 0; i < fragments.size(); i++) {
            indexDotImage = new ImageView(this);
            indexDots[i] = indexDotImage;
            if (i == 0) {
                indexDots[i]
                        .setBackgroundResource(R.drawable.dot_home_selected);
            } else {
                indexDots[i]
                        .setBackgroundResource(R.drawable.dot_home_unselected);
            }
            indexContainer.addView(indexDots[i]);
        }
    }

    /**
     * 控制dot切换
     *
     * @param position 选中的页
     */
    private void updateDotIndicator(int position) {
        // Returns when no pages exist; otherwise the position must be a valid index into
        // indexDots.
        if (indexDots == null || indexDots.length == 0) {
            return;
        }
        // Marks the chosen position as selected and every other dot as unselected; with 3 dots and
        // position 1, dot 1 is selected and dots 0 and 2 are not.
        for (int i = 0; i < indexDots.length; i++) {
            final ImageView postImage = indexDots[position];
            final ImageView dot = indexDots[i];
            if (postImage != null) {
                postImage
                        .setBackgroundResource(R.drawable.dot_home_selected);
            }
            if (dot != null && position != i) {
                dot.setBackgroundResource(R.drawable.dot_home_unselected);
            }
        }
    }

    /**
     * Serves the prebuilt fragments in order and reports the list size as the page count.
     */
    class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Attaches the page index to the prebuilt fragment so it can tell which page it shows.
            Bundle args = new Bundle();
            args.putInt("EXTRA_PAGEINDEX", i);
            ((Fragment) fragments.get(i)).setArguments(args);
            return (Fragment) fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Only page selection matters here; it moves the dot highlight.
         */
        @Override
        public void onPageSelected(int arg0) {
            updateDotIndicator(arg0);
        }
    }

    /**
     * Only the play and stop status callbacks act; both ask for a fresh master status so the top
     * bar changes without waiting for polling.
     */
    private PlayModel.OnPlayInterface playInterface = new PlayModel.OnPlayInterface() {

        @Override
        public void onPlaySuccess() {
        }

        @Override
        public void onPlayFailed(int errCode) {
        }

        @Override
        public void onStopSuccess() {
        }

        @Override
        public void onStopFailed(int errCode) {
        }

        @Override
        public void onStatusPlay(PlayInfoData playdata) {
            refreshMasterStatus2();
        }

        @Override
        public void onStatusStop(PlayInfoData playdata) {
            refreshMasterStatus2();
        }

        @Override
        public void onStatusFailed() {
        }
    };
    /**
     * Each failure adds one and tries again, so counts 1, 2, 3 give three attempts in all before
     * stopping; success jumps to 3 and deletes the local old records.
     */
    private CollectionSimpleListener collectionListener = new CollectionSimpleListener() {
        @Override
        public void onAddCollectionFailed(List<CollectionResourceReq> failModels) {
            collectionUploadCount++;
            uploadOldCollectionData();
        }

        @Override
        public void onAddCollectionSuccess(List<CollectionResourceReq> models, CollectionPlayAddRsp rsp) {
            collectionUploadCount = 3;
            CollectionPlayMusicManager.getInstance(getApplicationContext()).deleteOldData();
        }
    };

    /**
     * 手动刷新主控状态，使状态看起来更快些
     */
    private void refreshMasterStatus2() {
        // Asks the state manager to refresh status for whatever state is current right now.
        HomePageStateManager.getInstance().refreshMasterStatus(
                HomePageStateManager.getInstance().getCurrentHomePageState());
        MLog.logd("http", "refresh status");
    }

    /**
     * 切换播放和暂停
     */
    private void togglePlayPause() {
        // A non-empty playing cache means something is playing, so the button sends a stop;
        // otherwise it resumes the paused item.
        if (!TextUtils.isEmpty(PlayUtil.getPlayingCache())) {// 当前有播放任务，发送暂停任务
            HomePageCenterData playingItem = PlayUtil.getPlayingHomePageCenterData();
            // Without a cached item a placeholder with id 0, pid 0 and the unknown-resource title
            // is sent.
            if (playingItem == null) {
                playingItem = new HomePageCenterData();
                playingItem.setId(0);
                playingItem.setPid(0);
                playingItem.setTitle(getString(R.string.unknow_resource));
            }
            playModel.stopResource(playingItem);
        } else {// 当前没有播放任务，发送恢复任务
            // 从暂停任务中读取暂停
            int playType = 0;
            HomePageCenterData pausingItem = PlayUtil.getStopHomePageCenterData();
            if (pausingItem == null) {
                pausingItem = new HomePageCenterData();
                pausingItem.setId(0);
                pausingItem.setPid(0);
                pausingItem.setTitle(getString(R.string.unknow_resource));
            }
            // The play type is taken from the state flags in this order of priority, and stays 0
            // when none of them holds.
            if (stateManager.isChildrenMorning()) {
                playType = 9;
            } else if (stateManager.isChildrenNight()) {
                playType = 10;
            } else if (stateManager.isChildrenHistory()) {
                playType = 11;
            } else if (stateManager.isCollection()) {
                playType = 8;
            }
            playModel.playResource(pausingItem, playType, false);
        }
        // Stays disabled until onHomePageStateUpdate sees a playing or paused state and enables it
        // again.
        playOrPauseImage.setEnabled(false);
    }

    /**
     * 上传未上传的收藏数据
     */
    private void uploadOldCollectionData() {
        // Below 3 attempts another upload is started; its result goes to collectionListener.
        if (collectionUploadCount < 3) {
            collectionPlayMusicModel.uploadOldData();
        }
    }

    private void registerReceivers() {
        // Registered with the context, not the local manager, and only unregistered in onDestroy,
        // so these actions are handled while the activity is stopped too.
        IntentFilter filter = new IntentFilter("BROADCAST_REFRESH_HOMEPAGE_CENTER_DATA");
        filter.addAction("BROADCAST_STATE_CHANGE_PUSH_INCOMING");
        filter.addAction("com.minonix.pudding.action.receiver.updateMasterDetail");
        filter.addAction("com.minonix.pudding.action.MasterUpdated");
        filter.addAction("com.minonix.pudding.action.receiver.finishActivity");
        filter.addAction("com.minonix.pudding.action.receiver.netChanged");
        filter.addAction("BROADCAST_HOMEPAGE_TOOGLE");
        filter.addAction("com.minonix.pudding.action.receiver.nightmodeupdate");
        filter.addAction("com.minonix.pudding.action.receiver.familydynamics");
        filter.addAction("BROADCAST_GUIDE_SHOWED");
        registerReceiver(updateReceiver, filter);
    }

    private void unregisterReceivers() {
        unregisterReceiver(updateReceiver);
    }

    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            MLog.logi("HomePageActivity", "mHomePageReceiver onReceive action:" + action);

            // Literal-first comparisons return false for a null action instead of throwing.
            if ("BROADCAST_REFRESH_HOMEPAGE_CENTER_DATA"
                    .equalsIgnoreCase(action)) {
                refreshCenterContent();
            } else if ("BROADCAST_STATE_CHANGE_PUSH_INCOMING"
                    .equalsIgnoreCase(action)) {
                // A pushed state change is forwarded to the current state object, if one exists.
                HomePageStateManager.HomePageState curState = stateManager
                        .getCurrentHomePageState();
                if (curState != null) {
                    curState.onPushIncoming();
                }
            } else if ("com.minonix.pudding.action.receiver.updateMasterDetail".equalsIgnoreCase(action)) {
                // Reloads the master, fetches the home config again and re-enters the current
                // state with the master's cached online, play and message info.
                switchMaster();
                //重新下载首页配置文件
                HomePageDataManager.getInstance().checkUpdateAndDownloadConfigFile();
                // 重新发主控在线状态
                enterCurrentState();
            } else if (TextUtils.equals("com.minonix.pudding.action.receiver.finishActivity",
                    action)) {
                finish();
            } else if (TextUtils.equals("com.minonix.pudding.action.MasterUpdated", action)) {
                // The false flag updates name, volume and badge without re-entering the state.
                switchMaster(false);
            } else if ("BROADCAST_HOMEPAGE_TOOGLE".equalsIgnoreCase(action)) {
                showContent();
            } else if ("com.minonix.pudding.action.receiver.netChanged"
                    .equalsIgnoreCase(action)) {
                // Status is refreshed for every network state other than 2.
                int netWorkState = NetworkUtil.getNetworkState(HomePageActivity.this);

                if (netWorkState != 2) {
                    HomePageStateManager.getInstance().refreshMasterStatus(
                            HomePageStateManager.getInstance().getCurrentHomePageState());
                }
            } else if ("com.minonix.pudding.action.receiver.nightmodeupdate".equalsIgnoreCase(action)) {
                updateNightMode();
            } else if ("com.minonix.pudding.action.receiver.familydynamics".equalsIgnoreCase(action)) {
                // Acts only when the extra's master id matches the current master, ignoring case.
                String masterId = currentMaster != null ? currentMaster.getId() : null;
                String tmpMasterId = intent.getStringExtra("EXTRA_MASTER_ID");
                if (masterId != null && masterId.equalsIgnoreCase(tmpMasterId)) {
                    // Without EXTRA_ID the stored first id is used, and since
                    // showFamilyDynamicsDot needs a strictly larger id, the badge is hidden.
                    int id = intent.getIntExtra("EXTRA_ID", SharedPreferencesUtil.getFamilyDynamicsFirstId(masterId));
                    showFamilyDynamicsDot(id);
                }
            } else if ("BROADCAST_GUIDE_SHOWED".equals(action)) {
                showDiyDialog();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homepage_more:
                // Closes the menu if open; opening it also starts the network service and records
                // event 7.
                if (slidingMenu.isMenuShowing()) {
                    slidingMenu.showContent(true);
                } else {
                    slidingMenu.showMenu(true);
                    IntentUtil.startNetworkService(GlobalApplication.mApp, 1020, false);
                    EventAgent.onEvent("7");
                }
                break;
            case R.id.homepage_pudding_name:
                // Created on the first tap and reused after that; each tap shows or hides it.
                if (topPopupWindow == null) {
                    topPopupWindow = new HomePageTopPopupWindow(this);
                    topPopupWindow.setOnWindowItemClickListener(itemClickListener);
                }
                if (topPopupWindow.isShowing()) {
                    topPopupWindow.dismiss();
                } else {
                    // Starts the network service before the popup is shown with the current
                    // master.
                    IntentUtil.startNetworkService(GlobalApplication.mApp);
                    topPopupWindow.show(popupAnchor, currentMaster);
                    EventAgent.onEvent("8");
                }
                break;
            case R.id.homepage_night_mode:
                IntentUtil.startSettingNomalActivity(this);
                break;
            case R.id.iv_collection_play_music:
                CollectionPlayMusicActivity.launch(this);
                EventAgent.onEvent("114");
                break;
            case R.id.homepage_top_pudding:
                EventAgent.onEvent("9");
                break;
            case R.id.homepage_top_state:
                HomePageStateManager.HomePageState curState = HomePageStateManager.getInstance()
                        .getCurrentHomePageState();
                if (curState != null) {
                    curState.onClick();
                    EventAgent.onEvent("10");
                }
                break;
            case R.id.homepage_top_status_play_or_pause:
                togglePlayPause();
                break;
            case R.id.homepage_bottom_ll1:
                IntentUtil.startNearTTSActivity(this);
                break;
            case R.id.homepage_bottom_ll2:
                // Below API 17 the video screen is not opened and a toast explains why.
                if (Build.VERSION.SDK_INT < 17) {
                    Toaster.show(R.string.video_low_version);
                    break;
                }
                // Missing state data does not block; only data that says the master is offline
                // does.
                StateListData curData = HomePageStateManager.getInstance().getCurrentStateListData();
                if (curData != null && !curData.isOnline()) {
                    Toaster.show(R.string.master_off_line);
                    break;
                }
                IntentUtil.startMinonixVideoActivity(this);
                break;
            case R.id.homepage_bottom_ll3:
                EventAgent.onEvent("118");
                IntentUtil.showFamilyDynamicsActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * 进入不同的状态
     */
    private void enterCurrentState() {
        // Requires both a current state and a master; the master's cached online, play and message
        // info become the state's entry data.
        HomePageStateManager.HomePageState curState = stateManager.getCurrentHomePageState();
        if (curState != null && currentMaster != null) {
            StateListData data = new StateListData();
            data.setOnline(currentMaster.isOnline());
            data.setPlayinfo(currentMaster.getPlayinfo());
            data.setMsginfo(currentMaster.getMsginfo());
            curState.onEnterState(data);
        }
    }

    /**
     * 调节布丁音量
     */
    private void changeVolume(final double volume) {
        EventAgent.onEvent("62");
        if (topPopupWindow != null) {
            // The seek bar stays disabled until the response or error handler enables it again.
            topPopupWindow.setVolumeSeekBarEnable(false);//等待设置流程结束
        }
        final JuanHttpMasterCmd cmd = new JuanHttpMasterCmd();
        final ChangeVolumeData data = new ChangeVolumeData();
        data.setMainctl(AccountUtil.getCurrentMasterId());
        data.setVolume(volume);
        cmd.setAction("VoiceServer/changeMasterVolume");
        cmd.setData(data);
        // The command carries the current master id and the new volume under the
        // changeMasterVolume action.
        ApiHelper.getInstance().sendMasterCmd(cmd, new Response.Listener<JuanRspData>() {

            @Override
            public void onResponse(JuanRspData rsp) {
                handleVolumeRsp(rsp);
            }

            public void handleVolumeRsp(JuanRspData rsp) {
                Toaster.show("设置音量成功");
                if (topPopupWindow != null) {
                    topPopupWindow.setVolumeSeekBarEnable(true);
                }
                // On success the volume is kept on currentMaster and saved through AccountUtil for
                // the next launch.
                currentMaster.setVolume(volume);
                // 保存数据，下次进来直接显示上次调节后的音量值
                AccountUtil.setMasterDetail(currentMaster);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toaster.show(VolleyErrorHelper.getMessage(HomePageActivity.this,
                        error, "设置音量失败"));
                if (topPopupWindow != null) {
                    topPopupWindow.setVolumeSeekBarEnable(true);
                    // On failure the seek bar goes back to the stored volume; the int cast drops
                    // the fraction, so 37.8 shows as 37.
                    topPopupWindow.setVolume((int) currentMaster.getVolume());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MLog.logd("HomePageActivity", "----------onDestroy----------");
        // The start time saved in onCreate and the current time go out together as event 3.
        Map<String, String> map = new HashMap<>();
        map.put("start", SharedPreferencesUtil.getStringValue("SP_KEY_APP_DURATION_START", ""));
        map.put("end", System.currentTimeMillis() + "");
        EventAgent.onEvent("3", map);
        unregisterReceivers();
        unregisterFinishReceiver();

        try {
            baseHelper.unRegisterBaseReceiver(this);
            baseHelper.removeRunningActivity(this);
            // Cancels pending requests tagged with this class's simple name.
            GlobalApplication.cancelAllRequests(HomePageActivity.class
                    .getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops the queued back-press message and the pending 1500 ms reset runnable.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 切换布丁 刷新主页状态
     */
    public void switchMaster() {
        switchMaster(true);
    }

    /**
     * 切换布丁后是否需要重新获取在线状态
     *
     * @param isStateOn true为需要获取在线,false不需要
     */
    public void switchMaster(boolean isStateOn) {
        // With no current master nothing else runs, so the name, volume and badge keep their
        // earlier values.
        currentMaster = AccountUtil.getCurrentMaster();
        if (currentMaster != null) {
            MLog.logi("HomePageActivity",
                    "switchMaster mCurrentMasterDetail.getName:"
                            + currentMaster.getName()
                            + "   mCurrentMasterDetail.getVolume:"
                            + currentMaster.getVolume());
            puddingNameText.setText(currentMaster.getName());
            if (topPopupWindow != null) {
                // The popup's volume control takes an int, so the stored double is truncated.
                topPopupWindow.setVolume((int) currentMaster.getVolume());
            }
            // When true the state is entered with the master's cached status.
            if (isStateOn) {
                enterCurrentState();
            }
            updateFamilyDynamicsDot();
        }
    }

    /**
     * A null result is ignored; otherwise text and image follow the result, and the play button
     * shows only while playing or paused.
     */
    public void onHomePageStateUpdate(StateResult stateResult) {
        if (stateResult != null) {
            topStateText.setText(stateResult.text);
            if (stateResult.bitmap != null) {
                topStateImage.setVisibility(View.VISIBLE);
                topStateImage.setImageBitmap(stateResult.bitmap);
            } else {
                topStateImage.setVisibility(View.GONE);
            }
            // Playing shows the button unselected and paused shows it selected; both re-enable it
            // after togglePlayPause and tell the collection screen to refresh.
            if (stateResult.isPlaying) {
                playOrPauseImage.setVisibility(View.VISIBLE);
                playOrPauseImage.setEnabled(true);
                playOrPauseImage.setSelected(false);
                playOrPauseImage.setBackgroundResource(R.drawable.shape_home_page_video_music_bg);
                CollectionPlayMusicActivity.sendRreshCollectionStatusBroadCast(getApplicationContext());
            } else if (stateResult.isPauseing) {
                playOrPauseImage.setVisibility(View.VISIBLE);
                playOrPauseImage.setEnabled(true);
                playOrPauseImage.setSelected(true);
                playOrPauseImage.setBackgroundResource(R.drawable.shape_home_page_video_music_bg);
                CollectionPlayMusicActivity.sendRreshCollectionStatusBroadCast(getApplicationContext());
            } else {
                playOrPauseImage.setVisibility(View.GONE);
            }
        }
    }

    private void registerFinishReceiver() {
        // Unregisters any earlier instance first so repeated calls never leave two receivers
        // registered.
        unregisterFinishReceiver();
        finishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.minonix.pudding.action.receiver.finishActivity");
        if (localBroadcastManager != null) {
            localBroadcastManager.registerReceiver(finishReceiver, filter);
        }
    }

    private void unregisterFinishReceiver() {
        if (localBroadcastManager != null && finishReceiver != null) {
            localBroadcastManager.unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    /**
     * Listens on the local manager and finishes the activity only for the finish action.
     */
    final class FinishReceiver extends BroadcastReceiver {

        private FinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("com.minonix.pudding.action.receiver.finishActivity",
                    intent.getAction())) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first press shows a toast and starts the window; a second press inside it finishes.
        // Pressing at 0 s and again at 1 s exits; at 2 s the flag is already false again.
        if (backPressedOnce) {
            finish();
        } else {
            Toaster.show(R.string.msg_exit_message);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the activity reachable; a
     * cleared reference makes it skip the message.
     */
    static class MainHandler extends Handler {

        private final WeakReference<HomePageActivity> activityRef;

        public MainHandler(HomePageActivity activity) {
            activityRef = new WeakReference<HomePageActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final HomePageActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.backPressedOnce = true;
                        // Message 1 opens the exit window and schedules the flag's reset 1500 ms
                        // later.
                        postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                activity.backPressedOnce = false;
                            }
                        }, 1500);
                        break;
                }
            }
        }
    }

    private void startPolling() {
        if (masterDetailPollingTask != null) {
            return;
        }
        masterDetailPollingTask = new MasterDetailPollingQueryTask();
        homePageStatePollingTask = new HomePageStatePollingQueryTask();
        PollingQueryService.registerPollingQueryTask(this,
                masterDetailPollingTask);
        PollingQueryService.registerPollingQueryTask(this,
                homePageStatePollingTask);
    }

    /**
     * Clearing the fields lets the next startPolling register a new pair.
     */
    private void stopPolling() {
        PollingQueryService.unRegisterPollingQueryTask(this,
                masterDetailPollingTask);
        PollingQueryService.unRegisterPollingQueryTask(this,
                homePageStatePollingTask);
        masterDetailPollingTask = null;
        homePageStatePollingTask = null;
    }

    private void updateNightMode() {
        // DateUtil decides; night swaps the background and top image and shows the night icon, day
        // restores them and hides the icon.
        if (DateUtil.isInNightMode()) {
            backgroundLayout.setBackgroundResource(R.drawable.bg_home_night);
            nightModeImage.setVisibility(View.VISIBLE);
            nightModeImage.setImageResource(R.drawable.btn_night_on);
            puddingBigImage.setImageResource(R.drawable.img_home_night);
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.bg_home_pudding);
            nightModeImage.setVisibility(View.GONE);
            puddingBigImage.setImageResource(R.drawable.img_home_pudding);
        }
    }

    private void updateFamilyDynamicsDot() {
        if (currentMaster == null) {
            return;
        }
        // The moment's max id is compared with the stored first id; 0 is used when the master has
        // no moment.
        FamilyDynamicsMomentEntity e = currentMaster.getMoment();
        showFamilyDynamicsDot(e != null ? e.getMaxid() : 0);
    }

    private void showFamilyDynamicsDot(int id) {
        // Shown only for a strictly larger id: with a stored 120, an id of 125 shows the badge and
        // 120 hides it.
        if (id > SharedPreferencesUtil.getFamilyDynamicsFirstId(currentMaster.getId())) {
            diyDotNew.setVisibility(View.VISIBLE);
        } else {
            diyDotNew.setVisibility(View.GONE);
        }
    }

    /**
     * Maps popup item ids to screens; progress is used only by the volume item, and the more item
     * toggles the sliding menu.
     */
    private MyPopupWindows.OnWindowItemClickListener itemClickListener = new MyPopupWindows.OnWindowItemClickListener() {
        @Override
        public void onItemClick(int id, double progress) {
            switch (id) {
                case R.id.homepage_top_rl_member:
                    IntentUtil.startMemberManagerActivity(HomePageActivity.this);
                    break;
                case R.id.homepage_top_rl_msgs:
                    IntentUtil.showMsgCenterActivity(HomePageActivity.this);
                    break;
                case R.id.homepage_top_rl_setting:
                    IntentUtil.startSettingNomalActivity(HomePageActivity.this);
                    break;
                case R.id.homepage_top_more:
                    toggle();
                    break;
                case R.id.homepage_top_volume:
                    changeVolume(progress);
                    break;
            }
        }
    };
}
