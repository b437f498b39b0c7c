/*
 * A LinearLayout control panel with a text input, a row of icons and a content container below
 * them, whose height follows the measured soft keyboard height. Each icon swaps one lazily created
 * fragment into that container, and entered text goes to the presenter for sending. The outcome
 * comes back through the sendMasterCmdSuccess and sendMasterCmdError view callbacks: success
 * stores the text in a local database, error puts it back into the input. The constructor leaves
 * fragmentManager null, so setFragmentManager must be called before any icon is clicked or a
 * fragment is shown.
 */
package com.minonix.puddingplus.video.ui.fragment;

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
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.PuddingPlusApplication;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.bean.TTSContent;
import com.minonix.puddingplus.common.SharedPreferencesUtil;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.playlist.ui.other.PlayUtil;
import com.minonix.puddingplus.video.dao.DaoMaster;
import com.minonix.puddingplus.video.dao.DaoSession;
import com.minonix.puddingplus.video.dao.TTSContentDao;
import com.minonix.puddingplus.video.presenter.PuddingHandleViewPresenter;
import com.minonix.puddingplus.video.presenter.PuddingHandleViewPresenterImpl;
import com.minonix.puddingplus.video.ui.activity.PuddingVideoActivity;
import com.minonix.puddingplus.video.ui.view.VideoFragmentContainerView;

public class PuddingHandleView extends LinearLayout implements View.OnClickListener, VideoFragmentContainerView{

    /**
     * Height threshold of 200dp in pixels, computed once from the application context; any height
     * at or below it is not treated as a soft keyboard.
     */
    public static final int SOFTKEYWORDDAYU = Util.dip2px(PuddingPlusApplication.mApp, 200);
    private FrameLayout contentContainer; // 固定高度作为内容显示
    private TTSHistoryFragment historyFragment;
    private EmotionFragment emotionFragment;
    private TTSVoiceBreakFragment voiceBreakFragment;
    private HabitFragment habitFragment;
    private ResponseFragment responseFragment;
    private PlayListFragment playListFragment;
    /**
     * The fragment now shown in the container; switchFragment hides it on the next switch and
     * skips the transaction when the target is the same object.
     */
    private Fragment currentFragment;
    private android.database.sqlite.SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private TTSContentDao ttsContentDao;
    private EditText inputView; // 输入
    private ImageView btnHistory; // 历史记录
    private View inputLayout; // 输入框布局
    private ImageView habitIcon;// 习惯
    private ImageView enjoyIcon; // 愉悦
    private ImageView funnyIcon; // 有趣
    private ImageView changeVoiceIcon; // 变声
    private ImageView musicIcon; // 音乐
    /**
     * Last height above the threshold that was applied to the container; stays 0 until one is
     * applied.
     */
    private int keyboardHeight;
    private boolean hasInputText;
    private FragmentManager fragmentManager;
    private View clearButton; //清空按钮
    private PuddingHandleViewPresenter presenter;
    private OnClickListener onClickListener;
    private TTSVoiceBreakFragment.RecorderListener recorderListener;

    /**
     * Height difference seen by the previous layout pass, kept to notice a drop of more than 50
     * pixels.
     */
    private int lastKeyboardHeight = 0;
    private boolean fixedHeightMode;

    public PuddingHandleView(Context context){
        this(context, null);
    }

