/*
 * Shows and edits a baby's name, birthday and sex for one master, either as a new entry or as an
 * edit of an existing one, chosen by an integer flag in the intent. onCreate reads the intent and
 * fills the form from the locally cached record. In edit mode it also asks the presenter for the
 * server copy, which is cached and then reloaded into the form. Submitting validates the fields
 * and sends them through the presenter; on success it updates the local cache, the master's
 * age-based home-page config and the home page, then finishes after a short delay. An avatar
 * change goes through a picker dialog, the activity result and an upload whose URL is cached and
 * broadcast.
 */
package com.minonix.puddingplus.bind.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.pudding.configwifi.data.BabyInfoData;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.UploadBabyAvatarData;
import com.minonix.puddingplus.bind.presenter.AddBabyInfoActivityPresenter;
import com.minonix.puddingplus.bind.presenter.AddBabyInfoActivityPresenterImpl;
import com.minonix.puddingplus.bind.ui.other.CamearUtil;
import com.minonix.puddingplus.bind.ui.view.AddBabyInfoActivityView;
import com.minonix.puddingplus.common.DateUtil;
import com.minonix.puddingplus.common.FileUtil;
import com.minonix.puddingplus.common.IntentUtil;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.common.dialog.BirthdayPickerDialog;
import com.minonix.puddingplus.common.dialog.UploadAvatarDialog;
import com.minonix.puddingplus.common.view.CircleImageView;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;
import com.minonix.puddingplus.soundbind.ui.activity.AddSuccessActivity;
import com.minonix.puddingplus.soundbind.ui.other.ConfigWifiHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddBabyInfoActivity extends PlusBaseActivity implements AddBabyInfoActivityView {
    public static final String TAG = AddBabyInfoActivity.class.getSimpleName();

    @Bind(R.id.im_back)
    ImageView butnLeft;
    @Bind(R.id.title_txt)
    TextView title;

    @Bind(R.id.baby_name)
    EditText mBabyName;

    @Bind(R.id.baby_birthday)
    TextView mBabyBirthday;

    @Bind(R.id.ll_boy)
    LinearLayout mLlBoy;
    @Bind(R.id.ll_girl)
    LinearLayout mLlGirl;

    @Bind(R.id.age_title)
    TextView ageTitle;
    @Bind(R.id.tv_advice)
    TextView tvAdvice;
    @Bind(R.id.im_advice_flag)
    ImageView mImAdviceFlag;
    @Bind(R.id.butn_finish)
    TextView mButnFinish;
    @Bind(R.id.butn_skip)
    TextView mButnSkip;
    @Bind(R.id.tv_skip_line)
    View mTvSkipLine;
    @Bind(R.id.tv_name)
    TextView mTvModifyBabyAvtar;
    @Bind(R.id.profile_image)
    CircleImageView mBabyAvatar;

    /**
     * Created in attachPresenter and set to null in detachPresenter; every request and callback
     * below assumes it is attached.
     */
    private AddBabyInfoActivityPresenter presenter;

    /**
     * 入口
     */
    private int initFlag = 1;
    /**
     * Selects which cached baby record and master detail every load and save uses. It is filled
     * from the intent or, when that is empty, from the account's current master.
     */
    private String masterId;

    //原始数据
    private boolean originalIsBoy;
    /**
     * These three are captured at the end of loadBabyInfo, and hasBabyInfoChanged compares the
     * current name, birthday text and sex against them.
     */
    private String originalName;
    private String originalBirthday;

    /**
     * Current sex choice; only selectSex writes it, and it starts as boy.
     */
    private boolean isBoy = true;

    /**
     * Re-checks the finish button on every change to the name, so the button enables as soon as
     * both name and birthday are non-empty.
     */
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateFinishButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * A new file is created before the gallery or camera is opened, and onActivityResult hands it
     * to CamearUtil, so it must survive the trip to the other activity.
     */
    private File photoFile;

    /**
     * Today's date as captured by the last loadBabyInfo, with a one-based month (1 to 12).
     * isBirthdayInFuture and computeAge compare against these values, not against the live clock.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    /**
     * Passes a null master id, which readIntent replaces with the account's current master.
     */
    public static void startAddBabyInfoActivity(Activity activity, int initFlag) {
        startAddBabyInfoActivity(activity, initFlag, null);
    }

    /**
     * An initFlag of 1 or 0 opens add mode, which shows a skip button. Any other value opens edit
     * mode and fetches the record from the server.
     */
    public static void startAddBabyInfoActivity(Activity activity, int initFlag, String masterId) {
        Intent intent = new Intent(activity, AddBabyInfoActivity.class);
        intent.putExtra("EXTRA_INIT_FLAG", initFlag);
        intent.putExtra("EXTRA_MASTER_ID", masterId);
        activity.startActivity(intent);

    }

    /**
     * readIntent must run first because masterId and initFlag steer every later step. The cached
     * record is shown straight away; in edit mode the server reply later reloads the form through
     * getBabyInfoSuccess. With initFlag 1, the success page is started immediately on top of this
     * screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        bindListeners();
        setupViews();
        loadCurrentAvatar();
        loadBabyInfo();

        // 非新添加信息时从服务器获取宝宝信息
        if (initFlag != 1 && initFlag != 0) {
            fetchBabyInfo();
        }

        // 添加完成判断
        navigateToSuccessPage();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_add_babyinfo;
    }

    @Override
    protected void attachPresenter() {
        presenter = new AddBabyInfoActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    /**
     * 加载本地缓存中宝宝信息
     */
    private void loadBabyInfo() {

        // 加载当前时间
        Calendar c = Calendar.getInstance(Locale.CHINA);
        // The +1 is needed because Calendar.MONTH counts from 0, which makes currentMonth run from
        // 1 to 12 like the birthday text.
        c.setTime(new Date());
        currentYear = c.get(Calendar.YEAR);
        currentMonth = (c.get(Calendar.MONTH) + 1);
        currentDay = c.get(Calendar.DATE);

        BabyInfoData data = com.minonix.puddingplus.common.AccountUtil.getCurrentBabyInfoData(masterId);

        // 加载已有的宝宝信息，如果没有则展示默认信息
        if (data != null) {
            // The cursor is placed after the last character of the trimmed name, so typing appends
            // to it.
            mBabyName.setText(data.getNickname().trim());
            mBabyName.setSelection(data.getNickname().trim().length());

            String birthday = data.getBirthday();
            mBabyBirthday.setText(birthday);

            // Any sex value other than boy, compared case-insensitively, selects girl; this
            // includes null.
            boolean sex = "boy".equalsIgnoreCase(data.getSex()) ? true : false;
            selectSex(sex);

            // 更换宝宝建议
            Date date = DateUtil.parseDate(birthday);
            // A birthday that does not parse leaves the current advice text in place. Here the
            // month is the zero-based Calendar.MONTH, which is the same base getMonth uses for
            // today.
            if (date != null) {
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                calendar.setTimeInMillis(date.getTime());
                setBabyAdvice(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
            }
        } else {
            // With no cached record the form defaults to boy with an empty birthday. setAgeTitle
            // receives the boy label itself, strips it and appends it again, so the title shows
            // only the label. The advice shown is the one for month 0.
            selectSex(true);
            mBabyBirthday.setText("");
            setAgeTitle(getString(R.string.baby_boy));
            tvAdvice.setText(Util.getBabyAdvice(getApplicationContext(), 0));
        }

        // 保存原始值，用于判断信息是否修改
        this.originalBirthday = mBabyBirthday.getText().toString();
        this.originalName = mBabyName.getText().toString();
        this.originalIsBoy = isBoy;

        // 更新完成按钮
        updateFinishButton();
    }

    private void readIntent() {
        //读取Intent数据
        Intent intent = getIntent();
        if (intent != null) {
            // If the intent is missing, or this extra is missing, the flag stays at 1, which is
            // add mode.
            initFlag = intent.getIntExtra("EXTRA_INIT_FLAG", 1);
            masterId = intent.getStringExtra("EXTRA_MASTER_ID");
        }

        MLog.logi(TAG, "handlePassIntent mCurrentMasterId:" + masterId);

        // An empty value here covers both the null passed by the short start method and a missing
        // extra.
        if (TextUtils.isEmpty(masterId)) {
            masterId = com.minonix.puddingplus.common.AccountUtil.getCurrentMasterId();
        }
    }

    private void bindListeners() {
        // 生日
        mBabyBirthday.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                return false;
            }
        });
        mBabyName.addTextChangedListener(nameWatcher);

        // 昵称输入
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // An insertion that is exactly one space is replaced with empty text, so typed
                // single spaces are dropped. Returning null keeps any other input unchanged, so
                // pasted text that contains spaces still gets through.
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        mBabyName.setFilters(new InputFilter[]{filter});
    }

    /**
     * 初始化界面UI
     */
    private void setupViews() {
        title.setText(R.string.baby_growth_advice);
        title.setVisibility(View.VISIBLE);
        butnLeft.setImageResource(R.drawable.icon_growth_plan_back);

        //如果是新添加宝宝信息
        if (initFlag == 1 || initFlag == 0) {
            // Add mode hides the back button and offers skip; edit mode shows back. INVISIBLE
            // keeps the space of the skip views in the layout, whereas GONE would not.
            butnLeft.setVisibility(View.GONE);
            mButnSkip.setVisibility(View.VISIBLE);
            mTvSkipLine.setVisibility(View.VISIBLE);
        } else {
            butnLeft.setVisibility(View.VISIBLE);
            mButnSkip.setVisibility(View.INVISIBLE);
            mTvSkipLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加载当前头像
     */
    private void loadCurrentAvatar() {
        BabyInfoData babyInfoData = com.minonix.puddingplus.common.AccountUtil.getCurrentBabyInfoData(masterId);
        // With no cached record, loadAvatar is not called at all.
        if (babyInfoData != null) {
            loadAvatar(babyInfoData.getImg());
        }
    }

    private void loadAvatar(String imgUrl) {
        ImageLoadUtil.setCropBitmap(imgUrl, mBabyAvatar, R.drawable.icon_growth_plan_avatar);
    }

    /**
     * 提交宝宝数据
     */
    private void submitBabyInfo() {

        // The checks run in order: name, then birthday, then not-in-future. The first failure
        // shows a toast and returns before the presenter is called. The name is checked untrimmed,
        // while the birthday is trimmed.
        String babyName = mBabyName.getText().toString();
        String babyBirthday = mBabyBirthday.getText().toString();
        String babySex = isBoy ? "boy" : "girl";

        if (TextUtils.isEmpty(babyName)) {
            Toaster.show(getString(R.string.baby_name_is_not_empty));
            return;
        }

        if (TextUtils.isEmpty(babyBirthday.trim())) {
            Toaster.show(R.string.baby_birthday_is_not_empty);
            return;
        }

        if (isBirthdayInFuture(babyBirthday.trim())) {
            Toaster.show(R.string.baby_birthday_can_not_larger_totay);
            return;
        }

        // The result comes back through addBabyInfoSuccess or addBabyInfoError.
        presenter.addBabyInfo(babyName, babyBirthday, babySex);
    }

    /**
     * Expects year-month-day joined by hyphens with a one-based month, and compares each part
     * against the captured date in turn. Text that does not split into exactly three parts counts
     * as in the future, so it is rejected; a non-numeric part makes parseInt throw.
     */
    private boolean isBirthdayInFuture(String birthday) {
        boolean isBigger = true;
        String[] strs = birthday.split("-");
        if (strs != null && strs.length == 3) {

            if (Integer.parseInt(strs[0]) < currentYear) {
                isBigger = false;
            } else if (Integer.parseInt(strs[0]) > currentYear) {
                isBigger = true;
            } else if (Integer.parseInt(strs[0]) == currentYear) {
                if (Integer.parseInt(strs[1]) < currentMonth) {
                    isBigger = false;
                } else if (Integer.parseInt(strs[1]) > currentMonth) {
                    isBigger = true;
                } else if (Integer.parseInt(strs[1]) == currentMonth) {
                    // Today itself is not in the future. For example, if today is the 10th of the
                    // current month, day 10 gives false and day 11 gives true.
                    if (Integer.parseInt(strs[2]) > currentDay) {
                        isBigger = true;
                    } else {
                        isBigger = false;
                    }
                }
            }
        }

        return isBigger;
    }

    /**
     * A future or malformed birthday returns 0 before any part is parsed. Otherwise the year
     * difference loses one if this year's birthday day has not yet been passed, and then one is
     * added. Example, born four years ago: in a later month gives 4 - 1 + 1 = 4; in an earlier
     * month gives 4 + 1 = 5; on the birthday itself the strict day test subtracts one, giving 4.
     */
    private int computeAge(String birthday) {
        if (isBirthdayInFuture(birthday)) return 0;
        String[] strs = birthday.split("-");
        int year = Integer.parseInt(strs[0]);
        int month = Integer.parseInt(strs[1]);
        int day = Integer.parseInt(strs[2]);

        int age = currentYear - year;

        if (currentMonth > month) {
        } else if (currentMonth == month) {
            if (currentDay > day) {
            } else {
                age--;
            }
        } else {
            age--;
        }

        age++;

        return age;
    }

    private void fetchBabyInfo() {
        presenter.getBabyInfo();
    }

    /**
     * 加载宝宝信息
     *
     * @param data
     */
    private void onBabyInfoListLoaded(List<BabyInfoData> data) {
        // Only the first record is used. A null or empty list leaves the form as it was loaded
        // from the cache.
        if (data != null && data.size() > 0) {
            BabyInfoData babyInfoData = data.get(0);
            // Caching first lets loadBabyInfo read the record back through the same path used at
            // start-up, which also resets the originals.
            cacheBabyInfo(babyInfoData);

            //重新加载界面
            loadBabyInfo();
        }
    }

    private void saveBabyInfoLocally(String name, String birthday, String sex) {
        BabyInfoData babyInfoData = new BabyInfoData();
        babyInfoData.setMcid(masterId);
        babyInfoData.setNickname(name);
        babyInfoData.setBirthday(birthday);
        babyInfoData.setSex(sex);
        cacheBabyInfo(babyInfoData);
    }

    /**
     * Merges into the existing cached record instead of replacing it, so the avatar URL written by
     * cacheAvatarUrl is kept. Only master id, nickname, birthday and sex are copied, and a null
     * argument does nothing.
     */
    private void cacheBabyInfo(BabyInfoData babyInfoData) {
        if (babyInfoData != null) {
            BabyInfoData localData = com.minonix.puddingplus.common.AccountUtil.getCurrentBabyInfoData(masterId);
            if (localData == null) {
                localData = new BabyInfoData();
            }
            localData.setMcid(masterId);
            localData.setNickname(babyInfoData.getNickname());
            localData.setBirthday(babyInfoData.getBirthday());
            localData.setSex(babyInfoData.getSex());

            com.minonix.puddingplus.common.AccountUtil.setCurrentBabyInfoData(masterId, localData);
        }
    }

    /**
     * Also merges into the cached record. An empty URL is skipped, and any exception is printed
     * instead of being thrown.
     */
    private void cacheAvatarUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                BabyInfoData localData = com.minonix.puddingplus.common.AccountUtil.getCurrentBabyInfoData(masterId);
                if (localData == null) {
                    localData = new BabyInfoData();
                }
                localData.setImg(url);
                com.minonix.puddingplus.common.AccountUtil.setCurrentBabyInfoData(masterId, localData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the flag and both backgrounds together so that only one sex shows as selected. It then
     * rebuilds the age title, because the title's suffix depends on isBoy.
     */
    private void selectSex(boolean isBoy) {
        if (isBoy) {
            this.isBoy = true;
            mLlBoy.setBackgroundResource(R.drawable.bg_sex_boy);
            mLlGirl.setBackgroundResource(R.drawable.bg_sex_unselected);
            mImAdviceFlag.setImageResource(R.drawable.bookmarks_boy);
        } else {
            this.isBoy = false;
            mLlBoy.setBackgroundResource(R.drawable.bg_sex_unselected);
            mLlGirl.setBackgroundResource(R.drawable.bg_sex_girl);
            mImAdviceFlag.setImageResource(R.drawable.bookmarks_girl);
        }
        setAgeTitle(mBabyName.getText().toString());
    }

    private void showBirthdayPicker() {
        try {
            final BirthdayPickerDialog birthdayDialog = new BirthdayPickerDialog(this);
            birthdayDialog.setDefault(mBabyBirthday.getText().toString());
            // On confirm, this writes the chosen date text and refreshes the advice from the
            // dialog's year and month. It then re-checks the finish button, because the birthday
            // may have changed from empty to set. If building or showing the dialog throws, the
            // exception is printed and no picker appears.
            birthdayDialog.setConfirm((DialogInterface.OnClickListener) (dialog, which) -> {
                String sectionTime = birthdayDialog.getSectionTime();
                mBabyBirthday.setText(sectionTime);

                int year = birthdayDialog.getYear();
                int month = birthdayDialog.getMonth();
                setBabyAdvice(year, month);

                updateFinishButton();
            });
            birthdayDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A difference in any one of name, birthday text or sex counts as a change; the name is
     * compared untrimmed.
     */
    private boolean hasBabyInfoChanged() {
        return !originalName.equals(mBabyName.getText().toString())
                || !originalBirthday.equals(mBabyBirthday.getText().toString())
                || (originalIsBoy != this.isBoy);
    }

    public String getBabyAdviceByMonth(int month) {
        return Util.getBabyAdvice(getApplicationContext(), month);
    }

    /**
     * 计算出生至今的月数，最小为1
     *
     * @param year           出生年份
     * @param birthday_month 出生月份
     */
    public int getMonth(int year, int birthday_month) {
        // Counts months from birth to now as 12 per year of difference plus the month difference,
        // using the zero-based Calendar.MONTH for now. Example: born last year in month index 5,
        // with now at month index 2, gives 12 + 2 - 5 = 9. The day of the month is ignored, and
        // any result below 1, including future dates, becomes 1.
        Calendar c = Calendar.getInstance();
        int now_year = c.get(Calendar.YEAR);
        int now_month = c.get(Calendar.MONTH);
        int dif_year = now_year - year;
        int month = 12 * dif_year + now_month - birthday_month;
        month=Math.max(month, 1);
        return month;
    }

    public void setBabyAdvice(int year, int birthday_month) {
        int month = getMonth(year, birthday_month);
        // Because of the clamp in getMonth, the advice is chosen with a month count of at least 1;
        // only the default form in loadBabyInfo asks for month 0.
        final String advice = getBabyAdviceByMonth(month);
        MLog.logi("test","month = "+month+" advice = "+advice);
        tvAdvice.setText(advice);
    }

    /**
     * Removes every copy of the current sex's label from the name before appending it once, so
     * repeated calls do not stack labels. For example, a name that already ends in the boy label
     * keeps exactly one. The other sex's label is not removed.
     */
    public void setAgeTitle(String name) {
        String nameStr = "";
        if (isBoy) {
            nameStr = name.replace(getString(R.string.baby_boy), "") + getString(R.string.baby_boy);
        } else {
            nameStr = name.replace(getString(R.string.baby_girgle), "") + getString(R.string.baby_girgle);
        }
        ageTitle.setText(getString(R.string.mong_mong_da, nameStr));
    }

    /**
     * Only initFlag 1 leads here, so 0 shares add mode but skips the success page. The
     * network-setup screens are closed before the success page is started.
     */
    private void navigateToSuccessPage() {
        //如果是新添加宝宝，则跳转到添加成功界面
        if (initFlag == 1) {
            // 结束所有配网Activity
            ConfigWifiHelper.getInstance().closeAllConfigNetworkActivity(this);
            Intent intent = new Intent(this, AddSuccessActivity.class);
            startActivity(intent);
        }
    }

    private void notifyHomePageIfChanged() {
        // Does nothing once the activity is finishing. Otherwise it tells the home page whether
        // anything differs from the originals.
        if (Util.isActivityFinishing(this)) {
            return;
        }
        HomePageActivity.launchBabyInfoChanged(this, hasBabyInfoChanged());
    }

    private void finishWithDelay() {
        // The finish runs 200 ms later on this thread's looper. If the activity is already
        // finishing by then, nothing happens, so a second back or skip press within the delay does
        // no harm. In add mode (0 or 1) the home page is told the info changed, even when the user
        // skipped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    if (initFlag == 1 || initFlag == 0) {
                        HomePageActivity.launchBabyInfoChanged(AddBabyInfoActivity.this, true);
                    }
                    AddBabyInfoActivity.this.finish();
                }
            }
        }, 200);
    }

    /**
     * The button is enabled only when both the name and the birthday text are non-empty. Enabling
     * it also refreshes the age title with the current name.
     */
    private void updateFinishButton() {
        boolean isNameEmpty = TextUtils.isEmpty(mBabyName.getText().toString());
        boolean isBirthdayEmpty = TextUtils.isEmpty(mBabyBirthday.getText().toString());
        if (isNameEmpty || isBirthdayEmpty) {
            Util.disableBtn(mButnFinish, R.drawable.bg_radius_solid_btn_disable);
        }else {
            Util.enableBtn(mButnFinish, R.drawable.sel_btn_solid);
            setAgeTitle(mBabyName.getText().toString());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial touch is checked, and the event is always passed on, so the touched
        // view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (Util.isShouldHideInput(mBabyName, ev)) {
                Util.hideInputMethod(this, mBabyName);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        finishWithDelay();
    }

    @OnClick({R.id.tv_name, R.id.profile_image,
            R.id.baby_birthday,
            R.id.ll_boy, R.id.ll_girl,
            R.id.butn_finish,
            R.id.butn_skip, R.id.im_back})
    public void onViewClick(View v) {
        // The avatar text and the avatar image both open the upload dialog; skip and back both
        // lead to the delayed finish.
        switch (v.getId()) {
            case R.id.tv_name:
            case R.id.profile_image:
                // 上传头像
                showAvatarDialog();
                break;
            case R.id.baby_birthday:
                // 选择生日
                showBirthdayPicker();
                break;
            case R.id.ll_boy:
                // 选择性别
                selectSex(true);
                break;
            case R.id.ll_girl:
                // 选择性别
                selectSex(false);
                break;
            case R.id.butn_finish:
                // 提交数据
                submitBabyInfo();
                break;
            case R.id.butn_skip:
            case R.id.im_back:
                finishWithDelay();
                break;
        }
    }

    /**
     * Both choices create a new photoFile first. The camera is given that file, and the gallery
     * result is handed to CamearUtil together with it.
     */
    private void showAvatarDialog() {
        UploadAvatarDialog dialog = new UploadAvatarDialog(this);
        dialog.setFromGalleryListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                photoFile = FileUtil.getNewPhotoFile();
                IntentUtil.startToMediaActivity(AddBabyInfoActivity.this);
            }
        });
        dialog.setFromCameraListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                photoFile = FileUtil.getNewPhotoFile();
                IntentUtil.startToCameraActivity(AddBabyInfoActivity.this, photoFile);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // photoFile and filePathCallback go to CamearUtil together with the result, and the path
        // that reaches the callback is what uploadAvatar sends to the presenter.
        CamearUtil.onActivity(this, photoFile, filePathCallback, requestCode, resultCode, data);
    }

    private CamearUtil.OnSelectFilePath filePathCallback = new CamearUtil.OnSelectFilePath() {
        @Override
        public void onFilePath(String filePath) {
            uploadAvatar(filePath);
        }
    };


    /**
     * 更新宝宝头像
     *  @param filePath
     */
    private void uploadAvatar(String filePath) {
        presenter.uploadBabyImage(filePath);
    }

    /**
     * The cache is written before the age is computed. The master's stored age defaults to 1 when
     * there is no master, but only an existing master gets its age-based config changed and saved.
     * notifyHomePageIfChanged runs at once, while the finish is posted to run 200 ms later.
     */
    @Override
    public void addBabyInfoSuccess(String babyName, String babyBirthday, String babySex) {
        // 宝宝信息修改时应该显示宝宝信息修改
        if (initFlag == 1 || initFlag == 0) {
            Toaster.show(R.string.baby_info_add_success);
        } else {
            Toaster.show(R.string.baby_info_modify_success);
        }

        saveBabyInfoLocally(babyName, babyBirthday, babySex);

        // 通过生日计算出当前宝宝的年龄
        int age = computeAge(babyBirthday);
        // 获取当前主控保存的年龄
        MasterDetail masterDetail = com.minonix.puddingplus.common.AccountUtil.getMasterById(masterId);
        // Example: if the birthday gives age 3 and the master stores 2, the config is switched for
        // age 3 and the detail is saved. With no master, nothing is stored.
        int oldAge = masterDetail != null ? masterDetail.getAge() : 1;
        MLog.logi(TAG, "addBabyInfoSuccess  age:" + age + "    oldAge:" + oldAge + "   babyBirthdayStr:" + babyBirthday);
        if (age != oldAge && masterDetail != null) {
            masterDetail.setHomepageConfigFileNameByAge(age);
            com.minonix.puddingplus.common.AccountUtil.setMasterDetail(masterDetail);
        }
        finishWithDelay();
        notifyHomePageIfChanged();
    }

    @Override
    public void addBabyInfoError(ApiException e) {
        if (initFlag == 1 || initFlag == 0) {
            Toaster.show(R.string.baby_info_add_failed);
        } else {
            Toaster.show(R.string.baby_info_modify_failed);
        }
    }

    @Override
    public void getBabyInfoSuccess(List<BabyInfoData> babyInfoList) {
        onBabyInfoListLoaded(babyInfoList);
    }

    @Override
    public void getBabyInfoError(ApiException e) {

    }

    @Override
    public void uploadBabyImageSuccess(UploadBabyAvatarData data,String filePath) {
        // The server URL goes into the cache and is posted on the default EventBus as a plain
        // String event, while the preview loads the local file that was just uploaded.
        String imgurl = data.getImgurl();
        cacheAvatarUrl(imgurl);
        MLog.logi("AddBabyInfoActivity", " iamge = " + imgurl);
        loadAvatar(filePath);
        EventBus.getDefault().post(imgurl);
    }

    @Override
    public void uploadBabyImageError(ApiException exception) {
        Toaster.show(getString(R.string.upload_avatar_failed));
    }


}
