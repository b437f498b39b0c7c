/*
 * A LinearLayout panel for composing text that is sent to a server for speech, with a row of
 * buttons that swap fragments inside a content container sized to the soft keyboard's height. The
 * constructor opens the "tts_db" history database and inflates the layout. setFragmentManager must
 * be called before any button switches fragments, and it adds the habit fragment as the first
 * current one. Each button tap goes through switchFragment, which hides the current fragment and
 * adds or shows the target, then refreshes the button images and reveals the container. sendText
 * posts the text; on success the text is stored in history and the send listener is told, and on
 * failure the text is put back into the input.
 */
package com.minonix.pudding.view;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.minonix.pudding.GlobalApplication;
import com.minonix.pudding.R;
import com.minonix.pudding.activity.NearTTSActivity;
import com.minonix.pudding.activity.MinonixVideoActivity;
import com.minonix.pudding.dao.DaoMaster;
import com.minonix.pudding.dao.DaoSession;
import com.minonix.pudding.dao.TTSContentDao;
import com.minonix.pudding.fragment.EmotionFragment;
import com.minonix.pudding.fragment.HabitFragment;
import com.minonix.pudding.fragment.ResponseFragment;
import com.minonix.pudding.fragment.TTSHistoryFragment;
import com.minonix.pudding.fragment.TTSVoiceBreakFragment;
import com.minonix.pudding.home.manager.HomePageDataManager;
import com.minonix.pudding.home.model.HomePageCenterData;
import com.minonix.pudding.model.SendTTSTextData;
import com.minonix.pudding.model.data.ErrorCodeData;
import com.minonix.pudding.model.data.JuanHttpMasterCmd;
import com.minonix.pudding.model.data.JuanRspData;
import com.minonix.pudding.model.data.TTSContent;
import com.minonix.pudding.network.api.ApiHelper;
import com.minonix.pudding.network.exception.ApiException;
import com.minonix.pudding.playlist.ui.PlayListFragment;
import com.minonix.pudding.playlist.util.PlayUtil;
import com.minonix.pudding.statistics.EventAgent;
import com.minonix.pudding.util.AccountUtil;
import com.minonix.pudding.util.DBUtil;
import com.minonix.pudding.util.MLog;
import com.minonix.pudding.util.SharedPreferencesUtil;
import com.minonix.pudding.util.Toaster;
import com.minonix.pudding.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PuddingHandleView extends LinearLayout implements View.OnClickListener{
    /**
     * Threshold in pixels for 200dp: a visible-frame gap larger than this is treated as an open
     * keyboard and used as the container height. At density 3 it is 600px.
     */
    public static final int SOFTKEYWORDDAYU = Util.dip2px(GlobalApplication.mApp, 200);

    /**
     * preSend runs before the request is built; sendSuccess runs only after the text has been
     * stored in history, and it receives the stored entity.
     */
    public interface OnSendTTSListener{
        public void preSend();
        public void sendSuccess(TTSContent content);
    }

    /**
     * Last keyboard height accepted by adjustKeyboardHeight; it stays 0 until a value above the
     * threshold arrives.
     */
    private int                  contentHeight;
    private ImageView            moreButton;
    private FrameLayout          contentContainer;
    private View                 inputLayout;
    private EditText             inputView;
    private View                 clearButton;
    private FragmentManager      fragmentManager;
    private ImageView habitButton;
    private ImageView enjoyButton;
    private ImageView funnyButton;
    private ImageView             musicButton;
    private ImageView             changeVoiceButton;
    private ImageView             historyButton;
    private ApiHelper             apiHelper;
    //当前使用的fragment
    private Fragment currentFragment;
    /**
     * Every fragment except the habit fragment is created lazily the first time its button is
     * tapped, and then reused.
     */
    private EmotionFragment emotionFragment;
    private TTSVoiceBreakFragment voiceBreakFragment;
    private HabitFragment habitFragment;
    private ResponseFragment responseFragment;

    private SQLiteDatabase database;
    private DaoMaster      daoMaster;
    private DaoSession daoSession;
    private TTSContentDao ttsContentDao;
    private TTSHistoryFragment historyFragment;
    private PlayListFragment   playListFragment;
    private OnSendTTSListener  sendListener;
    private OnClickListener clickListener;
    /**
     * Handed to the voice-break fragment only when that fragment is created, so
     * setRecorderListener has to come before the first change-voice tap.
     */
    private TTSVoiceBreakFragment.RecorderListener recorderListener;

    //near tts page
    private boolean nearTTSPage;
    //保存键盘上一次高度
    private int lastKeyboardHeight = 0;

    public PuddingHandleView(Context context) {
        this(context, null);
    }

    public PuddingHandleView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * The database is opened before the views are built. initDatabase swallows its own errors, so
     * ttsContentDao can stay null; saveHistory catches the resulting failure.
     */
    public PuddingHandleView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        apiHelper = ApiHelper.getInstance();
        initDatabase();
        initViews(context);
    }

    /**
     * Only the container is hidden; the input stays enabled and the button images keep their
     * state.
     */
    public void hide(){
        if (contentContainer != null) {
            boolean state = contentContainer.getVisibility() == VISIBLE;
            if (state) contentContainer.setVisibility(GONE);
        }
    }

    public void setViewEnable(boolean isEnable){
        inputView.setEnabled(isEnable);
    }

    public boolean isShow(){
        return contentContainer.getVisibility()==VISIBLE;
    }

    public EditText getInputView(){
        return inputView;
    }

    public View getLayoutInput(){
        return  inputLayout;
    }
    /**
     * 检测获取键盘高度
     * 根据输入框的焦点更改是否显示
     */
    private void initViews(Context context) {
        // Inflation attaches the layout to this view, so calling findViewById on either this or
        // rootView finds the same children.
        View rootView = inflate(context, R.layout.item_pudding_handle, this);
        View root_container = findViewById(R.id.root_container);
        contentContainer = (FrameLayout) rootView.findViewById(R.id.content_container);
        // Restores a height saved by an earlier run. adjustKeyboardHeight ignores values at or
        // below the threshold, so the XML height stays in place until a real measurement exists.
        adjustKeyboardHeight(SharedPreferencesUtil.getKeyboardHeight());

        historyButton = (ImageView)rootView.findViewById(R.id.btn_tts_history);
        historyButton.setOnClickListener(this);

        inputLayout = findViewById(R.id.layout_input);
        inputView = (EditText) rootView.findViewById(R.id.btn_tts_input);
        // The input starts disabled; show() or showSoftInput() enables it.
        inputView.setEnabled(false);
        inputView.addTextChangedListener(inputTextWatcher);
        inputView.setOnTouchListener(inputTouchListener);
        moreButton = (ImageView) rootView.findViewById(R.id.btn_tts_more);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int topMargin = Util.dip2px(getContext(),7);
        // When DBUtil.isTTSGuide() is false, the 7dp spacing is given as outer margins with new
        // WRAP_CONTENT params; otherwise it is given as inner padding and the layout params are
        // left as they are.
        if (!DBUtil.isTTSGuide()) {
            params.topMargin = topMargin;
            params.bottomMargin = topMargin;
            params.leftMargin = topMargin;
            params.rightMargin = topMargin;
            moreButton.setLayoutParams(params);
        }else{
            moreButton.setPadding(topMargin, topMargin, topMargin, topMargin);
        }
        moreButton.setOnClickListener(this);
        clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        habitButton=(ImageView) findViewById(R.id.im_habit);
        habitButton.setOnClickListener(this);

        enjoyButton=(ImageView) findViewById(R.id.im_enjoy);
        enjoyButton.setOnClickListener(this);

        funnyButton=(ImageView) findViewById(R.id.im_funny);
        funnyButton.setOnClickListener(this);

        changeVoiceButton=(ImageView) findViewById(R.id.im_change_voice);
        changeVoiceButton.setOnClickListener(this);

        musicButton=(ImageView) findViewById(R.id.im_music);
        musicButton.setOnClickListener(this);
        observeKeyboard(root_container);

        // Worked out once here; it decides which analytics event ids sendText and
        // showHistoryStatus report.
        nearTTSPage = isNearTTSActivity();
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL also covers the Enter key. True is returned for every action, so the
                // editor's default action never runs, even for actions that do not send.
                if(actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_NULL ){
                    String text = inputView.getText().toString();
                    sendText(text);
                }
                return true;
            }
        });
    }

    /**
     * updateButtonStates(0) matches none of the button ids, so every image shows as unselected and
     * the keyboard is hidden before the container closes.
     */
    public void backInitStatus(){
        hideSoftInput();
        updateButtonStates(0);
        changeHistoryHide();
        hide();
    }

    //监听键盘状态
    private void observeKeyboard(final View root_container) {
        int keyboardHeight = SharedPreferencesUtil.getKeyboardHeight();
        // Measuring is skipped when the stored height is above the threshold and is not exactly
        // 270dp. The listener is registered only when the stored value is at or below the
        // threshold or equals 270dp.
        if (keyboardHeight != Util.dip2px(getContext(), 270) && keyboardHeight > SOFTKEYWORDDAYU)
            return;
        root_container.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout(){
                    Rect r = new Rect();
                    root_container.getWindowVisibleDisplayFrame(r);
                    int screenHeight = root_container.getRootView().getHeight();
                    // Keyboard height is the root view's height minus the bottom of the visible
                    // frame. For example, a root of 1920 with a visible bottom of 1200 gives 720.
                    int keyboardHeight = screenHeight - r.bottom;
                    // A drop of more than 50px from the previous reading is only logged; nothing
                    // else reacts to it.
                    if(lastKeyboardHeight - keyboardHeight > 50){
                        MLog.logd("PuddingHandleView", "key board dismiss");
                    }
                    lastKeyboardHeight = keyboardHeight;
                    // The first reading above the threshold is applied and saved, and the listener
                    // then removes itself, so measurement happens at most once per view. Devices
                    // older than JELLY_BEAN need the older remove method.
                    if(keyboardHeight > SOFTKEYWORDDAYU){
                        adjustKeyboardHeight(keyboardHeight);
                        SharedPreferencesUtil.setKeyboardHeight(keyboardHeight);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            root_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            root_container.getViewTreeObserver().removeGlobalOnLayoutListener(
                                    this);
                        }
                    }
                }
            });
    }

    /**
     * 动态设置内容容器的高度
     */
    private void adjustKeyboardHeight(int keyboardHeight) {
        // Readings at or below the threshold are ignored. Accepted ones replace the container's
        // layout params completely with MATCH_PARENT width and that height, which drops any
        // margins or weight set in XML.
        if (keyboardHeight > SOFTKEYWORDDAYU){
            this.contentHeight = keyboardHeight;
            Log.d("TAG", "keyboard height  is :" + keyboardHeight);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
            contentContainer.setLayoutParams(params);
        }
    }

    /**
     * Until this runs, fragmentManager is null, and every fragment switch as well as
     * initHabitFragment would fail.
     */
    public void setFragmentManager(FragmentManager fragmentManager){
        this.fragmentManager = fragmentManager;
        initCurrentFragment();
    }
    //切换fragment
    public void switchFragment(Fragment from, Fragment to) {
        // Switching to the fragment that is already current does nothing. The first switch to a
        // target adds it to content_container; later switches only show it. Either way the current
        // fragment is hidden.
        if (this.currentFragment != to) {
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.content_container, to)
                        .commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to)
                        .commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            }
            // currentFragment changes at once, even though the committed transaction runs later.
            this.currentFragment = to;
        }
    }
    /**
     * Lets the playlist fragment swap in one of its pages, replacing whatever is current.
     */
    public void switchFromPlayListFragment(Fragment fragment){
        switchFragment(currentFragment, fragment);
    }

    /**
     * Removes the fragment only if it is added; currentFragment is not changed here.
     */
    public void remoeFragmentFromPlayListFragmet(Fragment fragment){
        if (fragment != null && fragment.isAdded()) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
    //初始化默认fragment
    public void initCurrentFragment(){
        initHabitFragment();
    }

    /**
     * Created at most once and added visible without hiding anything, because at this point it is
     * the first fragment in the container.
     */
    private void initHabitFragment(){
        if (this.habitFragment == null) {
            habitFragment = new HabitFragment();
            habitFragment.setInputView(inputView);
            fragmentManager.beginTransaction().add(R.id.content_container, habitFragment).commitAllowingStateLoss();
            currentFragment = habitFragment;
        }
    }

    public void hideMusic(){
        musicButton.setVisibility(GONE);
    }

    /**
     * Same sequence as the other panel buttons: switch the fragment, reset the images, mark the
     * music button, then reveal the container.
     */
    private void showPlayListFor(int resId){
        showPlayList();
        changeHistoryHide();
        updateButtonStates(resId);
        show();
    }

    @Override
    public void onClick(View v) {
        // Inside MinonixVideoActivity, every button (clear and send included) only shows a toast
        // until the video is connected.
        if (getContext() != null && getContext() instanceof MinonixVideoActivity) {
            MinonixVideoActivity videoActivity = (MinonixVideoActivity) getContext();
            if (videoActivity != null && !videoActivity.isVideoConnected()) {
                Toaster.show(R.string.wait_for_video_connected);
                return;
            }
        }

        // Panel buttons all follow the same pattern: switch the fragment, reset the images, mark
        // the tapped button, reveal the container, and notify the outside click listener. The
        // history button shows the container before it switches.
        switch (v.getId()){
            case R.id.im_habit:
                this.showHabit();
                changeHistoryHide();
                updateButtonStates(v.getId());
                show();
                notifyClickListener();
                break;
            case R.id.im_enjoy:
                this.showEmotion();
                changeHistoryHide();
                updateButtonStates(v.getId());
                show();
                notifyClickListener();
                break;
            case R.id.im_funny:
                this.showResponse();
                changeHistoryHide();
                updateButtonStates(v.getId());
                show();
                notifyClickListener();
                break;
            case R.id.im_music:
                showPlayListFor(v.getId());
                notifyClickListener();
                break;
            case R.id.btn_tts_history:
                show();
                showHistoryStatus();
                updateButtonStates(v.getId());
                notifyClickListener();
                break;
            case R.id.im_change_voice:
                showVoiceBreak();
                changeHistoryHide();
                updateButtonStates(v.getId());
                show();
                notifyClickListener();
                break;
            case R.id.btn_clear:
                inputView.setText("");
                break;
            // The send button works only while hasInputText is true; sendText still rejects text
            // made only of whitespace.
            case R.id.btn_tts_more:
                if(hasInputText) {
                    String text = inputView.getText().toString();
                    sendText(text);
                }
                break;
            default:
                break;
        }
    }

    private void updateButtonStates(int resId){
        // Only the button whose id matches resId gets its pressed image. A selected change-voice
        // button shows the keyboard icon instead. The soft keyboard is hidden on every call.
        habitButton.setImageResource((resId==R.id.im_habit)?(R.drawable.btn_habit_p):(R.drawable.btn_habit_n));
        enjoyButton.setImageResource((resId==R.id.im_enjoy)?(R.drawable.btn_emoji_p):(R.drawable.btn_emoji_n));
        funnyButton.setImageResource((resId==R.id.im_funny)?(R.drawable.btn_funny_p):(R.drawable.btn_funny_n));
        changeVoiceButton.setImageResource((resId==R.id.im_change_voice)?(R.drawable.sel_btn_keyboard):(R.mipmap.icon_voice));
        musicButton.setImageResource((resId==R.id.im_music)?(R.drawable.btn_music_p):(R.drawable.btn_music_n));
        historyButton.setImageResource((resId==R.id.btn_tts_history)?(R.mipmap.icon_history_choose):(R.mipmap.icon_history));
        hideSoftInput();
    }

    /**
     * Sets all six buttons to their unselected images. Unlike updateButtonStates, it leaves the
     * soft keyboard as it is.
     */
    public void changeHistoryHide(){
        habitButton.setImageResource(R.drawable.btn_habit_n);
        enjoyButton.setImageResource(R.drawable.btn_emoji_n);
        funnyButton.setImageResource(R.drawable.btn_funny_n);
        musicButton.setImageResource(R.drawable.btn_music_n);
        historyButton.setImageResource(R.mipmap.icon_history);
        changeVoiceButton.setImageResource(R.mipmap.icon_voice);
    }

    private void showHabit(){
        initHabitFragment();
        switchFragment(currentFragment,habitFragment);
    }

    /**
     * Unlike the habit and response fragments, this one is not given the input view.
     */
    private void showEmotion(){
        if(this.emotionFragment == null){
            this.emotionFragment = new EmotionFragment();
        }
        switchFragment(currentFragment,this.emotionFragment);
    }

    private void showResponse(){
        if(this.responseFragment == null){
            this.responseFragment = new ResponseFragment();
            this.responseFragment.setInputView(inputView);
        }
        switchFragment(currentFragment,this.responseFragment);
    }

    private void showVoiceBreak(){
        if(this.voiceBreakFragment == null){
            this.voiceBreakFragment = new TTSVoiceBreakFragment();
            this.voiceBreakFragment.setRecorderListener(this.recorderListener);
            // Back from the voice-break screen resets the whole panel through backInitStatus.
            voiceBreakFragment.setOnBackPressedListener(new TTSVoiceBreakFragment.OnBackPressedListener() {
                @Override
                public void onBackPressed() {
                    if (voiceBreakFragment != null) {
                        backInitStatus();
                    }
                }
            });
        }
        switchFragment(currentFragment,this.voiceBreakFragment);
    }

    private void showPlayList(){
        if(this.playListFragment == null){
            // Built once from the categories loaded from file, with the four excluded act values
            // removed, and wrapped in one parent entry.
            List<HomePageCenterData> datas = HomePageDataManager.getInstance().loadAllHomePageCenterDatasFromFile(null);
            HomePageCenterData totalCenterData = new HomePageCenterData();
            totalCenterData.setChilds(filterCategories(datas));
            playListFragment = PlayListFragment.newInstance(totalCenterData);
            playListFragment.setPuddingHandleView(this);
            playListFragment.setOnPlayListFragmentInteractionListener(new PlayListFragment.OnPlayListFragmentInteractionListener() {
                @Override
                public void onPlayListFramentItemClick(HomePageCenterData centerData) {
                    // Tapping a category pushes a nested PlayListFragment page, and back pops it.
                    // Navigation happens inside playListFragment.
                    playListFragment.addFragment(PlayListFragment.newInstance(centerData, true));
                }

                @Override
                public void onBackBeforeFreament() {
                    playListFragment.backBeforeFragment();
                }
            });
        }
        // The fragment swapped in is the playlist's current page, not playListFragment itself.
        switchFragment(currentFragment, playListFragment.getCrurntFragment());
    }

    public void showCLickPlayStatus(){
        // The playing category is preferred and the stopped one is the fallback; -1 from both
        // means nothing happens. For example, playing -1 and stopped 12 opens the music panel,
        // then pushes the page for 12 unless that page is already showing.
        int playingCateId = PlayUtil.getPlayingCategoryId();
        if(playingCateId==-1){
            playingCateId = PlayUtil.getStopedCategoryId();
        }
        if(playingCateId!=-1){
            showPlayListFor(R.id.im_music);
            HomePageCenterData centerData = HomePageDataManager.getInstance().getHomePageCenterDataFromCategoryId(playingCateId);
            // showPlayListFor has just ensured that playListFragment exists.
            PlayListFragment crruntPlay = (PlayListFragment) playListFragment.getCrurntFragment();
            if(centerData != null && crruntPlay.getCategoryId() != playingCateId){
                playListFragment.addFragment(PlayListFragment.newInstance(centerData,true));
            }
        }
    }

    /**
     * Returns a new list in the original order without the excluded act values; null input gives
     * an empty list.
     */
    private List<HomePageCenterData> filterCategories(List<HomePageCenterData> categories){
        List<HomePageCenterData> temp = new ArrayList<>();
        if(categories != null){
            for(HomePageCenterData category : categories){
                if("play".equals(category.getAct()) ||
                        "morningcall".equals(category.getAct()) ||
                        "bedtime".equals(category.getAct()) ||
                        "inter_story".equals(category.getAct())){
                    // 跳过这些分类
                } else {
                    temp.add(category);
                }
            }
        }
        return temp;
    }

    /**
     * 发送文字
     */
    private void sendText(final String txt){
        // Null, empty or whitespace-only text shows a toast, and no request is sent.
        if (TextUtils.isEmpty(txt) || TextUtils.isEmpty(txt.trim())) {
            Toaster.show(R.string.content_can_not_null);
            return;
        }
        if (sendListener != null)
            sendListener.preSend();
        Toaster.show(R.string.sending_tts);
        // The input is cleared before the request; the error listener puts the text back.
        inputView.setText("");
        if (nearTTSPage) {
            EventAgent.onEvent("14");
        } else {
            EventAgent.onEvent("28");
        }
        JuanHttpMasterCmd masterCmd = new JuanHttpMasterCmd();
        SendTTSTextData ttsTextData = new SendTTSTextData();
        // The request carries the current master id and the text, under the action
        // VoiceServer/textToSpeech.
        ttsTextData.setMainctl(AccountUtil.getCurrentMasterId());
        ttsTextData.setText(txt); masterCmd.setAction(
                "VoiceServer/textToSpeech");
        masterCmd.setData(ttsTextData);
        apiHelper.sendMasterCmd(masterCmd, "PuddingHandleView",
                false, new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        JuanRspData juanRspData=(JuanRspData) o;
                        Toaster.show(R.string.send_success);
                        // History is written only on success, and the history list refreshes only
                        // if its fragment already exists.
                        saveHistory(txt);
                        if (historyFragment != null) {
                            historyFragment.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Restores the unsent text and puts the cursor at its end.
                        inputView.setText(txt);
                        inputView.setSelection(txt.length());
                        // A known API error code is mapped to its message; an empty mapping or a
                        // non-API error falls back to the generic failure toast.
                        ApiException exception = Util.getApiException(error);
                        if (exception != null) {
                            String errorTipString = ErrorCodeData.getErrorMsg(exception.getErrorCode());
                            if (!TextUtils.isEmpty(errorTipString)) {
                                Toaster.show(errorTipString);
                            } else {
                                Toaster.show(R.string.send_fail);
                            }
                        } else {
                            Toaster.show(R.string.send_fail);
                        }
                    }
                });
    }
    //展示软键盘
    public void showSoftInput(){
        // Enabling is needed because initViews leaves the input disabled.
        inputView.setEnabled(true);
        inputView.requestFocus();
        Util.showInputMethod(getContext(), inputView);
    }
    //隐藏软键盘
    public void hideSoftInput(){
        Util.hideInputMethod(getContext(), inputView);
    }

    public void showHistoryStatus(){
        // The analytics event is reported only when history is not already the current fragment.
        if (currentFragment != historyFragment) {
            if (nearTTSPage) {
                EventAgent.onEvent("18");
            } else {
                EventAgent.onEvent("33");
            }
        }
        showHistory();
    }

    private void showHistory(){
        if(historyFragment == null){
            historyFragment = new TTSHistoryFragment();
            // Picking a past entry copies it into the input with the cursor at the end; it is not
            // sent.
            historyFragment.setOnItemSelectedListener(new TTSHistoryFragment.OnItemSelectedListener() {
                @Override
                public void onItemSelected(TTSContent content) {
                    inputView.setText(content.getContent());
                    if(!TextUtils.isEmpty(content.getContent()))
                        inputView.setSelection(content.getContent().length());
                }
            });
        }
        switchFragment(currentFragment, historyFragment);
    }

    public void show(){
        // The input is enabled only when the container goes from hidden to visible.
        if(contentContainer.getVisibility() != VISIBLE){
            contentContainer.setVisibility(VISIBLE);
            inputView.setEnabled(true);
        }
    }

    //初始化展示fragement
    public void initShow(){
        show();
        // Only the habit button is marked selected here; the other images are left as they are.
        habitButton.setImageResource(R.drawable.btn_habit_p);
    }

    private void setClearVisible(boolean isVisible){
        clearButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void initDatabase() {
        try {
            // Any failure is printed and the database fields stay null.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getContext(), "tts_db", null);
            database = helper.getWritableDatabase();
            daoMaster = new DaoMaster(database);
            daoSession = daoMaster.newSession();
            ttsContentDao = daoSession.getTTSContentDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //发送成功后添加到history
    private void saveHistory(String content) {
        // deleteLastHistory runs before every insert, and entries with the same content are
        // deleted first so the text is stored once. Any exception, including one from a null DAO,
        // is swallowed, and the send listener is then not told.
        try {
            if (!TextUtils.isEmpty(content)) {
                deleteLastHistory();
                TTSContent entity = new TTSContent();
                entity.setContent(content);
                ttsContentDao.deleteByContent(content);
                ttsContentDao.insert(entity);
                if (sendListener != null)
                    sendListener.sendSuccess(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteLastHistory(){
        ttsContentDao.deleteLast();
    }

    public void setOnSendSuccessListener(OnSendTTSListener callBack){
        this.sendListener = callBack;
    }

    public void setOnClickListenrer(OnClickListener listener){
        this.clickListener = listener;
    }

    private void notifyClickListener(){
        // The listener always receives null as its view, so it cannot tell which button fired.
        if(clickListener != null) clickListener.onClick(null);
    }

    /**
     * Mirrors whether the input is non-empty; only the text watcher updates it.
     */
    private boolean hasInputText;
    /**
     * 使EditText获得焦点
     */
    private OnTouchListener inputTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The container is made visible directly rather than through show();
                    // showSoftInput then enables the input.
                    contentContainer.setVisibility(VISIBLE);
                    showSoftInput();
                    changeHistoryHide();
                    notifyClickListener();
                    break;
                default:
                    break;
            }
            // Returning false lets the EditText still handle the touch itself, for example to
            // place the cursor.
            return false;
        }
    };

    private TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This also runs for programmatic changes such as setText(""), so clearing the input
            // greys out the send image and hides the clear button.
            if (TextUtils.isEmpty(s)) {
                moreButton.setImageResource(R.drawable.btn_video_send_d);
                hasInputText = false;
                setClearVisible(false);
            } else {
                moreButton.setImageResource(R.drawable.sel_butn_video_send);
                hasInputText = true;
                setClearVisible(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void setRecorderListener(TTSVoiceBreakFragment.RecorderListener listener){
        this.recorderListener = listener;
    }

    /**
     * 是否是near tts页面
     */
    private boolean isNearTTSActivity(){
        // Only the activity hosting this view is checked, so the value is false when the view sits
        // in any other context.
        return (getContext() != null && getContext() instanceof NearTTSActivity);
    }

    public int getContentViewHeight() {
        // Stays 0 until a keyboard height above the threshold has been applied.
        return this.contentHeight;
    }

    public ImageView getBtnMore() {
        return moreButton;
    }

    /**
     * 当前是否显示变声输入界面
     */
    public boolean isChangeVoiceShow(){
        // True only while the container is visible and the voice-break fragment is current.
        return isShow() && currentFragment != null && currentFragment instanceof TTSVoiceBreakFragment;
    }
}
