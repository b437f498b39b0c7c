/*
 * Shows the morning children's-song alarm screen: a ViewPager of song pages with a row of page
 * dots, and an area that shows either the current alarm or a prompt to create one. The screen
 * starts with three fixed instruction pages and asks MorningCallActivityPresenter for alarm data.
 * On success it replaces the pages with the first alarm's songs, scrolls to the song id passed at
 * launch and shows that alarm's time and weekdays. Tapping a page's try button plays or stops that
 * song through PlayResPresenter, and EventBus play events then hide the loading state, refresh the
 * play icons and show a tip. Alarm edits come back through onActivityResult.
 */
package com.minonix.puddingplus.morningnight.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.bean.MorningCall;
import com.minonix.puddingplus.bean.MorningCallAlarm;
import com.minonix.puddingplus.bean.MorningCallData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.DateUtil;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.event.PlayServiceErrorEvent;
import com.minonix.puddingplus.event.PlayServiceStopEvent;
import com.minonix.puddingplus.event.PlayServiceSuccessEvent;
import com.minonix.puddingplus.morningnight.presenter.MorningCallActivityPresenter;
import com.minonix.puddingplus.morningnight.presenter.MorningCallActivityPresenterImpl;
import com.minonix.puddingplus.morningnight.ui.adapter.MorningCallPageAdapter;
import com.minonix.puddingplus.morningnight.ui.view.MorningCallActivityView;
import com.minonix.puddingplus.playlist.presenter.PlayResPresenter;
import com.minonix.puddingplus.playlist.presenter.PlayResPresenterImpl;
import com.minonix.puddingplus.playlist.ui.other.PlayUtil;
import com.minonix.puddingplus.playlist.ui.view.PlayResView;
import com.minonix.puddingplus.service.PlayService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MorningCallActivity extends PlusBaseActivity implements MorningCallActivityView, PlayResView {
    /**
     * Request code for the alarm settings screen; onActivityResult handles only results that carry
     * it.
     */
    public static final int INTENT_REQEST_CODE_ALARM = 100;
    public static final String KEY_SOURCE_ID        = "KEY_SOURCE_ID";

    @Bind(R.id.title) TextView      title;//标题
    @Bind(R.id.butn_left) View      mIvBack;//返回
    @Bind(R.id.im_right) ImageView  mBtnRight;//右上角
    @Bind(R.id.rl_bottom) View      mRlBottom;//底部布局
    @Bind(R.id.rl_no_wake_up) View  mNoAlarm;//无闹钟布局
    @Bind(R.id.rl_has_wake_up) View mHasAlarm;//有闹钟布局
    @Bind(R.id.tv_alarm_time) TextView mTvTimer;//闹钟时间
    @Bind(R.id.tv_week) TextView mTvWeek;//闹钟周期
    @Bind(R.id.ll_dot) LinearLayout mLlDot;//底部点的布局
    @Bind(R.id.viewpage) ViewPager  mViewPage;

    private MorningCallActivityPresenter presenter;
    private PlayResPresenter             playResPresenter;

    private MorningCallPageAdapter pageAdapter;
    /**
     * Stays -1 when the launching intent lacks the extra, and launch(Context) passes 0. Neither
     * value triggers scrolling, which needs a positive id.
     */
    private int                    sourceId;//资源的id
    private MorningCall morningCall;//点播好的闹钟，主要用于闹钟跳转进行保存闹钟引用
    /**
     * Holds at most one page index: the page whose try button last started playback. showPlayTip
     * reads it once the play service reports success.
     */
    private List<Integer> tryPositions;//点击试听播放的位置

    public static void launch(Context context) {
        launch(context, 0);
    }

    /**
     * 打开早晚安儿歌闹钟页面，打开之后页面滚动到第几个儿歌
     *
     * @param srcid   儿歌的Id。如果是其他资源，那么直接传递0
     */
    public static void launch(Context context, int srcid) {
        Intent intent = new Intent(context, MorningCallActivity.class);
        intent.putExtra(KEY_SOURCE_ID, srcid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard stops a second register call from failing if this instance is already a
        // subscriber; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The source id is read before the views are built, so it is set by the time the alarm
        // data arrives and scrollToSourcePage runs.
        readSourceId();
        initViews();
    }

    private void readSourceId() {
        Intent intent = getIntent();
        if (null != intent) {
            sourceId = intent.getIntExtra(KEY_SOURCE_ID, -1);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_morning_call;
    }

    @Override
    protected void attachPresenter() {
        presenter = new MorningCallActivityPresenterImpl(this);
        presenter.attachView(this);

        playResPresenter = new PlayResPresenterImpl(this);
        playResPresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;

        playResPresenter.detachView();
        playResPresenter = null;
    }

    private void initViews() {
        initTitleBar();
        // The list must exist before the pager callback can use it. The pager must be filled
        // before initDots, which takes its dot count from the adapter. requestMorningCall uses the
        // presenter set in attachPresenter.
        tryPositions = new ArrayList<Integer>();
        initViewPager();
        initDots();
        requestMorningCall();
    }

    /**
     * 初始化titleBar
     */
    private void initTitleBar() {
        title.setText(R.string.title_activity_morning_call);
        title.setVisibility(View.VISIBLE);

        mBtnRight.setImageResource(R.drawable.english_icon_history);
        mBtnRight.setVisibility(View.VISIBLE);
    }

    /**
     * 显示viewpage，默认有三个页面，并且页面不显示播放图标
     */
    private void initViewPager() {
        pageAdapter = new MorningCallPageAdapter(this);
        List<MorningCallData> datas = buildPageData();
        // The default pages are shown without play icons because they carry no song id.
        showPages(datas, false);
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot row in step with swiping.
                selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pageAdapter.setOnCallBack(new MorningCallPageAdapter.OnMorningCallActiviCallback() {
            @Override
            public void onTry(int pos) {
                // The loading state is hidden later by a play event handler or by a play or stop
                // error callback.
                showLoading("");
                MorningCallData data = pageAdapter.getItem(pos);
                HomePageCenterData centerData = new HomePageCenterData();
                centerData.setId(data.getSrcid());

                /*
                如果当前正在播放一个儿歌，正好是这个儿歌，那么，就停止它。
                如果没有播放儿歌在播放，那么这时候就只需要播放指定儿歌就行了。如果正在播放另一个儿歌，那么就播放现在这个儿歌。
                 */
                if ((!TextUtils.isEmpty(PlayUtil.getPlayingCache())) && PlayUtil.getPlayingResId() == data.getSrcid()) {
                    // Reached only when the play cache is non-empty and the playing id matches
                    // this page, so a second tap on the same page stops its song.
                    playResPresenter.stopResource(AccountUtil.getCurrentMasterId(), centerData.getId());
                } else {
                    playResPresenter.playResource(AccountUtil.getCurrentMasterId(), centerData, 9, false);
                    // Starting playback replaces any earlier try position, so only the latest
                    // page's tip is shown.
                    tryPositions.clear();
                    tryPositions.add(pos);
                }
            }
        });
    }

    /**
     * 初始化底部的点
     */
    private void initDots() {
        createDots();
    }

    /**
     * 请求早晚安儿歌数据
     */
    private void requestMorningCall() {
        //请求数据
        presenter.getMorningCall(1);
    }

    /**
     * 显示页面数据，每一个页面左侧是闹钟的图标，右侧是介绍。
     */
    private void showPages(List<MorningCallData> morningCallDatas, boolean showPlayIcon) {
        // The adapter is emptied and refilled. The pager's children are then removed and the
        // adapter is set again, so every page is rebuilt from the new list and icon flag.
        pageAdapter.clear();
        pageAdapter.addAll(morningCallDatas);
        pageAdapter.setShowPlayIcon(showPlayIcon);
        mViewPage.removeAllViews();
        mViewPage.setAdapter(pageAdapter);
    }

    /**
     * 创建viewpage的默认数据，默认有三页。
     */
    private List<MorningCallData> buildPageData() {
        // Builds one page per description string, all with the same step title, which gives three
        // pages.
        String[] description = new String[]{getString(R.string.step1_wake_up_des), getString(R.string.step2_wake_up_des), getString(R.string.step3_wake_up_des)};
        List<MorningCallData> morningCallDatas = new ArrayList<MorningCallData>();
        for (int i = 0; i < description.length; i++) {
            MorningCallData morningCallData = new MorningCallData();
            morningCallData.setTitle(getString(R.string.step_wake_up));
            morningCallData.setDescription(description[i]);
            morningCallDatas.add(morningCallData);
        }
        return morningCallDatas;
    }

    /**
     * 创建底部的点。
     */
    private void createDots() {
        mLlDot.removeAllViews();
        if (mLlDot.getChildCount() == 0) {
            // The count comes from the adapter, so the dots must be recreated whenever the page
            // list changes, as getMorningCallSuccess does. The first dot starts out selected.
            int count = pageAdapter.getCount();
            for (int i = 0; i < count; i++) {
                ImageView mDotView = new ImageView(this);
                if (i == 0) {
                    mDotView.setImageResource(R.drawable.dot_home_selected);
                } else {
                    mDotView.setImageResource(R.drawable.dot_home_unselected);
                }
                mLlDot.addView(mDotView);
            }
        }
    }

    /**
     * 设置选中的位置
     */
    private void selectDot(int select) {
        // Marks only the dot at the given index as selected; an index beyond the dot count leaves
        // every dot unselected.
        int dotNum = mLlDot.getChildCount();
        for (int i = 0; i < dotNum; i++) {
            ImageView imageView = (ImageView) mLlDot.getChildAt(i);
            if (select == i) {
                imageView.setImageResource(R.drawable.dot_home_selected);
            } else {
                imageView.setImageResource(R.drawable.dot_home_unselected);
            }
        }
    }

    /**
     * 页面滚动到对应的资源页面上.
     */
    private void scrollToSourcePage() {
        // Example: with sourceId 5 and server pages whose srcid values are 3, 5 and 8, the pager
        // moves to index 1 and dot 1 is selected. If no page matches, nothing moves. A
        // non-positive id selects dot 0.
        if (sourceId > 0) {
            int count = pageAdapter.getCount();
            for (int i = 0; i < count; i++) {
                MorningCallData data = pageAdapter.getItem(i);
                if (data.getSrcid() == sourceId) {
                    mViewPage.setCurrentItem(i);
                    selectDot(i);
                    break;
                }
            }
        } else {
            selectDot(0);
        }
    }

    /**
     * 页面上的闹钟显示
     */
    private void showAlarm(MorningCall call) {
        // A null call leaves both alarm areas as they are.
        if (null != call) {
            if (call.getAlarmId() > 0) {//有闹钟
                mHasAlarm.setVisibility(View.VISIBLE);
                mNoAlarm.setVisibility(View.GONE);
                long timer = call.getTimer();
                // A timer above 86400, the number of seconds in a day, is read as an absolute time
                // in seconds and shown as month, day and time of day. Smaller values are an offset
                // within the day and are shown with the weekday list instead.
                if (timer > 86400L) {
                    //显示的是XX月XX日
                    mTvWeek.setText(DateUtil.parseDate(timer * 1000, "M月d日"));
                    mTvTimer.setText(DateUtil.getSimpleTime(timer * 1000));
                } else {
                    mTvWeek.setText(formatWeekDays(call.getWeekArray()));
                    Util.getWeekArrayFromInteger(call.getWeek());
                    // The seconds are turned into milliseconds and added to the base time from
                    // DateUtil.parse2016DatetimeToTime, so only the clock time is formatted.
                    long time = timer * 1000 + DateUtil.parse2016DatetimeToTime();
                    mTvTimer.setText(DateUtil.getSimpleTime(time));
                }

            } else {
                mHasAlarm.setVisibility(View.GONE);
                mNoAlarm.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 格式化周期
     * @param days 周期对应的集合
     * @return  周期文字
     */
    private String formatWeekDays(List<Integer> days) {
        String result;
        // A null or empty list gives an empty string.
        if (days == null || days.isEmpty()) {
            result = "";
        } else {
            //需要加的文字，最终文字
            StringBuilder builder = new StringBuilder();
            // Example: a list of all seven days gives 每天. The list 1, 3 gives 周, then
            // WEEK_SIMPLE[0], a full-width comma and WEEK_SIMPLE[2]. Day numbers start at 1, and a
            // number past the array's end is skipped.
            if (days.size() == 7) {//七天
                builder.append("每天");
            } else {
                builder.append("周");
                String[] array = DateUtil.WEEK_SIMPLE;
                int index = 0;
                //判断需要加的文字的位置以及添加逗号，如果没有到末尾，需要加逗号，否则不需要加逗号
                for (Integer i : days) {
                    if (i - 1 < array.length) {
                        builder.append(array[i - 1]);
                        // index counts every entry, skipped or not, so the comma is left out only
                        // after the list's last entry.
                        if (index != days.size() - 1) {
                            builder.append("，");
                        }
                    }
                    index++;
                }
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * 刷新页面上的试听图标
     */
    private void refreshPlayIcons() {
        int resId = PlayUtil.getPlayingResId();
        int pausedResId = PlayUtil.getStopedResId();
        // Only the pages the ViewPager currently holds as children are updated. Each child carries
        // its ViewHolder as the default tag and its data under tag_second.
        int childCount = mViewPage.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mViewPage.getChildAt(i);
            MorningCallPageAdapter.ViewHolder holder = (MorningCallPageAdapter.ViewHolder) view.getTag();
            MorningCallData data = (MorningCallData) view.getTag(R.id.tag_second);
            // The page whose srcid matches the playing id shows the stop icon, and every other
            // page shows the play icon.
            if (resId == data.getSrcid()) {
                holder.imTry.setImageResource(R.drawable.morning_children_stop);
            } else if (pausedResId == data.getSrcid()) {
                holder.imTry.setImageResource(R.drawable.morning_children_play);
            } else {
                holder.imTry.setImageResource(R.drawable.morning_children_play);
            }
        }
    }

    private void showPlayTip(){
        if (tryPositions.size() > 0) {
            // The tip is picked by the remembered page index, and that index is cleared only when
            // a tip exists for it.
            String[] tips = pageAdapter.getPlaTip();
            int pos = tryPositions.get(0);
            if (pos < tips.length) {
                Toaster.show(tips[pos]);
                tryPositions.clear();
            }
        }
    }

    @Override
    //销毁页面
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so no event reaches a
        // destroyed activity.
        tryPositions.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getMorningCallSuccess(MorningCallAlarm morningCallAlarms) {
        if (null != morningCallAlarms) {
            List<MorningCall> morningCallList = morningCallAlarms.getAlarms();
            if (null != morningCallList && !morningCallList.isEmpty()) {
                //界面上可能只需要显示做闹钟的一个儿歌闹钟，所以这里都取第一条
                MorningCall morningCall = morningCallList.get(0);
                // Keeping the alarm lets a tap on an alarm area edit it rather than start a new
                // one.
                this.morningCall = morningCall;
                List<MorningCallData> morningCallDatas = morningCall.getList();
                if (null != morningCallDatas && !morningCallDatas.isEmpty()) {
                    //显示默认页面
                    showPages(morningCallDatas, true);
                    // The dots are rebuilt because the server list may hold a different number of
                    // pages than the three defaults.
                    createDots();
                    //如果是从外面跳进来，那么需要设置页面跳转
                    scrollToSourcePage();
                    //显示闹钟信息
                    showAlarm(morningCall);
                    PlayService.startPlayPage(this);
                }

            }
        }
    }

    @Override
    public void getMorningCallError(ApiException e) {
        //不用处理，直接使用默认的页面
    }

    @Override
    public void playResourceSuccess() {
        PlayService.startPlayPage(this);
    }

    @Override
    public void playResourceError(ApiException e) {
        // A failed play request clears the try position, so no tip shows later.
        hideLoading();
        tryPositions.clear();
    }

    @Override
    public void stopResourceSuccess() {
        PlayService.startPlayPage(this);
    }

    @Override
    public void stopResourceError(ApiException e) {
        hideLoading();
    }

    //播放回调的事件
    public void onEventMainThread(PlayServiceSuccessEvent event) {
        // On play success the icons are refreshed from PlayUtil's current ids, and then the tip
        // for the tried page is shown.
        hideLoading();
        refreshPlayIcons();
        //显示playTip
        showPlayTip();
    }

    public void onEventMainThread(PlayServiceErrorEvent event) {
        hideLoading();
        // A failed playback drops the remembered page, so no tip appears.
        tryPositions.clear();
    }

    public void onEventMainThread(PlayServiceStopEvent event) {
        hideLoading();
        refreshPlayIcons();
    }

    @Override
    /**
     * 从闹钟界面返回时，需要根据状态，设置页面上的闹钟显示
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != data) {
            switch (requestCode) {
                case INTENT_REQEST_CODE_ALARM:
                    // The settings screen returns the edited alarm as a Parcelable under this key;
                    // anything that is not a MorningCall is ignored.
                    Parcelable parcelableExtra = data.getParcelableExtra("KEY_SETRESULT_DATA");
                    if (parcelableExtra instanceof MorningCall) {
                        morningCall = (MorningCall) parcelableExtra;
                        //显示闹钟
                        showAlarm(morningCall);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.butn_left, R.id.im_right, R.id.rl_no_wake_up, R.id.rl_has_wake_up})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.butn_left:
                finish();
                break;
            case R.id.rl_no_wake_up:
            case R.id.rl_has_wake_up:
                // Both alarm areas open the same settings screen. With no alarm from the server a
                // blank MorningCall is created, and its state is set to 1 before it is passed
                // along.
                if (null == morningCall) {
                    morningCall = new MorningCall();
                }
                //启动闹钟界面
                morningCall.setState(1);
                // The result comes back to onActivityResult with INTENT_REQEST_CODE_ALARM.
                ChildrenSettingWakeUpActivity.launch(this, INTENT_REQEST_CODE_ALARM, 1, getString(R.string.title_activity_morning_call), morningCall);
                break;
            case R.id.im_right:
                ChildrenWakeUpHistoryActivity.launch(this, true);
                break;
            default:
                break;
        }
    }
}
