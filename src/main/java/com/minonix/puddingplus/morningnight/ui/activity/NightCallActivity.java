/*
 * Shows a bedtime screen built from one fetched alarm: its first content item can be played or
 * stopped, and its time and repeat days are shown, or an empty-alarm row instead. The morning-call
 * presenter loads the data and the play presenter sends play or stop requests. The outcome of a
 * request reaches the screen as PlayService events over EventBus, which clear the loading state
 * and redraw the play icon. pendingResIds links a play request to its later success event so the
 * confirmation toast shows once. Tapping an alarm row opens the settings screen, whose returned
 * alarm is redrawn in onActivityResult.
 */
package com.minonix.puddingplus.morningnight.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.minonix.puddingplus.morningnight.ui.view.MorningCallActivityView;
import com.minonix.puddingplus.playlist.presenter.PlayResPresenter;
import com.minonix.puddingplus.playlist.presenter.PlayResPresenterImpl;
import com.minonix.puddingplus.playlist.ui.other.PlayUtil;
import com.minonix.puddingplus.playlist.ui.view.PlayResView;
import com.minonix.puddingplus.service.PlayService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NightCallActivity extends PlusBaseActivity implements MorningCallActivityView, PlayResView {

    /**
     * Request code for the alarm settings screen; onActivityResult only handles results that carry
     * this code.
     */
    public static final int INTENT_REQEST_CODE_ALARM = 101;
    private MorningCallActivityPresenter morningCallPresenter;
    private PlayResPresenter playResPresenter;
    /**
     * Resource id of the content item on screen. It stays 0 until showPlayData runs, and
     * togglePlay does nothing while it is 0 or negative.
     */
    private int srcId;
    /**
     * Holds the id of a play request awaiting confirmation. It has at most one entry, since
     * togglePlay clears it before adding.
     */
    private List<Integer> pendingResIds;
    /**
     * Alarm last loaded or returned from settings; it is reused as the starting point when the
     * settings screen is opened again.
     */
    private MorningCall morningCall;

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.butn_left)
    View mIvBack;
    @Bind(R.id.im_right)
    ImageView mBtnRight;
    @Bind(R.id.im_play_status)
    ImageView mImPlayOrStop;
    @Bind(R.id.tv_title)
    TextView mTvResTitle;
    @Bind(R.id.tv_time)
    TextView mTvLength;
    @Bind(R.id.rl_bottom)
    View mRlBottom;
    @Bind(R.id.rl_no_wake_up)
    View mNoAlarm;
    @Bind(R.id.rl_has_wake_up)
    View mHasAlarm;
    @Bind(R.id.tv_alarm_time)
    TextView mTvTimer;
    @Bind(R.id.tv_week)
    TextView mTvWeek;
    @Bind(R.id.im_cd)
    ImageView mImCd;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, NightCallActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_night_call;
    }

    @Override
    protected void attachPresenter() {
        morningCallPresenter = new MorningCallActivityPresenterImpl(this);
        morningCallPresenter.attachView(this);
        playResPresenter = new PlayResPresenterImpl(this);
        playResPresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        morningCallPresenter.detachView();
        morningCallPresenter = null;
        playResPresenter.detachView();
        playResPresenter = null;
    }

    /**
     * pendingResIds is created here, before any play request can add to it. requestMorningCall
     * relies on morningCallPresenter already being set by attachPresenter.
     */
    private void initViews() {
        initTitleBar();
        pendingResIds = new ArrayList<>();
        requestMorningCall();
        adjustCdImageSize();
    }

    private void initTitleBar() {
        title.setText(R.string.title_activity_night_call);
        title.setVisibility(View.VISIBLE);
        mBtnRight.setImageResource(R.drawable.english_icon_history);
        mBtnRight.setVisibility(View.VISIBLE);
    }

    private void requestMorningCall() {
        morningCallPresenter.getMorningCall(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pendingResIds.clear();
        EventBus.getDefault().unregister(this);
    }

    private void showPlayData(MorningCallData data) {
        srcId = data.getSrcid();
        mTvResTitle.setText("《"+data.getTitle()+"》");
        String length = DateUtil.formatPlayTotalTime(data.getLength());
        mTvLength.setText(length);
        mImPlayOrStop.setVisibility(View.VISIBLE);
        refreshPlayButton();
    }

    /**
     * The stop icon appears only when the shared player reports srcId as the playing item. A
     * stopped item and an unrelated item both get the play icon.
     */
    private void refreshPlayButton() {
        int playingResId = PlayUtil.getPlayingResId();
        int stopedResId = PlayUtil.getStopedResId();
        if (playingResId == srcId) {
            mImPlayOrStop.setImageResource(R.drawable.night_children_stop);
        } else if (stopedResId == srcId) {
            mImPlayOrStop.setImageResource(R.drawable.night_children_play);
        } else {
            mImPlayOrStop.setImageResource(R.drawable.night_children_play);
        }
    }

    /**
     * A null call leaves both rows unchanged, and an alarm id of 0 or less counts as no alarm.
     */
    private void showAlarm(MorningCall call) {
        if (call != null) {
            if (call.getAlarmId() > 0) {
                mHasAlarm.setVisibility(View.VISIBLE);
                mNoAlarm.setVisibility(View.GONE);
                long timer = call.getTimer();
                if (timer > 86400) {// 大于一天的秒数按绝对时间处理
                    // For example, a timer of 1,500,000,000 is taken as epoch seconds and
                    // multiplied by 1000 to give milliseconds, then shown as a month-day date and
                    // a time of day.
                    mTvWeek.setText(DateUtil.parseDate(timer * 1000,
                            "M月d日"));
                    mTvTimer.setText(DateUtil.getSimpleTime(timer * 1000));
                } else {// 否则为相对2016基准时间的偏移
                    mTvWeek.setText(formatWeekDays(call.getWeekArray()));
                    Util.getWeekArrayFromInteger(call.getWeek());
                    // For example, a timer of 27,000 becomes 27,000,000 ms added to the base, a
                    // time 7.5 hours after it. The day label comes from the week list instead of a
                    // date.
                    long parse2016DatetimeToTime = timer * 1000 + DateUtil.parse2016DatetimeToTime();
                    mTvTimer.setText(DateUtil.getSimpleTime(parse2016DatetimeToTime));
                }
            } else {
                mHasAlarm.setVisibility(View.GONE);
                mNoAlarm.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turns day numbers into one label. Seven entries give the every-day text; otherwise each
     * number n picks WEEK_SIMPLE[n - 1] after the week prefix, joined by full-width commas, and
     * null or empty input gives "". For example [1, 3] gives the prefix followed by entries 0 and
     * 2 with a comma between them.
     */
    private String formatWeekDays(List<Integer> weekDays) {
        if (weekDays != null && !weekDays.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            if (weekDays.size() == 7) {
                sb.append("每天");
            } else {
                sb.append("周");
                String[] students = DateUtil.WEEK_SIMPLE;
                int i = 0;
                for (Integer item : weekDays) {
                    if (item - 1 < students.length) {
                        sb.append(students[item - 1]);
                        if (i != weekDays.size() - 1) {
                            sb.append("，");
                        }
                    }
                    i++;
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Runs on every play success event. It shows the toast only while a play request from this
     * screen is pending, then clears it so later events stay silent.
     */
    private void notifyPlayStarted() {
        if (pendingResIds.size() > 0) {
            Toaster.show(getString(R.string.bedtime_wake_up_play_toast));
            pendingResIds.clear();
        }
    }

    /**
     * The CD image's height is only known after layout, so the width is set on the first global
     * layout pass to keep the drawable's aspect ratio. A 400×300 bitmap in a view 150 high gets
     * width 400×150/300 = 200. The listener removes itself so this runs once, and the decoded
     * bitmap is recycled because only its size was needed.
     */
    private void adjustCdImageSize() {
        mImCd.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.english_night_budding_cd);
                int width = (int) ((float) (b.getWidth() * mImCd.getHeight()) / b.getHeight());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, mImCd.getHeight());
                mImCd.setLayoutParams(lp);
                if (b != null) {
                    b.recycle();
                }

                // removeOnGlobalLayoutListener exists from Jelly Bean on; older versions only have
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mImCd.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mImCd.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Chooses stop when the player has a non-empty playing cache and reports srcId as playing,
     * otherwise play. The loading indicator shown here is hidden by an error callback or a later
     * PlayService event, not by the presenter's success callbacks.
     */
    private void togglePlay() {
        if (srcId > 0) {
            HomePageCenterData resData = new HomePageCenterData();
            resData.setId(srcId);
            showLoading("");
            if (!TextUtils.isEmpty(PlayUtil.getPlayingCache())
                    && PlayUtil.getPlayingResId() == srcId) {//停止播放
                playResPresenter.stopResource(AccountUtil.getCurrentMasterId(),
                        resData.getId());
            } else {
                playResPresenter.playResource(AccountUtil.getCurrentMasterId(),
                        resData, 10, false);
                // Only this latest request is tracked, so the toast can only follow the most
                // recent play tap.
                pendingResIds.clear();
                pendingResIds.add(srcId);
            }
        }
    }

    /**
     * Only the first alarm and its first content item are used. If the content list is empty, the
     * play controls stay hidden and srcId stays 0, but the alarm is still shown.
     */
    @Override
    public void getMorningCallSuccess(MorningCallAlarm alarmData) {
        hideLoading();
        if (alarmData != null) {
            List<MorningCall> alarms = alarmData.getAlarms();
            if (alarms != null && !alarms.isEmpty()) {
                MorningCall morningCall = alarms.get(0);
                this.morningCall = morningCall;
                List<MorningCallData> list = morningCall.getList();
                if (list != null && !list.isEmpty()) {
                    MorningCallData data = list.get(0);
                    showPlayData(data);
                }
                showAlarm(morningCall);
                PlayService.startPlayPage(this);
            }
        }
    }

    @Override
    public void getMorningCallError(ApiException e) {
        hideLoading();
    }

    @Override
    public void playResourceSuccess() {
        PlayService.startPlayPage(this);
    }

    @Override
    public void playResourceError(ApiException e) {
        // Clearing the pending id keeps a later success event, from other playback, from showing
        // the play toast.
        hideLoading();
        pendingResIds.clear();
    }

    @Override
    public void stopResourceSuccess() {
        PlayService.startPlayPage(this);
    }

    @Override
    public void stopResourceError(ApiException e) {
        hideLoading();
    }

    public void onEventMainThread(PlayServiceSuccessEvent e) {
        hideLoading();
        refreshPlayButton();
        notifyPlayStarted();
    }

    public void onEventMainThread(PlayServiceErrorEvent e) {
        hideLoading();
        // Same reason as in playResourceError: a failed play must not leave a pending id that a
        // later success event would toast.
        pendingResIds.clear();
    }

    public void onEventMainThread(PlayServiceStopEvent e) {
        hideLoading();
        refreshPlayButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
                case INTENT_REQEST_CODE_ALARM:
                    Parcelable parcelableExtra = data.getParcelableExtra("KEY_SETRESULT_DATA");
                    if (parcelableExtra instanceof MorningCall) {
                        MorningCall morningCall = (MorningCall) parcelableExtra;
                        this.morningCall = morningCall;
                        showAlarm(morningCall);
                    }
                    break;
            }
        }
    }

    /**
     * Receives taps from the five views ViewBinder registers, and both alarm rows open the same
     * settings screen.
     */
    @OnClick({R.id.butn_left, R.id.rl_no_wake_up, R.id.rl_has_wake_up, R.id.im_play_status, R.id.im_right})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.butn_left:
                finish();
                break;
            case R.id.rl_no_wake_up:
            case R.id.rl_has_wake_up:
                // With no alarm loaded, a new empty MorningCall is sent so the settings screen
                // always receives an object. The launch uses INTENT_REQEST_CODE_ALARM so its
                // result comes back to onActivityResult.
                if (morningCall == null) {
                    morningCall = new MorningCall();
                }
                morningCall.setState(1);
                ChildrenSettingWakeUpActivity.launch(NightCallActivity.this, INTENT_REQEST_CODE_ALARM, 2, getString(R.string.title_activity_night_call), morningCall);
                break;
            case R.id.im_play_status:
                togglePlay();
                break;
            case R.id.im_right:
                ChildrenWakeUpHistoryActivity.launch(this, false);
                break;
        }
    }
}
