/*
 * Edits or creates one alarm: it reads a type, a title and an optional MorningCall from the
 * launching intent, builds a row of weekday toggles, sets the time picker, and lets the user
 * choose repeating or one-time mode. Save and delete go to the presenter, which calls back
 * onSettingSuccess/Failed or onDeleteSuccess/Failed; both successes return a MorningCall under
 * KEY_SET_RESULT_DATA with RESULT_OK. The mutable weeks list is shared by the toggle listeners,
 * the mode switch and saving. A timer of at most one day is seconds after midnight (repeating); a
 * larger one is epoch seconds (one-time).
 */
package com.minonix.puddingplus.morningnight.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.ChildrenSettingAlarm;
import com.minonix.puddingplus.bean.ChildrenSettingAlarmReq;
import com.minonix.puddingplus.bean.MorningCall;
import com.minonix.puddingplus.common.DateUtil;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.common.view.SelectTimeView;
import com.minonix.puddingplus.morningnight.presenter.ChildrenSettingWakeUpActivityPresenter;
import com.minonix.puddingplus.morningnight.presenter.ChildrenSettingWakeUpActivityPresenterImpl;
import com.minonix.puddingplus.morningnight.ui.view.ChildrenSettingWakeUpActivityView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 设置闹钟Activity
 */

public class ChildrenSettingWakeUpActivity extends PlusBaseActivity implements ChildrenSettingWakeUpActivityView {

    /**
     * 86400; refreshTimePicker uses it as the boundary between a time-of-day offset and an
     * absolute timer.
     */
    public static final int ONE_DAY_SECOND = 24 * 60 * 60;
    /**
     * KEY_TYPE, KEY_DATA and KEY_FROM_TITLE_CAL are written by launch and read by loadIntentData;
     * KEY_SET_RESULT_DATA carries the result back to the caller.
     */
    public static final String KEY_TYPE = "KEY_TYPE",
            KEY_DATA = "KEY_DATA",
            KEY_SET_RESULT_DATA = "KEY_SETRESULT_DATA",
            KEY_FROM_TITLE_CAL = "KEY_FROM_TITLE_CALL";
    private ChildrenSettingWakeUpActivityPresenter presenter;