    public PuddingHandleView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * The database is opened before the views are inflated; fragments are attached later, once
     * setFragmentManager supplies a manager.
     */
    public PuddingHandleView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        presenter = new PuddingHandleViewPresenterImpl(context);
        presenter.attachView(this);
        initDatabase();
        initViews(context);
    }
    /********************************************************************************************************************************
     * methods
     ********************************************************************************************************************************/
    public void hide() {
    	// Only the content container is hidden; the input row and icons stay on screen.
    	if (contentContainer != null && contentContainer.getVisibility() == View.VISIBLE) {
            contentContainer.setVisibility(View.GONE);
        }
    }

    public void setViewEnable(boolean state) {
        inputView.setEnabled(state);
    }
    
    /**
     * Reports the state of the content container, not the visibility of this whole view.
     */
    public boolean isShow() {
    	return contentContainer.getVisibility() == View.VISIBLE;
    }
    
    public EditText getInputView() {
		return inputView;
	}
    
    public View getLayoutInput() {
		return inputLayout;
    }
    

    private void initViews(Context context) {
        // The layout is attached to this view, so lookups through this view and through
        // contentView search the same tree.
        View contentView = inflate(context, R.layout.item_pudding_handle, this);
        View rootView = findViewById(R.id.root_container);
        contentContainer = (FrameLayout) contentView.findViewById(R.id.content_container);
        // Applies the persisted height; a stored value at or below the threshold is ignored, and
        // the container keeps its layout-defined height.
        applyKeyboardHeight(SharedPreferencesUtil.getKeyboardHeight()); // 初始化键盘高度
        btnHistory = (ImageView) contentView.findViewById(R.id.btn_tts_history);
        btnHistory.setOnClickListener(this);
        inputLayout = findViewById(R.id.layout_input);
        inputView = (EditText) contentView.findViewById(R.id.btn_tts_input);
        // The input starts disabled; show() and showSoftInput() enable it.
        inputView.setEnabled(false);
        inputView.addTextChangedListener(textWatcher);
        inputView.setOnTouchListener(touchListener);
        clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);
        habitIcon = (ImageView) findViewById(R.id.im_habit);
        habitIcon.setOnClickListener(this);
        enjoyIcon = (ImageView) findViewById(R.id.im_enjoy);
        enjoyIcon.setOnClickListener(this);
        funnyIcon = (ImageView) findViewById(R.id.im_funny);
        funnyIcon.setOnClickListener(this);
        changeVoiceIcon = (ImageView) findViewById(R.id.im_change_voice);
        changeVoiceIcon.setOnClickListener(this);
        musicIcon = (ImageView) findViewById(R.id.im_music);
        musicIcon.setOnClickListener(this);

        addKeyboardLayoutListener(rootView); // 添加键盘显示隐藏监听
        fixedHeightMode = isFixedHeightMode();
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_NULL is also accepted, so an enter key that reports no action id still
				// sends. Returning true consumes every editor action, including ones that are not
				// sends.
				if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_NULL) {
					String input = inputView.getText().toString();
					sendText(input);
				}
				return true;
			}
		});
    }

    /**
     * Resets the panel: id 0 matches no icon, so updateIconStates puts every icon in its normal
     * image and hides the keyboard, then the container is hidden.
     */
    public void backInitStatus(){
    	hideSoftInput();
    	updateIconStates(0);
    	changeHistoryHide();
    	hide();
    }
    
    private void addKeyboardLayoutListener(final View view){
        int keyboardHeight = SharedPreferencesUtil.getKeyboardHeight();
        // A stored height exactly equal to 270dp counts as not measured, so it is measured again.
        if(keyboardHeight == Util.dip2px(getContext(), 270)){
            keyboardHeight = 0;
        }
        // The listener is registered only while no usable height is stored. At density 3 the
        // threshold is 600px, so a stored 800px skips measuring.
        if(keyboardHeight <= SOFTKEYWORDDAYU){
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout(){

                    Rect r = new Rect();
                    view.getWindowVisibleDisplayFrame(r);
                    // The visible frame shrinks while the keyboard is open; with a root height of
                    // 1920 and r.bottom of 1100 the difference is 820.
                    int heightDiff = view.getRootView().getHeight() - r.bottom;
                    if(lastKeyboardHeight - heightDiff > 50){
                        MLog.logd("PuddingHandleView", "key board dismiss");
                    }
                    lastKeyboardHeight = heightDiff;

                    // The first difference above the threshold is applied, persisted and the
                    // listener removed, so each instance measures at most once.
                    if(heightDiff > SOFTKEYWORDDAYU){
                        applyKeyboardHeight(heightDiff);
                        SharedPreferencesUtil.setKeyboardHeight(heightDiff);

                        // API 16 added removeOnGlobalLayoutListener; older versions only have the
                        // deprecated removeGlobalOnLayoutListener.
                        if(Build.VERSION.SDK_INT >= 16){
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else{
                            view.getViewTreeObserver().removeGlobalOnLayoutListener((this));
                        }
                    }
                }
            });
        }
    }

    /**
     * The container's layout params are replaced by full width and the given height; smaller
     * values leave the previous height untouched.
     */
    private void applyKeyboardHeight(int height){
        if(height > SOFTKEYWORDDAYU){
            keyboardHeight = height;
            Log.d("TAG", "keyboard height  is :" + keyboardHeight);
            LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight);
            contentContainer.setLayoutParams(mParam);
        }
    }
    
    /**
     * Must run before any icon click, because every fragment transaction uses this manager; it
     * also puts the habit fragment into the container first.
     */
    public void setFragmentManager(FragmentManager fragmentManager){
    	this.fragmentManager = fragmentManager;
    	initCurrentFragment();
    }

    /**
     * A target not yet added is added into content_container, otherwise it is shown; the old one
     * is hidden either way. commitAllowingStateLoss lets the switch run even after the host has
     * saved its state.
     */
    public void switchFragment(Fragment old, Fragment target) {
    	if (currentFragment != target) {
	    	FragmentTransaction transaction = fragmentManager.beginTransaction();
	    	if (!target.isAdded()) {
				transaction.hide(old).add(R.id.content_container, target).commitAllowingStateLoss();
			} else {
				transaction.hide(old).show(target).commitAllowingStateLoss();
			}
	    	currentFragment = target;
    	}
	}
    
    /**
     * Lets the playlist fragment replace whatever is currently shown with one of its nested pages.
     */
    public void switchFromPlayListFragment(Fragment target) {
    	switchFragment(currentFragment, target);
    }
    
    public void removeFragmentFromPlayListFragment(Fragment target) {
    	if (target != null && target.isAdded()) {
			fragmentManager.beginTransaction().remove(target).commitAllowingStateLoss();
			fragmentManager.getFragments().remove(target);
		}
    }
    
    public void initCurrentFragment() {
    	ensureHabitFragment();
    }
    
    
    /**
     * Created only once; replace clears anything already in the container, and the fragment
     * becomes current so later switches hide it.
     */
    private void ensureHabitFragment(){
    	if(habitFragment == null){
    		habitFragment = new HabitFragment();
    		habitFragment.setInputView(inputView);
    		fragmentManager.beginTransaction().replace(R.id.content_container, habitFragment).commitAllowingStateLoss();
        	currentFragment = habitFragment;
    	}
    }
    
    public void hideMusic(){
    	musicIcon.setVisibility(View.GONE);
    }
    
    /**
     * The parameter is an icon view id passed on to updateIconStates; both callers pass
     * R.id.im_music.
     */
    private void showPlayListForCategory(int categoryId){
    	showPlayListFragment();
    	changeHistoryHide();
       	updateIconStates(categoryId);
       	show();
    }
    
    /********************************************************************************************************************************
     * click events
     ********************************************************************************************************************************/
    @Override
    public void onClick(View v){
    	// When hosted in PuddingVideoActivity, every click is refused with a toast until the video
    	// is connected; other hosts skip this check.
    	if(getContext() != null && getContext() instanceof PuddingVideoActivity){
    		PuddingVideoActivity activity = (PuddingVideoActivity) getContext();
    		if(activity != null && !activity.isVideoConnected()){
				Toaster.show(R.string.wait_for_video_connected);
    			return;
    		}
    	}
        // Each icon case runs the same order: swap the fragment, reset the icons, highlight the
        // clicked one, show the container, then notify the outer click listener.
        switch(v.getId()){
            case R.id.btn_clear :
            	inputView.setText("");
            	break;
            case R.id.im_habit : // 习惯
            	showHabitFragment();
            	changeHistoryHide();
            	updateIconStates(v.getId()); 
            	show();
            	runClickListener();
            	break;
            case R.id.im_enjoy : // 愉悦
            	showEmotionFragment();
            	changeHistoryHide();
            	updateIconStates(v.getId());
 			    show();
            	runClickListener();
            	break;
            case R.id.im_funny :  // 有趣
            	showResponseFragment();
            	changeHistoryHide();
            	updateIconStates(v.getId());
            	show();
            	runClickListener();
            	break;
            case R.id.im_change_voice : // 变声
            	showVoiceBreakFragment();
            	changeHistoryHide();
            	updateIconStates(v.getId());
            	show();
            	runClickListener();
            	break;
            case R.id.im_music : // 音乐
            	showPlayListForCategory(v.getId());
            	runClickListener();
            	break;
            case R.id.btn_tts_history: // 文字转语音历史记录
                // The container is made visible before the history fragment is switched in.
                show();
            	showHistoryStatus();
            	updateIconStates(v.getId());
                runClickListener();
                break;
        }
    }

    /**
     * Each icon gets its pressed image when its id equals the argument and its normal image
     * otherwise, so an id matching none resets all six; the keyboard is hidden on every call.
     */
    private void updateIconStates(final int id){
    	habitIcon.setImageResource(id == R.id.im_habit ? R.drawable.btn_habit_p : R.drawable.btn_habit_n);
        enjoyIcon.setImageResource(id == R.id.im_enjoy ? R.drawable.btn_emoji_p : R.drawable.btn_emoji_n);
        funnyIcon.setImageResource(id == R.id.im_funny ? R.drawable.btn_funny_p : R.drawable.btn_funny_n);
        changeVoiceIcon.setImageResource(id == R.id.im_change_voice ? R.drawable.btn_change_voice_p : R.drawable.btn_change_voice_n);
        musicIcon.setImageResource(id == R.id.im_music ? R.drawable.btn_music_p : R.drawable.btn_music_n);
        btnHistory.setImageResource(id == R.id.btn_tts_history ? R.drawable.btn_history_p : R.drawable.btn_history_n);
        hideSoftInput();
    }
    

    /**
     * Sets all six icons to their normal image whatever is selected; unlike updateIconStates it
     * leaves the keyboard alone.
     */
    public void changeHistoryHide(){
    	habitIcon.setImageResource( R.drawable.btn_habit_n);
        enjoyIcon.setImageResource(R.drawable.btn_emoji_n);
        funnyIcon.setImageResource(R.drawable.btn_funny_n);
        musicIcon.setImageResource(R.drawable.btn_music_n);
    	btnHistory.setImageResource( R.drawable.btn_history_n);
    	changeVoiceIcon.setImageResource( R.drawable.btn_change_voice_n);
    }

    private void showHabitFragment(){
    	ensureHabitFragment();
    	switchFragment(currentFragment, habitFragment);
    }
    
    /**
     * Created on first use and kept, so later visits show the same instance.
     */
    private void showEmotionFragment(){
    	if(emotionFragment == null){
    		emotionFragment = new EmotionFragment();
    	}
    	switchFragment(currentFragment, emotionFragment);
    }
    
    private void showResponseFragment(){
    	if (responseFragment == null){
    		responseFragment = new ResponseFragment();
    		responseFragment.setInputView(inputView);
    	}
    	switchFragment(currentFragment, responseFragment);
    	// The tag callback is set again on every visit. A tag tap stores the name as history and
    	// refreshes the history list if that fragment exists.
    	responseFragment.setOnTagClick(new ResponseFragment.OnTagClick() {
			@Override
			public void onTag(String name) {
				saveAndSendTts(name);
				if (historyFragment != null) {
					historyFragment.notifyDataSetChanged();
				}
			}
		});
    }

    private void showVoiceBreakFragment(){
    	if(voiceBreakFragment == null){
    		voiceBreakFragment = new TTSVoiceBreakFragment();
    		// The recorder listener is handed over only at creation, so setRecorderListener must
    		// be called before the first visit to reach this fragment.
    		voiceBreakFragment.setRecorderListener(recorderListener);
    		voiceBreakFragment.setOnBackPressedListener(new TTSVoiceBreakFragment.OnBackPressedListener() {
				
				@Override
				public void onBackPressed() {
					if (voiceBreakFragment != null) {
						// Back pops the shared manager's back stack.
						fragmentManager.popBackStack();
					}
				}
			});
    	}
    	switchFragment(currentFragment, voiceBreakFragment);
    }
    
    private void showPlayListFragment() {
    	if(playListFragment == null){
    		// The root playlist page uses act "cate"; item clicks push a nested page, and back
    		// goes to the previous one.
    		HomePageCenterData center = new HomePageCenterData();
    		center.setAct("cate");
			playListFragment = PlayListFragment.newInstance(center);
			playListFragment.setPuddingHandleView(this);
			playListFragment.setOnPlayListFragmentInteractionListener(new PlayListFragment.OnPlayListFragmentInteractionListener() {
				@Override
				public void onPlayListFramentItemClick(HomePageCenterData center) {
					playListFragment.addFragment(PlayListFragment.newInstance(center, true));
				}
				
				@Override
				public void onBackBeforeFreament() {
					playListFragment.backBeforeFragment();
				}
			});
		}
    	// Switches to whichever page the playlist reports as current, so returning to music shows
    	// the last nested page.
    	switchFragment(currentFragment, playListFragment.getCurrentFragment());
	}
    
    public void showClickPlayStatus(){
    	// Uses the playing category, else the stopped one; -1 in both means nothing is done.
    	int play = PlayUtil.getPlayingCategoryId();
    	if(play == -1){
    		play = PlayUtil.getStopedCategoryId();
    	}
    	if(play != -1){
    		showPlayListForCategory(R.id.im_music);
    		HomePageCenterData center = new HomePageCenterData();
    		center.setId(play);
    		center.setAct("tag");
    		// The playlist's current page is cast to PlayListFragment. For example, with playing
    		// -1, stopped 12 and the current page's category 5, a "tag" page for 12 is pushed.
    		PlayListFragment playListFragment2 = (PlayListFragment) playListFragment.getCurrentFragment();
    		if(center != null && playListFragment2.getCategoryId() != play){
    			playListFragment.addFragment(PlayListFragment.newInstance(center, true));
    		}
    	}
    }

    /********************************************************************************************************************************
     * send tts text
     ********************************************************************************************************************************/
    private void sendText(String text){
        // Whitespace-only text such as "   " trims to empty and is refused with a toast.
        if(TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())){
            Toaster.show(R.string.content_can_not_null);
        }else{
        	if(onSendTTSListener != null){
        		onSendTTSListener.preSend();
        	}
            Toaster.show(R.string.sending_tts);
            // The input is cleared before the request; sendMasterCmdError puts the text back if
            // sending fails.
            inputView.setText("");
            if(fixedHeightMode){
            }
            presenter.sendTTSText(text);
        }
    }

    /********************************************************************************************************************************
     * 输入法相关
     ********************************************************************************************************************************/
    public void showSoftInput(){
        // Enabling comes first because the input starts disabled and cannot take focus otherwise.
        inputView.setEnabled(true);
        inputView.requestFocus();
        Util.showInputMethod(getContext(), inputView);
    }

    public void hideSoftInput(){
        Util.hideInputMethod(getContext(), inputView);
    }
    
    public void showHistoryStatus(){
    	 if (currentFragment != historyFragment && fixedHeightMode) {
         }
    	showHistoryFragment();
    }
    
    private void showHistoryFragment(){
    	// Created lazily; picking an item resends its text through sendText, so the same empty
    	// check and clearing apply.
    	if(historyFragment == null){
    		historyFragment = new TTSHistoryFragment();
    		historyFragment.setOnItemSelectedListener(new TTSHistoryFragment.OnItemSelectedListener() {
				@Override
				public void onItemSelected(TTSContent content) {
					sendText(content.getContent());
				}
			});
    	}
    	switchFragment(currentFragment, historyFragment);
    }
    
    /**
     * The input is enabled only on the change from hidden to visible.
     */
    public void show() {
		if (contentContainer.getVisibility() != View.VISIBLE) {
			contentContainer.setVisibility(View.VISIBLE);
            inputView.setEnabled(true);
		}
	}
    
    /**
     * Highlights only the habit icon, matching the habit fragment that setFragmentManager puts in
     * first; the other icons keep their images.
     */
    public void initShow() {
		show();
		habitIcon.setImageResource( R.drawable.btn_habit_p);
	}

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3){
            // The clear button is shown only while the field holds text.
            if(TextUtils.isEmpty(text)){
                hasInputText = false;
                setClearButtonVisible(false);
            } else{
                hasInputText = true;
                setClearButtonVisible(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3){
        }

        @Override
        public void afterTextChanged(Editable arg0){
           
        }
    };
    
    private void setClearButtonVisible(boolean visible){
    	clearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event){
            // A touch down opens the panel and keyboard and resets all icons. Returning false lets
            // the EditText still handle the touch itself.
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                	contentContainer.setVisibility(View.VISIBLE);
                    showSoftInput();
                    changeHistoryHide();
                    runClickListener();
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /********************************************************************************************************************************
     * database
     ********************************************************************************************************************************/
    private void initDatabase(){
        try{
            // Opens the "tts_db" database; any failure is only printed, and ttsContentDao stays
            // null.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getContext(), "tts_db", null);
            database = helper.getWritableDatabase();
            daoMaster = new DaoMaster(database);
            daoSession = daoMaster.newSession();
            ttsContentDao = daoSession.getTTSContentDao();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Closes the database only if it is open; the host has to call this itself.
     */
    public void onDestory(){
        if(database != null && database.isOpen()){
            database.close();
        }
    }
    
    
    /**
     * Empty content is ignored, and any exception, including one from a null DAO, is only printed.
     * Before the insert, rows holding the same text are removed by deleteByContent; the listener
     * then gets the stored entity.
     */
    private void saveAndSendTts(String content){
    	try{
            if(!TextUtils.isEmpty(content)){
            	deleteLastTts();
                TTSContent ttsContent = new TTSContent();
                ttsContent.setContent(content);
                ttsContentDao.deleteByContent(content);
                ttsContentDao.insert(ttsContent);
                if(onSendTTSListener != null){
                	onSendTTSListener.sendSuccess(ttsContent);
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }
    
    private void deleteLastTts(){
    	ttsContentDao.deleteLast();
    }

    /********************************************************************************************************************************
     * set listener
     ********************************************************************************************************************************/
    private OnSendTTSListener onSendTTSListener;
    /**
     * preSend runs before a send request goes out, and sendSuccess runs after the text has been
     * stored.
     */
    public interface OnSendTTSListener{
    	void preSend();
        void sendSuccess(TTSContent ttsContent);
    }

    public void setOnSendSuccessListener(OnSendTTSListener listener){
        onSendTTSListener = listener;
    }
    
    /**
     * The listener is called with a null view for every panel interaction, so it cannot tell which
     * control fired.
     */
    public void setOnClickListenrer(OnClickListener listener) {
		onClickListener = listener;
	}
    
    private void runClickListener(){
    	if(onClickListener != null){
    		onClickListener.onClick(null);
    	}
    }

    /**
     * The loading, error and empty callbacks do nothing; send results are reported by toasts in
     * sendMasterCmdSuccess and sendMasterCmdError.
     */
    @Override
    public void showLoading(String message){
    	
    }

    @Override
    public void hideLoading(){
    	
    }

    @Override
    public void showError(String message){
    }

    @Override
    public void showEmpty(String message){
    }
    
    public void setRecorderListener(TTSVoiceBreakFragment.RecorderListener listener){
    	recorderListener = listener;
    }
    
    private boolean isFixedHeightMode(){
        return false;
    }

    /**
     * Returns the last applied keyboard height, or 0 if none was above the threshold.
     */
    public int getContentViewHeight(){
        return keyboardHeight;
    }
    
    /**
     * True only while the container is visible and the voice-changing fragment is the current one.
     */
    public boolean isChangeVoiceShow(){
   	 return isShow() && currentFragment != null && ( currentFragment instanceof TTSVoiceBreakFragment);
   }

    @Override
    public void sendMasterCmdSuccess(String content){
        Toaster.show(R.string.send_success);
        saveAndSendTts(content);
        if(historyFragment != null){
            historyFragment.notifyDataSetChanged();
        }
    }

    @Override
    public void sendMasterCmdError(ApiException e, String content){
    	// Puts the failed text back with the cursor at its end, so it can be sent again as it is.
    	inputView.setText(content);
        inputView.setSelection(content.length());
        // A mapped message for the error code is shown when one exists; with no API exception or
        // an empty message the generic failure text is shown instead.
        ApiException serviceException = ApiUtil.getApiException(e);
        if (serviceException != null) {
            String errorCode = ErrorCodeData.getErrorMsg(serviceException.getErrorCode());
            if (!TextUtils.isEmpty(errorCode)) {
                Toaster.show(errorCode);
            } else {
                Toaster.show(R.string.send_fail);
            }
        } else {
            Toaster.show(R.string.send_fail);
        }
        
    }

}
