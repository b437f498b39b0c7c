/*
 * Runs the home screen for the account's current device ("master"). It shows a sliding left menu,
 * a center fragment built from home page data, an operation overlay fragment with its animated
 * button, and a status strip driven by HomePageStateManager. Presenters fetch master details and
 * home page data. Successful home data is saved per master through Reservoir and shown, and when a
 * fetch fails the saved copy is read back. The fields currentMasterId, masterDetail, homePageData,
 * shouldReloadCache and cacheLoaded coordinate the cached and fresh data. Receivers and EventBus
 * are set up in onCreate and released in onDestroy, polling runs from onResume to onPause, and
 * PLUS devices get different endpoints, artwork and bottom-button targets from the other devices.
 */
package com.minonix.puddingplus.home.ui.activity;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.pudding.dynamics.entity.FamilyDynamicsMomentEntity;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivityHelper;
import com.minonix.puddingplus.bean.HomePageData;
import com.minonix.puddingplus.bean.HomePageMessage;
import com.minonix.puddingplus.bean.StateListData;
import com.minonix.puddingplus.bean.StateResult;
import com.minonix.puddingplus.bind.ui.activity.PreAddPuddingActivity;
import com.minonix.puddingplus.collection.ui.activity.CollectionPlayMusicActivity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.DateUtil;
import com.minonix.puddingplus.common.SharedPreferencesUtil;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.common.slidingmenu.SlidingFragmentActivity;
import com.minonix.puddingplus.common.slidingmenu.SlidingMenu;
import com.minonix.puddingplus.common.view.HomePageBabyInfoChangeView;
import com.minonix.puddingplus.common.view.HomePageDataInfoChangeView;
import com.minonix.puddingplus.common.view.StickyNavLayout;
import com.minonix.puddingplus.dynamics.ui.activity.FamilyDynamicsActivity;
import com.minonix.puddingplus.event.CourseRefreshEvent;
import com.minonix.puddingplus.home.presenter.HomePagePresenter;
import com.minonix.puddingplus.home.presenter.HomePagePresenterImpl;
import com.minonix.puddingplus.home.presenter.MasterInfoPresenter;
import com.minonix.puddingplus.home.presenter.MasterInfoPresenterImpl;
import com.minonix.puddingplus.longconn.manager.PuddingLongConnManager;
import com.minonix.puddingplus.home.ui.fragment.HomePageCentersFragment;
import com.minonix.puddingplus.home.ui.fragment.HomePageLeftFragment;
import com.minonix.puddingplus.home.ui.fragment.OperaitonFragment;
import com.minonix.puddingplus.home.ui.other.HomePageStateManager;
import com.minonix.puddingplus.home.ui.other.OperationUtil;
import com.minonix.puddingplus.home.ui.view.HomePageView;
import com.minonix.puddingplus.home.ui.view.MasterInfoView;
import com.minonix.puddingplus.lesson.ui.activity.CourseDetailsActivity;
import com.minonix.puddingplus.neartts.ui.activity.NearTTSActivity;
import com.minonix.puddingplus.neartts.ui.activity.QueAndAnswerListActivity;
import com.minonix.puddingplus.network.ApiHelper;
import com.minonix.puddingplus.polling.ExecuteListener;
import com.minonix.puddingplus.polling.HomePageStatePollingQueryTask;
import com.minonix.puddingplus.polling.MasterDetailPollingQueryTask;
import com.minonix.puddingplus.polling.PollingQueryBroadCastReceiver;
import com.minonix.puddingplus.setting.ui.activity.SettingNomalActivity;
import com.minonix.puddingplus.update.ui.service.CheckUpdateService;
import com.minonix.puddingplus.utils.reservoir.Reservoir;
import com.minonix.puddingplus.utils.reservoir.ReservoirCallback;
import com.minonix.puddingplus.video.ui.activity.PuddingVideoActivity;
import com.minonix.puddingplus.video.ui.manager.PuddingVideoManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;