    @Bind(R.id.butn_left)
    ImageView butnLeft;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.butn_right)
    TextView butnRight;
    @Bind(R.id.select_time)
    SelectTimeView selectTime;
    @Bind(R.id.checkbox_repeat)
    CheckBox checkboxRepeat;
    @Bind(R.id.rl_repeat)
    RelativeLayout rlRepeat;
    @Bind(R.id.checkbox_onetime)
    CheckBox checkboxOnetime;
    @Bind(R.id.rl_one_times)
    RelativeLayout rlOneTimes;
    @Bind(R.id.ll_week)
    LinearLayout llWeek;
    @Bind(R.id.ll_delete)
    RelativeLayout llDelete;

    /**
     * The button at index i stands for week number i + 1, so weeks holds 1-based numbers that line
     * up with this array.
     */
    private String[] weekNames = DateUtil.WEEK; // week name
    private List<Integer> weeks = new ArrayList<>();
    private int type;
    private String fromTitle;
    private int alarmId;
    /**
     * When editing, holds the alarm's stored timer; for a new alarm refreshTimePicker overwrites
     * it with the current time in milliseconds.
     */
    private long timer;
    private int state;

    /**
     * The caller receives the saved or deleted result in onActivityResult under the given
     * requestCode.
     */
    public static void launch(Activity activity, int requestCode, int type, String fromTitle, MorningCall data) {
        Intent intent = new Intent(activity,ChildrenSettingWakeUpActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_DATA,data);
        intent.putExtra(KEY_FROM_TITLE_CAL, fromTitle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data must be loaded first, because initViews decides new-versus-edit and
        // preselected days from alarmId and weeks.
        loadIntentData();
        initViews();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_children_setting_wake_up;
    }

    @Override
    protected void attachPresenter() {
        presenter = new ChildrenSettingWakeUpActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to -1 when absent; the value is not checked here, only passed to the
            // presenter and copied into the result.
            type = intent.getIntExtra(KEY_TYPE, -1);
            fromTitle = intent.getStringExtra(KEY_FROM_TITLE_CAL);
            MorningCall data = intent.getParcelableExtra(KEY_DATA);
            if (data != null) {
                alarmId = data.getAlarmId();
                weeks = data.getWeekArray();
                timer = data.getTimer();
                state = data.getState();
            }
        }
    }

    private void initViews() {
        title.setText(fromTitle);
        butnRight.setText(R.string.butn_save);
        butnRight.setVisibility(View.VISIBLE);

        // An alarmId of zero or less means a new alarm, which starts with Monday to Friday
        // preselected.
        if (alarmId <= 0) { // 新建闹钟
            fillDefaultWeeks();
        }
        buildWeekButtons();
        refreshWeekButtons();
        refreshTimePicker();
    }

    // 填充默认的星期，周一到周五
    private void fillDefaultWeeks() {
        for (int i = 1; i <= 5; i++) {
            // The contains check keeps the list free of duplicates when this runs again from
            // switchRepeatMode on a list that already has some days.
            if (!weeks.contains(i)) {
                weeks.add(i);
            }
        }
    }

    // 初始化设置星期按钮
    private void buildWeekButtons() {
        int size = weekNames.length;
        int dimen = Util.dip2px(this, 5);
        for (int i = 0; i < size; i++) {
            // Copied into a final local so each listener captures its own day; e.g. i = 0 gives
            // week number 1.
            final int weekNumber = i + 1;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            TextView weekButn = new TextView(this);
            weekButn.setText(weekNames[i]);
            weekButn.setGravity(Gravity.CENTER);
            weekButn.setPadding(0, dimen, 0, dimen);
            weekButn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // The weight of 1 splits the row evenly, and only the gaps between buttons get a right
            // margin, so the last button stays flush.
            if (i != size - 1) {
                layoutParams.rightMargin = dimen;
            }
            weekButn.setLayoutParams(layoutParams);
            setWeekUnselectedStyle(weekButn);
            weekButn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (weeks.contains(weekNumber)) {
                        // Integer.valueOf makes this call remove(Object); with a plain int, weeks
                        // [1, 3] and day 3 would try to remove index 3 instead of the value 3.
                        weeks.remove(Integer.valueOf(weekNumber));
                    } else {
                        weeks.add(weekNumber);
                    }
                    refreshWeekButtons();
                }
            });
            llWeek.addView(weekButn);
        }
    }

    private void setWeekUnselectedStyle(TextView weekButn) {
        weekButn.setTextColor(getResources().getColor(R.color.color_c2c2c6));
        weekButn.setBackgroundResource(R.drawable.shape_week_un_select);
    }

    private void setWeekSelectedStyle(TextView weekButn) {
        weekButn.setTextColor(getResources().getColor(R.color.white));
        weekButn.setBackgroundResource(R.drawable.shape_week_select);
    }

    // 刷新星期按钮状态
    private void refreshWeekButtons() {
        int size = weekNames.length;
        // Restyles only when exactly one child per week name exists, so calls before
        // buildWeekButtons (or with an unexpected child count) do nothing.
        if (llWeek.getChildCount() == size) {
            for (int i = 0; i < size; i++) {
                TextView weekButn = (TextView) llWeek.getChildAt(i);
                if (weeks.contains(i + 1)) {
                    setWeekSelectedStyle(weekButn);
                } else {
                    setWeekUnselectedStyle(weekButn);
                }
            }
        }
    }


    // 刷新时间选择器
    private void refreshTimePicker() {
        if (alarmId > 0) {
            llDelete.setVisibility(View.VISIBLE);
            // 一次性
            if (timer > ONE_DAY_SECOND) {
                updateRepeatCheckboxes(R.id.rl_one_times);
                llWeek.setVisibility(View.GONE);
                selectTime.setCurrentItem(getHourOfDay(timer * 1000), getMinuteOfHour(timer * 1000));
            } else {
                // The offset in milliseconds is added to the base from
                // DateUtil.parse2016DatetimeToTime(), and the picker shows the local hour and
                // minute of that sum.
                long clock = DateUtil.parse2016DatetimeToTime() + timer * 1000;
                selectTime.setCurrentItem(getHourOfDay(clock), getMinuteOfHour(clock));
            }
        } else {
            llDelete.setVisibility(View.GONE);
            timer = System.currentTimeMillis();
            selectTime.setCurrentItem(getHourOfDay(timer), getMinuteOfHour(timer));
        }
    }

    /**
     * Keeps the two check boxes mutually exclusive; any other id unchecks both.
     */
    private void updateRepeatCheckboxes(int rlRepeatId) {
        checkboxRepeat.setChecked(rlRepeatId == R.id.rl_repeat);
        checkboxOnetime.setChecked(rlRepeatId == R.id.rl_one_times);
    }

    /**
     * Repeat mode restores the Monday–Friday defaults if missing; one-time mode clears weeks, so a
     * one-time alarm is saved with an empty day list.
     */
    private void switchRepeatMode(int rlRepeatId) {
        if (rlRepeatId == R.id.rl_repeat) {
            llWeek.setVisibility(View.VISIBLE);
            fillDefaultWeeks();
            refreshWeekButtons();
        } else {
            llWeek.setVisibility(View.GONE);
            weeks.clear();
            refreshWeekButtons();
        }
    }

    private int getHourOfDay(long timeInMillis) {
        int result = 0;
        // Zero short-circuits to 0 rather than the local hour of the epoch start, which would
        // depend on the time zone.
        if (timeInMillis == 0) {
            return result;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        result = calendar.get(Calendar.HOUR_OF_DAY);
        return result;
    }

    private int getMinuteOfHour(long timeInMillis) {
        int result = 0;
        if (timeInMillis == 0) {
            return result;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        result = calendar.get(Calendar.MINUTE);

        return result;
    }

    private long computeAlarmTimer() {
        long result = 0;
        // E.g. 7:30 in repeat mode gives 7 * 3600 + 30 * 60 = 27000. If neither box is checked,
        // the one-time branch is taken.
        if (checkboxRepeat.isChecked()) {
            result = selectTime.getHour() * 60 * 60 + selectTime.getMin() * 60;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, selectTime.getHour());
            calendar.set(Calendar.MINUTE, selectTime.getMin());
            calendar.set(Calendar.SECOND, 0);
            // A time already past today moves to tomorrow, so a one-time alarm is always in the
            // future; the result is whole epoch seconds.
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, +1);
            }
            result = calendar.getTimeInMillis() / 1000;
        }
        return result;
    }


    // 存储闹钟，提交给服务器
    private void saveAlarm() {
        // A repeating alarm must have at least one day; days are sorted ascending before sending,
        // e.g. [5, 1, 3] becomes [1, 3, 5].
        if (checkboxRepeat.isChecked() && weeks.isEmpty()) {
            Toaster.show(getString(R.string.select_week));
        } else {
            Collections.sort(weeks);
            presenter.setChildrenAlarm(type, weeks, computeAlarmTimer(), alarmId, state);
        }
    }

    @OnClick({R.id.butn_left, R.id.rl_repeat, R.id.rl_one_times,R.id.ll_delete,R.id.butn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.butn_left:
                finish();
                break;
            case R.id.rl_repeat:
                updateRepeatCheckboxes(R.id.rl_repeat);
                switchRepeatMode(R.id.rl_repeat);
                break;
            case R.id.rl_one_times:
                updateRepeatCheckboxes(R.id.rl_one_times);
                switchRepeatMode(R.id.rl_one_times);
                break;
            case R.id.ll_delete:
                // Delete is sent only for an existing alarm; for a new one the row is hidden and a
                // tap would do nothing.
                if(alarmId>0){
                    presenter.deleteChildrenAlarm(alarmId);
                }
                break;
            case R.id.butn_right:
                saveAlarm();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSettingSuccess(ChildrenSettingAlarm response) {
        // Rebuilds the result from the screen's current state; the second setId overrides the
        // first with the id from the response.
        ChildrenSettingAlarmReq result = new ChildrenSettingAlarmReq();
        result.setType(type);
        result.setWeek(weeks);
        result.setTimer(computeAlarmTimer());
        result.setId(alarmId);
        result.setState(state);
        result.setId(response.getAlarm_id());
        finishWithResult(result);
    }

    @Override
    public void onSettingFailed(ApiException e) {
        // A message mapped from the error code takes precedence; otherwise the fallback toast
        // depends on whether an existing alarm was being modified or a new one added.
        String msg = ErrorCodeData.getErrorMsg(e.getErrorCode());
        if (null != msg && !msg.isEmpty()) {
            Toaster.show(msg);
        } else {
            if (alarmId > 0) {
                Toaster.show(R.string.modify_children_alarm_failed);
            } else {
                Toaster.show(R.string.add_children_alarm_failed);
            }
        }
    }

    @Override
    public void onDeleteSuccess() {
        // An empty request is returned so the caller still gets a MorningCall in the result.
        finishWithResult(new ChildrenSettingAlarmReq());
    }

    @Override
    public void onDeleteFailed(ApiException e) {
        String msg = ErrorCodeData.getErrorMsg(e.getErrorCode());
        if (null != msg && !msg.isEmpty()) {
            Toaster.show(msg);
        } else {
            Toaster.show(R.string.delete_children_alarm_failed);
        }
    }

    private void finishWithResult(ChildrenSettingAlarmReq result) {
        MorningCall data = new MorningCall();
        // The request is converted into a MorningCall, the same type launch accepts, so the caller
        // can pass it back in to edit again.
        data.copySettingAlarmReq(result);
        Intent intent = new Intent();
        intent.putExtra(KEY_SET_RESULT_DATA, data);
        setResult(RESULT_OK, intent);
        finish();
    }

}