public class HomePageActivity extends SlidingFragmentActivity
                              implements OperaitonFragment.OnOperaitonFragmentInteractionListener,
                              HomePageView, MasterInfoView {


    private static final String logTag = HomePageActivity.class.getSimpleName();
    /**
     * Prefix of the per-master cache key, which is this prefix plus the current master id; for a
     * master id "abc" the key is "homepage_abc".
     */
    public static final String CACHE_KEY = "homepage_";
    /**
     * Boolean intent extra; when true the baby-info animation plays and master data is reloaded.
     */
    public static final String KEY_BABY_INFO_CHANGED = "key_baby_info_changed";
    /**
     * Message code posted 800 ms after the operation animation starts; OperationHandler answers it
     * by toggling the operation fragment.
     */
    public static final int WHAT_SHOW_OPERATION_ANIMATION = 2;

    /**
     * Keeps this activity in the running list and owns the base and dialog receivers. The base
     * receiver is registered in onCreate and released in onDestroy; the dialog receiver is
     * registered in onResume and released in onPause.
     */
    private PlusBaseActivityHelper baseActivityHelper = new PlusBaseActivityHelper();
    private SlidingMenu slidingMenu;

    /**
     * Bound fields are assigned directly by the view binder, so they must not be private.
     */
    @Bind(R.id.homepage_more) ImageView mHomepageMore;
    @Bind(R.id.homepage_bottom_ll1) LinearLayout mHomepageBottom1;
    @Bind(R.id.homepage_bottom_ll2) LinearLayout mHomepageBottom2;
    @Bind(R.id.homepage_bottom_ll3) LinearLayout mHomepageBottom3;
    @Bind(R.id.homepage_diy_dot_new)
    ImageView mHomepageBottom3DotNew;

    @Bind(R.id.homepage_pudding_name) TextView mHomepagePuddingName;

    @Bind(R.id.homepage_top_state) LinearLayout mHomepageStateView;
    @Bind(R.id.homepage_top_state_iv) ImageView mHomepageStateIv;

    @Bind(R.id.id_bg_home_pudding_rl) RelativeLayout mHomepageTopBg;
    @Bind(R.id.im_bg_home_pudding) ImageView mImHomepageTopBg;

    @Bind(R.id.homepage_night_mode) ImageView mHomepageNightMode;
    @Bind(R.id.iv_collection_play_music) ImageView mIvCollectionPlayMusic;
    @Bind(R.id.fl_center) FrameLayout mCentersFragmentFl;
    @Bind(R.id.stick_nav) StickyNavLayout stickNav;
    @Bind(R.id.iv_near_tts) ImageView ivNearTts;
    @Bind(R.id.tv_near_tts) TextView tvNearTts;
    @Bind(R.id.homepage_video) ImageView homepageVideo;
    @Bind(R.id.homepage_diy) ImageView homepageDiy;
    @Bind(R.id.homepage_bottom_ll) LinearLayout homepageBottomLl;
    /**
     * Created in onCreate before any operation animation can post to it; onDestroy clears its
     * pending messages and sets it to null.
     */
    private OperationHandler messageHandler;

    @Bind(R.id.root_container) RelativeLayout rootContainer;

    /**
     * Id of the master whose data is on screen. switchMaster calls equals on it, so it must be
     * set, as reloadMasterData does, before switchMaster runs.
     */
    private String currentMasterId;

    /**
     * Recreated on every onResume and nulled on every onPause; each run fetches master details
     * from the network.
     */
    private MasterDetailPollingQueryTask masterDetailPollingTask;

    /**
     * Recreated on every onResume; each run asks HomePageStateManager to refresh the status of its
     * current state.
     */
    private HomePageStatePollingQueryTask homePageStatePollingTask;

    @Bind(R.id.id_notify_bar) RelativeLayout mNotifyBar;
    @Bind(R.id.tv_home_message) TextView mHomeMessageTv;

    @Bind(R.id.im_hand_left) ImageView ivHandLeft;
    @Bind(R.id.im_hand_right) ImageView ivHandRight;
    @Bind(R.id.show_puding_under) ImageView ivShowPuddingUnder;
    @Bind(R.id.showed_pudding_operation) ImageView mImPuddingOption;
    @Bind(R.id.homepage_top_pudding_operation) ImageView mImHomepagePuddingOpeaation;

    /**
     * Parts of the operation overlay that setOperationViewsVisible shows or hides together.
     */
    @Bind({
            R.id.showed_pudding_operation,
            R.id.im_hand_left,
            R.id.im_hand_right,
            R.id.show_puding_under,
            R.id.view_operation_meng,
            R.id.fl_operatio})
    List<View> mPuddingOperstionVisibleView;

    /**
     * Disabled while the overlay animates, so taps on the button or the overlay cannot start
     * another toggle before the fragment reports the animation's end.
     */
    @Bind({
            R.id.showed_pudding_operation,
            R.id.homepage_top_pudding_operation,
            R.id.view_operation_meng})
    List<View> enableView;

    private FragmentManager fragmentManager;
    @Bind(R.id.view_operation_meng)
    View mViewOperationShado;
    /**
     * Time of the last back press that showed the exit toast; exitOnDoubleBack compares against
     * it.
     */
    private long lastBackPressTime;
    /**
     * Snapshot of AccountUtil's current master, refreshed by reloadMasterData and switchMaster.
     * While it is null, most view updates are skipped and the non-PLUS endpoint is used.
     */
    private MasterDetail masterDetail;

    @Bind(R.id.homepage_animation) HomePageBabyInfoChangeView mHomePageBabyInfoChangeView;
    @Bind(R.id.homepage_date_animation) HomePageDataInfoChangeView mHomepageDateAnimation;
    /**
     * Latest data from a successful network fetch. loadHomePageCache compares this reference
     * before and after its async read to tell whether fresh data arrived during the read.
     */
    HomePageData homePageData;

    private MasterInfoPresenter masterInfoPresenter;

    private HomePagePresenter homePagePresenter;

    /**
     * True when the launch intent carried a non-empty ACTIVITY_FORM_SERVICE extra; the next
     * successful master-info call then does one full reload and clears it.
     */
    private boolean fromService;

    private HomePageStateManager homePageStateManager;

    /**
     * Starts true and is set again when switchMaster sees a different master. reloadMasterData
     * reads the cache only while it is true, and the next successful fetch saves its data and
     * clears the flag, so only the first fetch per master is written.
     */
    private boolean shouldReloadCache = true;
    /**
     * False only after a cache miss has shown the loading animation; the next successful fetch
     * then fades that animation out before setting the flag back to true.
     */
    private boolean cacheLoaded = true;

    /**
     * Only whether the string is empty matters, because onCreate and onNewIntent test it with
     * TextUtils.isEmpty. FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as a service,
     * start the activity.
     */
    public static void launch(Context context, String isFromService){
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ACTIVITY_FORM_SERVICE", isFromService);
        context.startActivity(intent);
    }
    public static void launch(Context context){
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * setFlags replaces any flags already on the intent. A true needRefresh makes onNewIntent call
     * reloadMasterData.
     */
    public static void launchRefresh(Context context, boolean needRefresh){
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("EXTRA_NEED_REFRESH", needRefresh);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Delivered with the baby-info flag, so onCreate or onNewIntent plays the change animation;
     * onNewIntent also forces a refresh.
     */
    public static void launchBabyInfoChanged(Context context, boolean babyInfoChanged) {
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra(KEY_BABY_INFO_CHANGED, babyInfoChanged);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The order matters. The EventBus check is needed because greenrobot EventBus throws when the
     * same subscriber registers twice. Receiver setup is wrapped in a try block so that a failure
     * there does not stop creation. messageHandler is created before requestOperationInfo, because
     * that request's success callback can post a delayed message. reloadMasterData uses both
     * presenters, so attachPresenter must already have run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        try{
            baseActivityHelper.addRunningActivity(this);
            registerStateReceiver();
            baseActivityHelper.registerBaseReceiver(this);
        }catch (Exception e){e.printStackTrace();}

        initSlidingMenu();
        messageHandler = new OperationHandler(this);
        fragmentManager = getSupportFragmentManager();
        requestOperationInfo();
        boolean babyInfoChanged = getIntent().getBooleanExtra(KEY_BABY_INFO_CHANGED, false);
        // The animation starts before the reload, so the center frame stays hidden until the
        // animation's end callback fades it back in.
        if (babyInfoChanged) {
           playBabyInfoChangeAnimation();
        }
        reloadMasterData();

        // The extra is read as a string, so any non-empty value counts as a launch from a service.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("ACTIVITY_FORM_SERVICE"))){
            fromService = true;
        }else{
            fromService = false;
        }

        //检查更新
        CheckUpdateService.launch(this, false);
        // Starts the update check (false is passed as its second argument), the video service and
        // the long connection once per creation.
        PuddingVideoManager.getInstance().dealLaunchPuddingVideoService(this);
        PuddingLongConnManager.getInstance().openLongConn();
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        MLog.logd(logTag, "----onNewIntent----");
        if (AccountUtil.getMasterCount() == 0) {
            PreAddPuddingActivity.launch(this);
            finish();
        }
        if(intent != null){
            boolean needRefresh = intent.getBooleanExtra("EXTRA_NEED_REFRESH", false);
            boolean babyInfoChanged = intent.getBooleanExtra(KEY_BABY_INFO_CHANGED, false);
            if (babyInfoChanged) {
                slidingMenu.showContent();
                playBabyInfoChangeAnimation();
                needRefresh = true;
            }
            if (needRefresh) {
                reloadMasterData();
            }
            // Recomputed for every new intent, so an intent without the extra clears a flag set by
            // an earlier one.
            if(!TextUtils.isEmpty(intent.getStringExtra("ACTIVITY_FORM_SERVICE"))){
                fromService = true;
            }else{
                fromService = false;
            }
        }
    }

    /**
     * Hides the loading view, updates masterDetail through switchMaster, shows any cached data,
     * then fetches fresh data. switchMaster runs first because the PLUS check below reads
     * masterDetail, which it refreshes.
     */
    public void changeManster() {
        hideHomePageLoading();
        switchMaster();
        loadHomePageCache();
        if (masterDetail != null && masterDetail.isPuddingPLUS()) {
            homePagePresenter.getHomePageData(AccountUtil.getMasterBabyAge());
        } else {
            homePagePresenter.getHomePageDataS(AccountUtil.getMasterBabyAge());
        }
    }
    /**
     * Failure counterpart: it shows the cached data for the current master and updates the header,
     * but does no network fetch.
     */
    public void changeMansterError() {
        loadHomePageCache();
        switchMaster();
    }

    /**
     * The night mode background is recomputed on every resume because it depends on the clock. All
     * steps share one try block, so an exception in an early step skips the later ones, including
     * startPolling.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        try{
            masterInfoPresenter.getMainCtrlListFromNet();
            baseActivityHelper.registerDialogReceiver(this);
            updateNightModeBackground();
            startPolling();
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Mirrors onResume: the dialog receiver and the polling tasks are released so no polling runs
     * while the activity is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        try{
            baseActivityHelper.unregisterDialogReceiver(this);
            stopPolling();
        }catch(Exception e){e.printStackTrace();}
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_homepage;
    }

    /**
     * Each presenter receives this activity both as its constructor argument and as the view it
     * reports back to.
     */
    @Override
    protected void attachPresenter() {
        masterInfoPresenter = new MasterInfoPresenterImpl(this);
        masterInfoPresenter.attachView(this);

        homePagePresenter = new HomePagePresenterImpl(this);
        homePagePresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        masterInfoPresenter.detachView();
        masterInfoPresenter = null;

        homePagePresenter.detachView();
        homePagePresenter = null;
    }

    /**
     * 在onCreate时或onNewIntent中时，重载数据
     */
    private void reloadMasterData() {
        currentMasterId = AccountUtil.getCurrentMasterId();
        masterDetail = AccountUtil.getCurrentMaster();

        homePageStateManager = HomePageStateManager.getInstance();
        homePageStateManager.init(stateUpdateListener);

        if (shouldReloadCache) {
            loadHomePageCache();
        }
        masterInfoPresenter.getMasterDetailFromNet();

        mNotifyBar.setVisibility(View.INVISIBLE);
        
        if (masterDetail != null && masterDetail.isPuddingPLUS()) {
            homePagePresenter.getHomePageData(AccountUtil.getMasterBabyAge());
        } else {
            homePagePresenter.getHomePageDataS(AccountUtil.getMasterBabyAge());
        }

        switchMaster();
    }

    /**
     * This is an asynchronous read keyed by the current master. On success it marks the cache as
     * loaded and fills the center fragment. On failure (unless fresh data came meanwhile) it shows
     * the loading animation and clears cacheLoaded, so the next fetch fades it out.
     */
    private void loadHomePageCache() {
        // TypeToken captures the full type so Reservoir can deserialize the stored value back into
        // a HomePageData.
        Type homePageType = new TypeToken<HomePageData>() {
        }.getType();
        // Reference snapshot of the shown data. For example, if it is null and a fetch sets
        // homePageData to some new object before the read completes, the callbacks see a different
        // reference and leave the screen alone.
        final HomePageData shownBefore = homePageData;
        Reservoir.getAsync(CACHE_KEY + AccountUtil.getCurrentMasterId(),
                homePageType, new ReservoirCallback<HomePageData>() {
                    @Override
                    public void onSuccess(final HomePageData object) {
                        MLog.logd("load homepage cache succeed");
                        // Fresh data that came during the read is already shown.
                        if (homePageData != shownBefore) {
                            return;
                        }
                        cacheLoaded = true;
                        updateCenterFragment(object);
                    }

                    @Override
                    public void onFailure(final Exception e) {
                        MLog.logd("load homepage cache failure");
                        // Fresh data that came during the read is already shown.
                        if (homePageData == shownBefore) {
                            showHomePageLoading();
                            cacheLoaded = false;
                        }
                    }
                });
    }

    private void initSlidingMenu() {
        // The behind-view layout is set first, because initLeftFragment places its fragment into
        // slidingmenu_frame, which that layout provides.
        setBehindContentView(R.layout.slidingmenu_frame);
        initLeftFragment();

        slidingMenu = getSlidingMenu();
        slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setTouchModeAbove(0);
        // Each opening of the menu re-fetches the main control list, so the menu reflects changes
        // made elsewhere.
        slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                masterInfoPresenter.getMainCtrlListFromNet();
            }
        });
    }

    /**
     * Takes the data as a parameter that shadows the field, so cached data can be shown without
     * changing homePageData. The first call adds the center fragment, and later calls refresh its
     * adapter. commitAllowingStateLoss lets async callbacks that arrive after the state is saved
     * still commit, and any exception is swallowed.
     */
    private synchronized void updateCenterFragment(HomePageData homePageData) {
        try {
            if (Util.isActivityFinishing(this))
                return;
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fg = fragmentManager.findFragmentByTag(HomePageCentersFragment.TAG);
            if (fg == null) {
                fragmentManager.beginTransaction()
                        .add(R.id.fl_center, HomePageCentersFragment.newInstance(homePageData),
                                HomePageCentersFragment.TAG)
                        .commitAllowingStateLoss();
            } else {
                HomePageCentersFragment fragment = (HomePageCentersFragment) fragmentManager
                        .findFragmentByTag(HomePageCentersFragment.TAG);
                fragment.refreshAdapter(homePageData);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The first call places the left menu fragment, and later calls, made after master changes or
     * master-info action 2, only refresh it. It does nothing once the activity is finishing.
     */
    private void initLeftFragment() {
        try {
            if (Util.isActivityFinishing(this))
                return;
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            Fragment fragment = fragmentManager.findFragmentByTag("HomePageLeftFragment");
            if (fragment == null) {
                fragmentManager.beginTransaction()
                        .replace(R.id.slidingmenu_frame, new HomePageLeftFragment(),
                                "HomePageLeftFragment")
                        .commitAllowingStateLoss();
            } else {
                ((HomePageLeftFragment) fragmentManager.findFragmentByTag("HomePageLeftFragment"))
                        .refresh();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Called from onDestroy. It logs how many fragments are present and sets fragmentManager to
     * null; initLeftFragment and this method fetch the manager again when they find it null.
     */
    private void removeAllFragments(){
        try{
            if(fragmentManager == null){
                fragmentManager = getSupportFragmentManager();
            }

            List<Fragment> mCurrentFragments = fragmentManager.getFragments();
            if (mCurrentFragments != null && mCurrentFragments.size() > 0) {
                MLog.logi(logTag, "removeAllFragment mFragments.size：" + mCurrentFragments.size());
                for (Fragment f : mCurrentFragments) {
                    fragmentManager.beginTransaction().remove(f);
                }
            }
            fragmentManager = null;
        }catch(Exception e){}
    }

    /**
     * Default form: it enters the current state at once, which suits a switch the user made.
     */
    public void switchMaster(){
        switchMaster(true);
    }

    /**
     * Detects a switch by comparing ids. For example, if "A" is shown and the account now points
     * at "B", shouldReloadCache becomes true and currentMasterId becomes "B", so the next fetch is
     * saved under B's key. Callers driven by broadcasts or polling pass false, so the state
     * machine waits for the next poll.
     */
    public void switchMaster(boolean enterStateImmediately) {
        masterDetail = AccountUtil.getCurrentMaster();
        if (masterDetail != null && !currentMasterId.equals(masterDetail.getId())) {
            shouldReloadCache = true;
            currentMasterId = masterDetail.getId();
        }
        if (masterDetail != null) {
            MLog.logi(logTag, "switchMaster mCurrentMasterDetail.getName:"+masterDetail.getName()+
                    "   mCurrentMasterDetail.getVolume:"+masterDetail.getVolume());
            mHomepagePuddingName.setText(masterDetail.getName());
            //手动切换主机时应该让状态机进入当前状态，而不是等到下次轮询
            if (enterStateImmediately) {
                notifyCurrentStateEnter();
            }
            updateFamilyDynamicsState();
            // Runs before startOperationAnimation below, so the animated drawable chosen there
            // replaces the static operation icon that this call sets.
            updateNightModeBackground();

            // PLUS devices get the PLUS body artwork with no hands and the teaching label; other
            // devices get hand images and the text-to-speech icon and label.
            if (masterDetail.isPuddingPLUS()) {
                mImPuddingOption.setImageResource(R.drawable.plus_popup_body_on);
                ivHandLeft.setImageDrawable(null);
                ivHandRight.setImageDrawable(null);
                ivShowPuddingUnder.setImageResource(R.drawable.plus_popup_body_under);
                ivNearTts.setImageResource(R.drawable.icon_home_teach);
                tvNearTts.setText(R.string.title_near_tts_plus);
                startOperationAnimation();
            } else {
                mImPuddingOption.setImageResource(R.drawable.pudding_popup_body_on);
                ivHandLeft.setImageResource(R.drawable.pudding_popup_lefthand);
                ivHandRight.setImageResource(R.drawable.pudding_popup_righthand);
                ivShowPuddingUnder.setImageResource(R.drawable.pudding_popup_body_under);
                ivNearTts.setImageResource(R.drawable.icon_home_tts);
                tvNearTts.setText(R.string.title_near_tts);
                startOperationAnimation();
            }
        }
    }



    /**
     * Night mode shows the night background and the night button; otherwise the model's own
     * background is shown and the button is hidden. The operation icon is reset to a static image
     * here, so when this runs alone, as in onResume, any running button animation is replaced
     * until startOperationAnimation runs again.
     */
    private void updateNightModeBackground() {
        if(masterDetail != null){
            if (masterDetail.isPuddingPLUS()) {
                if (DateUtil.isInNightMode()) {
                    mImHomepageTopBg.setImageResource(R.drawable.bg_home_night);
                    mHomepageNightMode.setVisibility(View.VISIBLE);
                    mHomepageNightMode.setImageResource(R.drawable.btn_night_on);
                } else {
                    mImHomepageTopBg.setImageResource(R.drawable.bg_home_plus);
                    mHomepageNightMode.setVisibility(View.GONE);
                }
                mImHomepagePuddingOpeaation.setImageResource(R.drawable.icon_popup_01);
            } else {
                if (DateUtil.isInNightMode()) {
                    mImHomepageTopBg.setImageResource(R.drawable.bg_home_night);
                    mHomepageNightMode.setVisibility(View.VISIBLE);
                    mHomepageNightMode.setImageResource(R.drawable.btn_night_on);
                } else {
                    mImHomepageTopBg.setImageResource(R.drawable.bg_home_pudding);
                    mHomepageNightMode.setVisibility(View.GONE);
                }

                // Only non-PLUS devices hide the notification bar here; for PLUS devices its
                // visibility is left to getHomePageDataSuccess.
                mNotifyBar.setVisibility(View.INVISIBLE);
                mImHomepagePuddingOpeaation.setImageResource(R.drawable.hp_icon_popup_beckon_before);
            }
        }
    }

    private void updateFamilyDynamicsState() {
        if(masterDetail != null){
            FamilyDynamicsMomentEntity moment = masterDetail.getMoment();
            // A master without moment data counts as maxid 0, which never exceeds a stored first
            // id of 0 or more.
            int maxid = (moment != null) ? moment.getMaxid() : 0;
            updateFamilyDynamicsDot(maxid);
        }
    }

    /**
     * Shows the new-dynamics dot only when the newest id is greater than the id stored for this
     * master. For example, stored 10 and maxid 12 shows the dot, while maxid 10 hides it.
     */
    private void updateFamilyDynamicsDot(int maxid) {
        if(masterDetail != null){
            int firstid = SharedPreferencesUtil.getFamilyDynamicsFirstId(masterDetail.getId());
            if(maxid > firstid){
                mHomepageBottom3DotNew.setVisibility(View.VISIBLE);
            }else{
                mHomepageBottom3DotNew.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 启动消息轮询任务
     */
    private void startPolling() {
        masterDetailPollingTask =
                new MasterDetailPollingQueryTask(new ExecuteListener() {

                    @Override
                    public void execute() {
                        if(masterInfoPresenter != null)
                            masterInfoPresenter.getMasterDetailFromNet();
                    }
                });

        homePageStatePollingTask = new HomePageStatePollingQueryTask(new ExecuteListener() {
            @Override public void execute() {
                HomePageStateManager.getInstance().refreshMasterStatus(HomePageStateManager.getInstance().getCurrentHomePageState());
            }
        });

        PollingQueryBroadCastReceiver.registerPollingQueryTask(this, masterDetailPollingTask);
        PollingQueryBroadCastReceiver.registerPollingQueryTask(this, homePageStatePollingTask);

    }

    /**
     * Unregisters the tasks started in startPolling and drops them. It is also called when the
     * account has no masters left, before the activity finishes.
     */
    private void stopPolling(){
        PollingQueryBroadCastReceiver.unRegisterPollingQueryTask(this, masterDetailPollingTask);
        PollingQueryBroadCastReceiver.unRegisterPollingQueryTask(this, homePageStatePollingTask);

        masterDetailPollingTask = null;
        homePageStatePollingTask = null;
    }

    /**
     * Picks the drawable first, then starts it when OperationUtil allows the animation. Otherwise
     * it re-applies the static choice and stops the drawable captured before that change. Nothing
     * starts when the chosen drawable is not an AnimationDrawable.
     */
    private void startOperationAnimation(){
        // 在动画播放前确定动画资源
        updateOperationImage();
        if(mImHomepagePuddingOpeaation.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable =
                    (AnimationDrawable) mImHomepagePuddingOpeaation.getDrawable();
            if (animationDrawable != null) {
                if (OperationUtil.canAnimationShowOperation()) {
                    animationDrawable.start();
                } else {
                    updateOperationImage();
                    animationDrawable.stop();
                }
            }
        }
    }

    // 确定当前应播放的动画
    private void updateOperationImage() {
        if (OperationUtil.canAnimationShowOperation()) {
            if (masterDetail != null && masterDetail.isPuddingPLUS()) {
                mImHomepagePuddingOpeaation.setImageResource(R.drawable.anim_list_plus_has_operation);
            } else {
                mImHomepagePuddingOpeaation.setImageResource(R.drawable.anim_list_has_operation);
            }
        } else {
            if (masterDetail != null && masterDetail.isPuddingPLUS()) {
                mImHomepagePuddingOpeaation.setImageResource(R.drawable.icon_popup_01);
            } else {
                mImHomepagePuddingOpeaation.setImageResource(R.drawable.hp_icon_popup_beckon_before1);
            }
        }
    }

    /**
     * Starts the model's animation list and, 800 ms later, has the handler toggle the operation
     * fragment. If the drawable is not an AnimationDrawable, no message is posted and the overlay
     * is not opened.
     */
    private void playOperationAnimation() {
        setOperationImageIdle();
        if(mImHomepagePuddingOpeaation.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable =
                    (AnimationDrawable) mImHomepagePuddingOpeaation.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.start();
                messageHandler.sendEmptyMessageDelayed(WHAT_SHOW_OPERATION_ANIMATION, 800);
            }
        }
    }

    /**
     * Chooses the PLUS animation list or the standard show-operation list by device type.
     */
    private void setOperationImageIdle() {
        if (masterDetail != null && masterDetail.isPuddingPLUS()) {
            mImHomepagePuddingOpeaation.setImageResource(R.drawable.anim_list_plus_has_operation);
        } else {
            mImHomepagePuddingOpeaation.setImageResource(R.drawable.anim_list_show_operation);
        }
    }

    /**
     * The result comes back through getHomeOperateInfoSuccess or getHomeOperateInfoError. onCreate
     * passes false here, while the operation button click passes true.
     */
    private void requestOperationInfo() {
        startOperationAnimation();
        homePagePresenter.getHomeOperateInfo(AccountUtil.getCurrentMasterId(), false);
    }

    /**
     * When OperationUtil says to show, the fragment is added once, and its flag is true only when
     * there is no news and an unshown operation exists. News disables the overlay views and plays
     * the button animation, which opens the overlay after 800 ms. An unshown operation shows the
     * overlay at once in place of the button. In every other case, the overlay views are hidden.
     * Both paths that show the overlay record the display through OperationUtil.
     */
    private void showOperationIfNeeded(boolean hasNews) {
        try {

            if (Util.isActivityFinishing(this))
                return;
            OperaitonFragment fragment;
            if (OperationUtil.isNeedShow()) {
                boolean hasNoShowOperation = OperationUtil.hasNoShowOperation();
                fragment = findOperationFragment();
                if (fragment == null) {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.fl_operatio, OperaitonFragment.newInstance(
                                        hasNews || !hasNoShowOperation ? false : true),
                                    OperaitonFragment.TAG)
                            .commitAllowingStateLoss();
                }
                if (hasNews) {
                    setOperationViewsEnabled(false);
                    playOperationAnimation();
                    OperationUtil.setOperationAnimationTiems();
                } else if (hasNoShowOperation) {
                    mImHomepagePuddingOpeaation.setVisibility(View.INVISIBLE);
                    setOperationViewsVisible(true);
                    OperationUtil.setOperationAnimationTiems();
                } else {
                    setOperationViewsVisible(false);
                }
            } else {
                setOperationViewsVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the overlay fragment has not been added yet.
     */
    private OperaitonFragment findOperationFragment() {
        return (OperaitonFragment) getSupportFragmentManager()
                .findFragmentByTag(OperaitonFragment.TAG);
    }

    private void setOperationViewsVisible(boolean visible) {
        ButterKnife.apply(mPuddingOperstionVisibleView, visibilitySetter, visible);
    }

    /**
     * Does nothing until showOperationIfNeeded has added the fragment. Otherwise it makes the
     * overlay views visible before the fragment animates in or out.
     */
    private void toggleOperation() {
        OperaitonFragment fragment = findOperationFragment();
        if (fragment == null) {
            return;
        }
        setOperationViewsVisible(true);
        fragment.showOrHideOperation();
    }

    /**
     * Hides the center frame while the baby-info and date animations play. When the baby-info view
     * reports completion, the center frame cross-fades in over 1000 ms, and the end listener hides
     * the baby-info view and restores its alpha to 1 so the next play starts fully visible.
     */
    private void playBabyInfoChangeAnimation() {
        mCentersFragmentFl.setVisibility(View.GONE);
        mHomePageBabyInfoChangeView.setVisibility(View.VISIBLE);
        mHomepageDateAnimation.startAnimation();

        mHomePageBabyInfoChangeView.startAnimation(new Runnable() {
            @Override
            public void run() {
                mCentersFragmentFl.setAlpha(0f);
                mCentersFragmentFl.setVisibility(View.VISIBLE);
                mHomePageBabyInfoChangeView.animate()
                    .alpha(1.0f) // start icon animation from a visible state
                    .alpha(0f)
                    .setDuration(1000)
                    .start();
                mCentersFragmentFl.animate()
                    .alpha(0f) // start center fragment from an invisible state
                    .alpha(1f)
                    .setDuration(1000)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mHomePageBabyInfoChangeView.setVisibility(View.GONE);
                            mHomePageBabyInfoChangeView.setAlpha(1.0f);
                            // The null check covers the frame field being cleared by unbind before
                            // the animation ends.
                            if (mCentersFragmentFl != null) {
                                mCentersFragmentFl.setAlpha(1f);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .start();
            }
        });
    }

    /**
     * Replaces the center frame with the animated loading text; cacheLoaded is cleared alongside
     * it so the next successful fetch fades this view out.
     */
    private void showHomePageLoading() {
        mCentersFragmentFl.setVisibility(View.GONE);
        mHomepageDateAnimation.setTipText(getString(R.string.load_homepage_data_ing));
        mHomepageDateAnimation.setVisibility(View.VISIBLE);
        mHomepageDateAnimation.startAnimation();
    }

    /**
     * Swaps back immediately without a fade, as used when switching masters.
     */
    private void hideHomePageLoading() {
        mHomepageDateAnimation.setVisibility(View.GONE);
        mCentersFragmentFl.setVisibility(View.VISIBLE);
    }

    /**
     * Cross-fades from the loading animation to the center frame over 1000 ms. At the end, the
     * loading view's alpha is restored to 1 so a later showHomePageLoading starts visible.
     */
    private void fadeOutDateAnimation() {
        mCentersFragmentFl.setAlpha(0f);
        mCentersFragmentFl.setVisibility(View.VISIBLE);
        mHomepageDateAnimation.animate()
                .alpha(1.0f) // start icon animation from a visible state
                .alpha(0f)
                .setDuration(1000)
                .start();
        mCentersFragmentFl.animate()
                .alpha(0f) // start center fragment from an invisible state
                .alpha(1f)
                .setDuration(1000)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mHomepageDateAnimation.setVisibility(View.GONE);
                        mHomepageDateAnimation.setAlpha(1.0f);
                        mCentersFragmentFl.setAlpha(1f);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    /**
     * Called by OperaitonFragment after the overlay closes. It hides the overlay views, restarts
     * the button animation only while the stored show count is not zero, shows the button again
     * and re-enables the views that were disabled during the animation.
     */
    @Override public void onOperationAnimationHided() {
        setOperationViewsVisible(false);
        if(SharedPreferencesUtil.getOperationShowTimes() != 0){
            startOperationAnimation();
        }
        mImHomepagePuddingOpeaation.setVisibility(View.VISIBLE);
        setOperationViewsEnabled(true);
    }

    /**
     * The overlay has finished opening, so the button stays hidden and the views accept taps
     * again.
     */
    @Override public void onOperationAnimationShowed() {
        setOperationViewsVisible(true);
        mImHomepagePuddingOpeaation.setVisibility(View.INVISIBLE);
        setOperationViewsEnabled(true);
    }

    /**
     * Disables the overlay views for the duration of the animation and scrolls the sticky layout
     * back to its top before the overlay appears.
     */
    @Override public void onOperationAnimationStart() {
        mImHomepagePuddingOpeaation.setVisibility(View.INVISIBLE);
        setOperationViewsEnabled(false);
        scrollStickNavToTop();
    }

    private void scrollStickNavToTop() {
        if (stickNav.getScrollY() > 0) {
            stickNav.scrollTo(0, 0);
        }
    }

    /**
     * Static, and it holds the activity only weakly, so a delayed message does not keep a
     * destroyed activity alive; a message arriving after the activity is collected is dropped.
     */
    static class OperationHandler extends Handler {
        private final WeakReference<HomePageActivity> activityRef;

        public OperationHandler(HomePageActivity activity) {
            this.activityRef = new WeakReference<HomePageActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomePageActivity activity = activityRef.get();

            MLog.logi(logTag, "handleMessage msg.what："+msg.what+"  homePageActivity:"+activity);
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case WHAT_SHOW_OPERATION_ANIMATION:
                    activity.toggleOperation();
                    break;
                default:
                    break;
            }
        }
    }

    private void setOperationViewsEnabled(boolean enabled){
        //Use List<T> instead of T[] to apply Setter
        ButterKnife.apply(enableView, enabledSetter, enabled);
    }

    /**
     * Applies one enabled value to every view in a list through ButterKnife.apply; the index is
     * not used.
     */
    final ButterKnife.Setter<View, Boolean> enabledSetter = new ButterKnife.Setter<View, Boolean>() {
        @Override
        public void set(@NonNull View view, Boolean value, int index) {
            view.setEnabled(value);
        }
    };

    /**
     * Uses GONE rather than INVISIBLE, so hidden overlay views take no layout space.
     */
    final ButterKnife.Setter<View, Boolean> visibilitySetter = new ButterKnife.Setter<View, Boolean>() {
        @Override public void set(@NonNull View view, Boolean value, int index) {
            view.setVisibility(value ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Listens for master switch, master rename, state push and family-dynamics broadcasts;
     * unregisterStateReceiver in onDestroy removes this same receiver.
     */
    private void registerStateReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.minonix.puddingplus.action.ChangeCurrentMaster");
        filter.addAction("com.minonix.puddingplus.action.ChangeMasterName");
        filter.addAction("com.minonix.puddingplus.action.receiver_state_change_push_incoming");
        filter.addAction("com.minonix.puddingplus.action.receiver.familydynamics");
        registerReceiver(mHomePageReceiver, filter);
    }

    private void unregisterStateReceiver(){
        unregisterReceiver(mHomePageReceiver);
    }

    /**
     * Actions are matched case-insensitively. A master switch or rename updates the header with
     * false, so the state machine waits for the next poll, and it also refreshes the left menu.
     * State pushes go to the current state. Family-dynamics pushes update the dot only for the
     * master currently shown.
     */
    private final BroadcastReceiver mHomePageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MLog.logi(logTag, "mHomePageReceiver onReceive action:"+action);
            if ("com.minonix.puddingplus.action.ChangeCurrentMaster".equalsIgnoreCase(action)
                    || "com.minonix.puddingplus.action.ChangeMasterName".equalsIgnoreCase(action)) {
                //更新当前主机名
                switchMaster(false);
                //更新侧滑菜单
                initLeftFragment();
            } else if("com.minonix.puddingplus.action.receiver_state_change_push_incoming"
                    .equalsIgnoreCase(action)){
                HomePageStateManager.HomePageState currentState = homePageStateManager
                        .getCurrentHomePageState();
                if (currentState != null) {
                    currentState.onPushIncoming();
                }
            } else if ("com.minonix.puddingplus.action.receiver.familydynamics".equalsIgnoreCase(action)) {
                String currentId = masterDetail.getId();
                String pushMasterId = intent.getStringExtra("EXTRA_MASTER_ID");
                if (currentId != null && currentId.equalsIgnoreCase(pushMasterId)) {
                    // A push without EXTRA_ID falls back to the stored first id, and since that
                    // value is not greater than itself, the dot is hidden.
                    int maxid = intent.getIntExtra("EXTRA_ID", SharedPreferencesUtil.getFamilyDynamicsFirstId(currentId));
                    updateFamilyDynamicsDot(maxid);
                }
            }
        }
    };

    /**
     * Passed to HomePageStateManager.init in reloadMasterData, so every state change reaches
     * onHomePageStateUpdate.
     */
    private HomePageStateManager.OnStateUpdateListener stateUpdateListener = new HomePageStateManager
            .OnStateUpdateListener() {
        @Override
        public void onStateUpdate(StateResult stateResult) {
            onHomePageStateUpdate(stateResult);
        }
    };

    /**
     * A null result is ignored. A result with a bitmap shows the status strip and its icon, and a
     * result without one hides both.
     */
    public void onHomePageStateUpdate(StateResult stateResult) {
        if (stateResult != null) {
            if (stateResult.bitmap != null) {
                mHomepageStateIv.setVisibility(View.VISIBLE);
                mHomepageStateIv.setImageBitmap(stateResult.bitmap);
                mHomepageStateView.setVisibility(View.VISIBLE);
            } else {
                mHomepageStateIv.setVisibility(View.GONE);
                mHomepageStateView.setVisibility(View.GONE);
            }

            if (stateResult.isPlaying) {
            } else if (stateResult.isPauseing) {
            } else {
            }
        }
    }

    /**
     * Builds StateListData from the master's online flag, play info and message info, and hands it
     * to the current state. The state machine thus reflects the master without waiting for the
     * next poll; nothing happens without a current state or a master.
     */
    private void notifyCurrentStateEnter() {
        HomePageStateManager.HomePageState currentState = homePageStateManager.getCurrentHomePageState();
        if (currentState != null && masterDetail != null) {
            StateListData stateListData = new StateListData();
            stateListData.setOnline(masterDetail.isOnline());
            stateListData.setPlayinfo(masterDetail.getPlayinfo());
            stateListData.setMsginfo(masterDetail.getMsginfo());
            currentState.onEnterState(stateListData);
        }
    }

    /**
     * EventBus unregistration sits outside the try block, so it runs even if later cleanup throws.
     * Pending operation messages are removed before the handler is dropped, so no toggle fires
     * after destruction, and all HTTP requests held by ApiHelper are stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try{
            unregisterStateReceiver();
            baseActivityHelper.unRegisterBaseReceiver(this);
            baseActivityHelper.removeRunningActivity(this);

            if(messageHandler != null){
                messageHandler.removeMessages(WHAT_SHOW_OPERATION_ANIMATION);
                messageHandler = null;
            }

            removeAllFragments();
            ApiHelper.getInstance().stopAllHttpRequests();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With zero masters, polling stops and the add-device screen replaces this one. Otherwise, a
     * launch from a service triggers one full reload. whichAction 2 refreshes the left menu, and 1
     * updates the header without entering the state at once.
     */
    @Override
    public void getMasterInfoSuccess(int whichAction){
        if(AccountUtil.getMasterCount() == 0){
            stopPolling();
            PreAddPuddingActivity.launch(this);
            finish();
        }else{
            if(fromService){
                reloadMasterData();
                fromService = false;
            }
            if(2 == whichAction){
                //更新侧滑菜单
                initLeftFragment();
            }else if(1 == whichAction){
                //更新当前主机名
                switchMaster(false);
            }
        }
    }

    @Override
    public void getMasterInfoError(ApiException e) {
    }

    /**
     * Saves the data under the current master's key only on the first success after a reload or
     * switch, then clears the flag. For example, after switching to master B, the first fetch
     * writes "homepage_B", while later refetches for B leave that copy unchanged. The notification
     * bar is shown only when the message has non-empty content.
     */
    @Override
    public void getHomePageDataSuccess(HomePageData data) {
        if (shouldReloadCache) {
            shouldReloadCache = false;
            if (data != null) {
                Reservoir.putAsync(CACHE_KEY + AccountUtil.getCurrentMasterId(), data,
                        new ReservoirCallback<Void>() {
                            @Override
                            public void onSuccess(final Void object) {
                                MLog.logd("save homepage cache succeed");
                                try {
                                    MLog.logd("used bytes: " + Reservoir.bytesUsed());
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFailure(final Exception e) {
                                MLog.logd("homepage nearby cache failed" + e);
                            }
                        });
            }
        }


        this.homePageData = data;

        if (homePageData != null && homePageData.getMessage() != null && !TextUtils
                .isEmpty(homePageData.getMessage().getContent())) {
            mNotifyBar.setVisibility(View.VISIBLE);
            HomePageMessage homePageMessage = homePageData.getMessage();
            mHomeMessageTv.setText(homePageMessage.getContent());
        } else {
            mNotifyBar.setVisibility(View.INVISIBLE);
        }
        // A preceding cache miss left the loading view on screen, so it is stopped and faded out
        // before the center fragment shows the data.
        if (!cacheLoaded) {
            // 从服务器端获取数据成功
            mHomepageDateAnimation.stopLoadingView(new Runnable() {
                @Override
                public void run() {
                    fadeOutDateAnimation();
                }
            });
        }
        cacheLoaded = true;
        updateCenterFragment(data);
    }

    /**
     * Falls back to the saved copy; if that read also fails, the loading animation is shown.
     */
    @Override
    public void getHomePageDataError(ApiException e) {
        MLog.logd(e.getMessage());
        loadHomePageCache();
    }

    @Override
    public void getHomeOperateInfoSuccess(boolean hasNews) {
        showOperationIfNeeded(hasNews);
    }

    @Override
    public void getHomeOperateInfoError(ApiException e) {
        showOperationIfNeeded(false);
    }

    /**
     * Dispatches every bound click by view id. The status strip delegates to the current state,
     * and the menu button toggles the sliding menu with animation. The first bottom button opens
     * questions and answers for PLUS devices or text-to-speech for others, and does nothing
     * without a master.
     */
    @OnClick({
            R.id.id_notify_bar,
            R.id.homepage_top_pudding_operation,
            R.id.homepage_top_state,
            R.id.homepage_more,
            R.id.homepage_night_mode,
            R.id.iv_collection_play_music,
            R.id.homepage_bottom_ll1,
            R.id.homepage_bottom_ll2,
            R.id.homepage_bottom_ll3,
            R.id.view_operation_meng,
            R.id.showed_pudding_operation
    })
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.id_notify_bar:
                if(homePageData != null && homePageData.getMessage() != null){
                    HomePageMessage homePageMessage = homePageData.getMessage();
                    // Only the "lesson" act opens a screen; messages with any other act do nothing
                    // on tap.
                    if("lesson".equalsIgnoreCase(homePageMessage.getAct())){
                        CourseDetailsActivity.launch(HomePageActivity.this, homePageMessage.getLessonId());
                    }
                }
                break;
            case R.id.homepage_top_pudding_operation:
                // Re-requests operation info with true; the answer returns through
                // showOperationIfNeeded.
                homePagePresenter.getHomeOperateInfo(AccountUtil.getCurrentMasterId(), true);
                break;
            case R.id.homepage_top_state:
                HomePageStateManager.HomePageState currentState = HomePageStateManager.getInstance()
                        .getCurrentHomePageState();
                if(currentState != null){
                    currentState.onClick(this);
                }
                break;
            case R.id.homepage_more:
                if (slidingMenu.isMenuShowing()) {
                    slidingMenu.showContent(true);
                } else {
                    slidingMenu.showMenu(true);
                }
                break;
            case R.id.homepage_night_mode:
                SettingNomalActivity.launch(this);
                break;
            case R.id.iv_collection_play_music:
                CollectionPlayMusicActivity.launch(this);
                break;
            case R.id.homepage_bottom_ll1:
                if (masterDetail != null) {
                    if (masterDetail.isPuddingPLUS()) {
                        QueAndAnswerListActivity.launch(this);
                    } else {
                        NearTTSActivity.launch(this);
                    }
                }
                break;
            case R.id.homepage_bottom_ll2:
                // Video needs API 17 or later. It is also refused when the last known state
                // reports the master offline; with no state data yet, the video screen opens
                // anyway.
                if (Build.VERSION.SDK_INT < 17) {
                    Toaster.show(R.string.video_low_version);
                    return;
                }
                StateListData stateListData = HomePageStateManager.getInstance().getCurrentStateListData();
                if (stateListData != null && !stateListData.isOnline()) {
                    Toaster.show(R.string.master_off_line);
                    return;
                }
                PuddingVideoActivity.launch(this);
                break;
            case R.id.homepage_bottom_ll3:
                FamilyDynamicsActivity.launch(this);
                break;
            case R.id.view_operation_meng:
            case R.id.showed_pudding_operation:
                // Disabled first so repeated taps cannot toggle again; the fragment's animation
                // callbacks enable the views once more.
                setOperationViewsEnabled(false);
                toggleOperation();
                break;
            default:
                break;
        }
    }

    /**
     * The status value is not used; any network change refetches the home data.
     */
    public void networkChanged(String status) {
        reloadHomePageData();
    }

    private void reloadHomePageData() {
        // Uses the same endpoint choice as the other fetches: getHomePageData for PLUS devices,
        // getHomePageDataS for all others.
        if (masterDetail != null && masterDetail.isPuddingPLUS()) {
            homePagePresenter.getHomePageData(AccountUtil.getMasterBabyAge());
        } else {
            homePagePresenter.getHomePageDataS(AccountUtil.getMasterBabyAge());
        }
    }

    /**
     * Shows the saved copy for the current master and tells the user the network is unavailable.
     */
    public void networkOffline() {
        loadHomePageCache();
        hideLoading();
        Toaster.show(R.string.network_disable);
    }

    public void masterOffline() {
        hideLoading();
        Toaster.show(R.string.master_off_line);
    }

    @Override
    public void onBackPressed() {
        // While the overlay is open, back closes it; only when there is no overlay, or it is gone,
        // does back count toward exiting.
        OperaitonFragment fragment = findOperationFragment();
        if (fragment == null || fragment.isGone()) {
            exitOnDoubleBack();
        } else {
            fragment.hideOperation();
        }
    }

    /**
     * Exits only on a second press within 1500 ms. For example, a press at 0 ms shows the toast, a
     * press at 1000 ms finishes the activity, and a press at 2000 ms instead shows the toast again
     * and restarts the window.
     */
    private void exitOnDoubleBack() {
        if (System.currentTimeMillis() - lastBackPressTime > 1500) {
            Toaster.show(R.string.msg_exit_message);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * EventBus calls this on the main thread for each CourseRefreshEvent, and it refetches the
     * home data.
     */
    public void onEventMainThread(CourseRefreshEvent event) {
        reloadHomePageData();
    }
}
