/*
 * Runs a playback screen for one resource on the current master device. It reads the resource from
 * the launching intent, sends play, stop, previous and next commands through the play presenter,
 * and sends collection and volume requests through the second presenter. Each play or stop command
 * first puts the page into its loading state. The presenter callbacks then ask PlayService for the
 * device status, and the PlayService events on EventBus switch the page to its playing or stopped
 * state. A receiver registered in onCreate and unregistered in onDestroy refreshes status on
 * pushes, resyncs the volume and mirrors collection changes made on other screens. Category names
 * and covers come from the current master's cached home page.
 */
package com.minonix.puddingplus.playlist.ui.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.appstatistics.EventAgent;
import com.minonix.pudding.home.entity.PlayInfoContent;
import com.minonix.pudding.home.entity.PlayInfoData;
import com.minonix.pudding.home.entity.PlayInfoExtras;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.CollectionPlayAddRspData;
import com.minonix.puddingplus.bean.CollectionResourceReq;
import com.minonix.puddingplus.bean.HomePageCateItem;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.bean.HomePageData;
import com.minonix.puddingplus.bean.HomePageMoudles;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.BitmapUtil;
import com.minonix.puddingplus.common.DateUtil;
import com.minonix.puddingplus.common.SharedPreferencesUtil;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.event.PlayServiceErrorEvent;
import com.minonix.puddingplus.event.PlayServiceStopEvent;
import com.minonix.puddingplus.event.PlayServiceSuccessEvent;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;
import com.minonix.puddingplus.playlist.presenter.PlayPagePresenter;
import com.minonix.puddingplus.playlist.presenter.PlayPagePresenterImpl;
import com.minonix.puddingplus.playlist.presenter.PlayResPresenter;
import com.minonix.puddingplus.playlist.presenter.PlayResPresenterImpl;
import com.minonix.puddingplus.playlist.ui.other.PlayUtil;
import com.minonix.puddingplus.playlist.ui.view.PlayPageView;
import com.minonix.puddingplus.playlist.ui.view.PlayResView;
import com.minonix.puddingplus.service.PlayService;
import com.minonix.puddingplus.utils.reservoir.Reservoir;
import com.minonix.puddingplus.push.PuddingPushConstant;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that plays one resource on the master device through the play presenter, and follows the
 * device through PlayService's status events. It shows a loading,
 * playing or stopped state and keeps the collection button and volume slider in sync with the
 * device and with other screens.
 */
public class PlayPageActivity extends PlusBaseActivity implements
		View.OnClickListener, PlayPageView, PlayResView {

	//click from homepage
	public static final String KEY_FORM_HOMEPAGE = "FORM_HOMEPAGE";

	//click from my Collection
	public static final String KEY_FORM_COLLECTION = "FORM_COLLECTION";

	//click from collection list
	public static final String KEY_FORM_List = "FORM_LIST";

	//click from message of app
	public static final int TYPE_MORNING_CALL = 1;
	/**
	 * Types 1 to 3 form the contiguous range that isHistoryType tests, which keeps the previous
	 * and next buttons hidden; types 4 and 5 lie outside that range.
	 */
	public static final int TYPE_NIGHT_CALL = 2;
	public static final int TYPE_HISTORY = 3;
	// click from interaction history
	public static final int TYPE_INTTERSTORY = 4;
	//PuddingHistory request
	public static final int TYPE_PUDDING_HISTORY = 5;

	//默认是走app播放接口
	private String playType = "app";

	/**
	 * Intent extra holding the launch type. When the extra is absent it reads as 0, which is a
	 * plain launch that plays with code 0 unless fromCollection is set.
	 */
	public static final String KEY_FORM_TYPE = "KEY_FORM_TYPE";
	/**
	 * Parcelable read only in loadIntentData. After that, the resource fields below carry the
	 * state, and applyPlayingStatus overwrites them with what the device reports.
	 */
	private HomePageCenterData playData;

	/**
	 * These three flags decide what a tap on the category name does in onCategoryClick;
	 * fromCollection also makes startPlayback send code 8.
	 */
	private boolean fromHomePage;
	private boolean fromCollection;
	private boolean fromList;
	private String categoryName;

	/**
	 * Push id from the last state-change broadcast. It stays -1 until one arrives, and any id that
	 * is not the from-master update leads checkCategoryVisibility to show a non-empty name.
	 */
	private int pushId = -1;
	/**
	 * Resource thumbnail, used as the cover when no category cover is found and as the list cover
	 * in buildCategoryData.
	 */
	private String coverUrl;
	/**
	 * Cover of the resource's category, as handed in or reported by the device.
	 */
	private String cateImageUrl;

	/**
	 * From a play list (fromList) or the collection (fromCollection); the category name opens or
	 * returns to the list.
	 */
	public static void startPlayPageActivity(Activity activity, HomePageCenterData data, String categoryName,
			boolean fromCollection, boolean fromList) {
		// Same launch with fromHomePage false and type 0.
		startPlayPageActivity(activity, data, categoryName, fromCollection, fromList, false);
	}

	public static void startPlayPageActivity(Activity activity, HomePageCenterData data, String categoryName,
			boolean fromCollection, boolean fromList, boolean fromHomePage) {
		// Type 0 lets startPlayback send code 0, or code 8 when fromCollection is true.
		activity.startActivity(buildIntent(activity, data, categoryName, fromCollection, fromList, fromHomePage, 0));
	}

	/**
	 * @param type one of TYPE_MORNING_CALL, TYPE_NIGHT_CALL, TYPE_HISTORY, TYPE_PUDDING_HISTORY
	 */
	public static void startPlayPageActivity(Activity activity, HomePageCenterData data, String categoryName,
			int type) {
		// The collection and list flags are false here, so startPlayback chooses by type.
		// TYPE_PUDDING_HISTORY is not in the history range: it plays with code 0, while a tap on
		// the category name opens the list without animation.
		activity.startActivity(buildIntent(activity, data, categoryName, false, false, false, type));
	}

	public static void startPlayPageActivityInterStoroy(Activity activity, HomePageCenterData data,
			String categoryName, boolean fromCollection, boolean fromList, boolean fromHomePage) {
		// TYPE_INTTERSTORY sets interStory in loadIntentData and makes startPlayback send code 12,
		// unless fromCollection is true, in which case code 8 takes precedence.
		activity.startActivity(buildIntent(activity, data, categoryName, fromCollection, fromList, fromHomePage,
				TYPE_INTTERSTORY));
	}

	/**
	 * A growth-plan resource plays like one picked on the home page.
	 */
	public static void startPlayPageActivityGrowthPlan(Activity activity, HomePageCenterData data,
			String categoryName) {
		startPlayPageActivity(activity, data, categoryName, false, false, true);
	}

	/**
	 * Every launcher builds its intent here. The keys must stay identical to the ones
	 * loadIntentData reads, or the page starts with default values.
	 */
	private static Intent buildIntent(Activity activity, HomePageCenterData data, String categoryName,
			boolean fromCollection, boolean fromList, boolean fromHomePage, int type) {
		Intent intent = new Intent(activity, PlayPageActivity.class);
		intent.putExtra("EXTRA_PLAY_DATA", data);
		intent.putExtra("EXTRA_PLAY_CATEGORY_NAME", categoryName);
		intent.putExtra(KEY_FORM_COLLECTION, fromCollection);
		intent.putExtra(KEY_FORM_List, fromList);
		intent.putExtra(KEY_FORM_HOMEPAGE, fromHomePage);
		intent.putExtra(KEY_FORM_TYPE, type);
		return intent;
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.act_play_page;
	}

	@Override
	protected void attachPresenter() {
		// playModel carries play and stop commands and answers through the PlayResView callbacks.
		// collectionModel carries collection and volume requests and answers through the
		// PlayPageView callbacks.
		playModel = new PlayResPresenterImpl(this);
		playModel.attachView(this);
		collectionModel = new PlayPagePresenterImpl(this);
		collectionModel.attachView(this);
	}

	@Override
	protected void detachPresenter() {
		playModel.detachView();
		collectionModel.detachView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any command is sent, so the PlayService events that answer
		// startPlayback reach the onEventMainThread handlers; unregistered in onDestroy.
		EventBus.getDefault().register(this);
		// Order matters: loadIntentData fills the fields that initViews (setCollectionSelected)
		// and setupData (title, time, cover, volume) read.
		loadIntentData();
		initViews();
		setupData();

		// When PlayUtil reports this category and resource as already playing, no command is sent
		// and the page goes straight to the playing state; otherwise playback starts and the page
		// shows loading.
		if (!PlayUtil.isPlaying(categoryId,resourceId)){
			//如果不是播放状态
			startPlayback();//播放音乐

		} else {
			showPlayingState();
		}

		// showPrevNext only ever makes the buttons visible and skips history types, so they are
		// made invisible here once and stay hidden across later state changes.
		if(isHistoryType()){
			//如果是消息进来的早安、晚安、历史，则上一曲和下一曲不显示
			hidePrevNext();
		}
		// Registered last and removed in onDestroy; the receiver's handlers use views that
		// initViews has already found.
		registerPlayReceiver();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The ACTION_COLLECTION broadcast is applied only while this flag is false. This page
		// sends that broadcast itself while resumed, and it skips its own copy.
		resumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	private void loadIntentData() {
		if (getIntent() != null) {

			// A missing extra, or one of another type, leaves playData null. The resource fields
			// then keep their defaults (ids 0, null strings) and playType stays "app".
			Parcelable parcelableExtra = getIntent().getParcelableExtra(
					"EXTRA_PLAY_DATA");
			if (parcelableExtra != null
					&& parcelableExtra instanceof HomePageCenterData) {
				playData = (HomePageCenterData) parcelableExtra;
			}

			if (playData != null) {
				resourceId = playData.getId();
				resourceUrl = playData.getUrl();
				resourceTitle = playData.getTitle();
				categoryId = playData.getPid();
				playType = playData.getPlayType();
				durationMillis = playData.getLength();
				coverUrl = playData.getThumb();
				favorited = playData.isFavorite();
				favoriteId = playData.getFavoriteId();
				sourceId = playData.getSrc();
				cateImageUrl = playData.getCateImageUrl();
			}

			categoryName = getIntent().getStringExtra("EXTRA_PLAY_CATEGORY_NAME");

			// The name falls back to the cached home-page category only when none was passed and
			// the id is positive; for example, id 0 leaves the name empty.
			if (TextUtils.isEmpty(categoryName) && categoryId > 0) {
				HomePageCenterData data = findCategory(categoryId);
				if (data != null) {
					categoryName = data.getTitle();
				}
			}
			//点击从收藏界面进入点击的时候
			fromCollection = getIntent().getBooleanExtra(KEY_FORM_COLLECTION, false);
			//点击从列表界面进入点击的时候
			fromList = getIntent().getBooleanExtra(KEY_FORM_List, false);
			//从首页进入点击入口
			fromHomePage = getIntent().getBooleanExtra(KEY_FORM_HOMEPAGE, false);
			//从首页消息进入点击入口
			formType = getIntent().getIntExtra(KEY_FORM_TYPE, 0);
			// Only TYPE_INTTERSTORY sets this flag here; applyPlayingStatus later replaces it with
			// the device's value.
			if(formType ==TYPE_INTTERSTORY){
				interStory = true;
			}
		}
	}


	public static final String ACTION_COLLECTION = "action.collection.PlayPageActivity";
	public static final String KEY_COLLECTION_DATA = "KEY_COLECTION_DATA";

	private ImageView collectionButton;
	private PlayResPresenter playModel;
	private AnimationDrawable loadingAnimation;
	private Animation rotateAnimation;

	private TextView resNameView;
	private TextView categoryNameView;
	private TextView totalTimeView;
	private ImageView loadingImage;

	private ImageView palypageBg;
	private ImageView faceImage;
	private ImageView faceImageBg;
	private View backButton;
	private ImageView prevButton;
	private ImageView playButton;
	private ImageView stopButton;
	private ImageView nextButton;
	private String resourceTitle;
	private int resourceId;
	private String sourceId;
	private int categoryId;
	private String resourceUrl;
	private SeekBar volumeSeekBar;
	private long durationMillis;
	private boolean resumed;
	private int favoriteId;
	private boolean favorited;
	private PlayPagePresenter collectionModel;
	private LinearLayout imgVoiceSelect;
	private ImageView imgVoiceIcon;
	private View viewHideVoice;
	private int voiceLayoutHeight;
	private boolean interStory;
	private int formType;

	private void initViews() {

		backButton = findViewById(R.id.back);
		palypageBg = (ImageView) findViewById(R.id.palypage_bg);
		faceImageBg = (ImageView) findViewById(R.id.face_bg);
		faceImage = (ImageView) findViewById(R.id.face_iv);

		prevButton = (ImageView) findViewById(R.id.play_previous);
		loadingImage = (ImageView) findViewById(R.id.loading_res);
		playButton = (ImageView) findViewById(R.id.play_res);
		stopButton = (ImageView) findViewById(R.id.stop_res);
		nextButton = (ImageView) findViewById(R.id.play_next);

		collectionButton = (ImageView) findViewById(R.id.iv_collection);

		// The cast needs the loading image's drawable to be an AnimationDrawable; showLoadingState
		// and the other states start and stop it.
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		rotateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.anim_roating_palypage);
		LinearInterpolator interpolator = new LinearInterpolator();
		rotateAnimation.setInterpolator(interpolator);

		resNameView = (TextView) findViewById(R.id.res_name);
		categoryNameView = (TextView) findViewById(R.id.category_name);
		totalTimeView = (TextView) findViewById(R.id.tv_total_time);

		//音量选择器通过控制Y轴位移的方式来显示和隐藏
		viewHideVoice = findViewById(R.id.view_hide_voice);
		imgVoiceSelect = (LinearLayout) findViewById(R.id.ll_select_voice);
		imgVoiceIcon = (ImageView) findViewById(R.id.iv_voice);
		// The selector moves by this 150dp height with translationYBy, which is relative.
		// hideVoiceSelector(0) pushes it down at once at startup, and each later show has to be
		// paired with one hide to return to the same offset.
		voiceLayoutHeight =  Util.dip2px(this,150);
		hideVoiceSelector(0);

		volumeSeekBar = (SeekBar) findViewById(R.id.playpage_volume);
		// Enabled at start. changeVolume disables it until one of the two volume callbacks
		// answers.
		setVolumeSeekBarEnable(true);
		volumeSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Progress runs from 0 to 100 (the max set in setupData) and is sent
						// unchanged as a double. It is read only when the touch is released, so
						// one drag sends one request.
						final double volume = seekBar.getProgress() / (1.0);
						changeVolume(volume);

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

					}
				});

		backButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		loadingImage.setOnClickListener(this);
		playButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		categoryNameView.setOnClickListener(this);
		imgVoiceSelect.setOnClickListener(this);
		imgVoiceIcon.setOnClickListener(this);
		collectionButton.setOnClickListener(this);
		viewHideVoice.setOnClickListener(this);
		//根据屏幕高度调整封面大小
		adjustScreenLayout();

		setCollectionSelected(favorited);

	}

	/**
	 * Sizes the cover by screen height in pixels while the sizes themselves are in dp. Below 1000
	 * the background is 210dp, from 1000 to 1919 it is 250dp, and from 1920 up it is 300dp; the
	 * initial 300dp value is always replaced.
	 */
	private void adjustScreenLayout() {
		Display display = getWindowManager().getDefaultDisplay();

		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		MLog.logi("PlayPageActivity","screenWidth:" + screenWidth + "  screenHeight: " + screenHeight);

		ViewGroup.LayoutParams faceBgParams = faceImageBg.getLayoutParams();
		ViewGroup.LayoutParams faceIvParams = faceImage.getLayoutParams();
		int destFaveBgLength = Util.dip2px(this,300);

		if(screenHeight<1000){
			destFaveBgLength = Util.dip2px(this,210);
		} else if( screenHeight>=1000 && screenHeight<1920) {
			destFaveBgLength = Util.dip2px(this,250);
		} else if (screenHeight >= 1920){
			destFaveBgLength = Util.dip2px(this,300);
		}

		// The cover sits 15dp inside its background; for example, 250dp gives 235dp.
		int destFaveIvLength = destFaveBgLength - Util.dip2px(this,15);

		MLog.logi("PlayPageActivity","destFaveIvLength: " + destFaveIvLength + "  destFaveBgLength: " + destFaveBgLength);

		faceBgParams.height = destFaveBgLength;
		faceBgParams.width = destFaveBgLength;
		faceImageBg.setLayoutParams(faceBgParams);

		faceIvParams.height = destFaveIvLength;
		faceIvParams.width = destFaveIvLength;
		faceImage.setLayoutParams(faceIvParams);

	}


	private void setupData() {

		resNameView.setText(resourceTitle);

		// The total time is set only when there is a title. Otherwise totalTimeView keeps its
		// layout state.
		if (!TextUtils.isEmpty(resourceTitle)) {
			setTotalTimeText(durationMillis);
		}
		categoryNameView.setText(categoryName);
		checkCategoryVisibility();

		loadCategoryCover(categoryId);

		// The 0 to 100 range matches the values changeVolume sends and the cached volume that
		// syncMasterVolume loads.
		volumeSeekBar.setMax(100);
		syncMasterVolume();
	}

	private MasterDetail masterDetail;

	private void syncMasterVolume() {
		masterDetail = AccountUtil.getCurrentMaster();
		if (masterDetail != null) {
			// The cached volume is cast to int; for example, 45.0 becomes progress 45.
			// masterDetail is kept so the volume callbacks can update it or roll the slider back.
			volumeSeekBar.setProgress((int) (masterDetail.getVolume() * (1.0)));
		}
	}

	/**
	 * Cover order: the cached category URL, then cateImageUrl (both through
	 * getImageUrlFormCategoryId), then the resource thumbnail.
	 */
	private void loadCategoryCover(int categoryId) {
		String albumCoverUrl = getImageUrlFormCategoryId(categoryId);
		if (TextUtils.isEmpty(albumCoverUrl)) {
			albumCoverUrl = coverUrl;
		}
		loadCoverImage(albumCoverUrl);
	}

	private void showCoverBitmap(Bitmap bitmap) {
		Bitmap blurBitmap;
		Bitmap originalBitmap;

		// With no bitmap, the bundled default drawables give the round cover and the blurred
		// background. With a bitmap, the background is blurred at radius 25 from the
		// play-background version, and the cover is the bitmap rounded to 1024.
		if (bitmap == null) {
			Bitmap originalBitmapSrc = BitmapUtil
					.decodeResource(R.drawable.cover_playing_default);
			originalBitmap = BitmapUtil.getRoundBitmap(originalBitmapSrc, 1024);
			Bitmap blurBitmapSrc = BitmapUtil
					.decodeResource(R.drawable.cover_play_default);
			blurBitmap = BitmapUtil.blurBitmap(blurBitmapSrc,
					BaseApplication.mApp);
		} else {
			Bitmap playBgBitmap = BitmapUtil.getPlayBgBitmap(bitmap, 1024);
			blurBitmap = BitmapUtil.blurBitmap(BaseApplication.mApp, playBgBitmap,
					25);
			originalBitmap = BitmapUtil.getRoundBitmap(bitmap, 1024);
		}

		faceImage.setImageBitmap(originalBitmap);
		palypageBg.setImageBitmap(blurBitmap);
	}

	/**
	 * 刷新分类名称
	 *
	 * @param categoryId
	 */
	private void refreshCategoryTitle(int categoryId) {
		// Ids below 1 clear the stored name. A positive id with no cached category blanks only the
		// view and keeps categoryName.
		if (categoryId < 1) {
			categoryName = "";
			categoryNameView.setText(categoryName);
		} else {
			if (categoryId > 0) {
				HomePageCenterData data = findCategory(categoryId);
				if (data != null) {
					categoryName = data.getTitle();
					categoryNameView.setText(categoryName);
				} else {
					categoryNameView.setText("");
				}
			}
		}
	}

	public String getImageUrlFormCategoryId(int categoryId) {
		HomePageCenterData data = findCategory(categoryId);
		// A cached category with a URL wins. Otherwise cateImageUrl is returned, and it may be
		// empty, which sends callers to their own fallback.
		return data != null && !TextUtils.isEmpty(data.getUrl()) ? data.getUrl() : cateImageUrl;
	}

	/**
	 * The category with this id in the current master's cached home page, or null.
	 */
	private HomePageCenterData findCategory(int categoryId) {
		try {
			// The key joins HomePageActivity.CACHE_KEY with the current master id, so each master
			// has its own cached home page. Any exception from the cache read is logged and
			// treated as a miss.
			HomePageData homePageData = Reservoir.get(HomePageActivity.CACHE_KEY + AccountUtil.getCurrentMasterId(),
					new TypeToken<HomePageData>() {
					}.getType());
			if (homePageData != null && homePageData.getModules() != null) {
				for (HomePageMoudles moudles : homePageData.getModules()) {
					if (moudles.getCategories() == null) {
						continue;
					}
					for (HomePageCateItem item : moudles.getCategories()) {
						// The first match across the modules is returned; modules without
						// categories are skipped.
						if (item.getId() == categoryId) {
							return item.buildHomePageCenterData();
						}
					}
				}
			}
		} catch (Exception e) {
			MLog.logd("PlayPageActivity", "no cached category " + categoryId);
		}
		return null;
	}

	private void loadCoverImage(String coverUrl) {
		if (!TextUtils.isEmpty(coverUrl)) {
			// The loaded bitmap is shown; on failure the default images are shown instead. An
			// empty URL shows the defaults at once without a request.
			ImageLoadUtil.loadBitmapForUrlDiskSource(coverUrl,
					new ImageLoadUtil.ImageLoadCallback() {
						@Override
						public void onResourceReady(Bitmap bitmap) {
							showCoverBitmap(bitmap);
						}

						@Override
						public void onException(Exception e) {
							showCoverBitmap((Bitmap) null);
						}
					});
		} else {
			showCoverBitmap((Bitmap) null);
		}
	}

	/**
	 * The code is passed to the play presenter as the play type. The page stays in loading until a status
	 * callback swaps in the playing or stopped state.
	 */
	private void playResource(int playType) {
		// The loading state disables the controls until a status event replaces it.
		showLoadingState();
		// Only the category, resource and source ids go with the command; the presenter receives
		// no title or URL.
		HomePageCenterData data = new HomePageCenterData();
		data.setPid(categoryId);
		data.setId(resourceId);
		data.setSrc(sourceId);
		playModel.playResource(AccountUtil.getCurrentMasterId(), data, playType, false);

	}

	private void stopResource() {
		// Only the resource id reaches the presenter; the title set on the next line is not sent.
		showLoadingState();
		HomePageCenterData playInfo = new HomePageCenterData();
		playInfo.setId(resourceId);
		playInfo.setTitle(resourceTitle);
		playModel.stopResource(AccountUtil.getCurrentMasterId(), playInfo.getId());

	}

	/**
	 * Sent with the global sendBroadcast, so this page's own receiver also gets it. The receiver
	 * ignores it while the page is resumed; other screens use it to update their favorite state.
	 */
	public void sendCollectionBroadCast() {
		Intent intent = new Intent(ACTION_COLLECTION);
		HomePageCenterData homePageCenterData = new HomePageCenterData();
		homePageCenterData.setId(resourceId);
		homePageCenterData.setPid(categoryId);
		homePageCenterData.setFavoriteId(favoriteId);
		intent.putExtra(KEY_COLLECTION_DATA, homePageCenterData);

		sendBroadcast(intent);
	}

	/**
	 * True for types 1, 2 and 3 only.
	 */
	private boolean isHistoryType(){
		return formType>=TYPE_MORNING_CALL && formType<=TYPE_HISTORY;
	}
	private boolean isInterStoryType(){
		return formType == TYPE_INTTERSTORY;
	}
	private boolean isPuddingHistoryType(){
		return formType == TYPE_PUDDING_HISTORY;
	}
	/**
	 * Collection launches take precedence and send code 8. History types send 9, 10 or 11 through
	 * playByType, interactive stories send 12, and everything else sends 0.
	 */
	private void startPlayback() {
		if (fromCollection) {
			startPlayResouceCollection();
		} else {
			if (isHistoryType()){
				playByType();
			} else if(isInterStoryType()){
				playResource(12);
			}else {
				playResource(0);
			}
		}

	}

	public void startPlayResouceCollection() {
		playResource(8);
	}


	/**
	 * 根据页面的类型播放相关的内容，如早安，晚安，历史
	 */
	private void playByType(){
		// Other types would send nothing, but startPlayback calls this only for the three history
		// types.
		switch (formType){
			case TYPE_MORNING_CALL:
				playResource(9);
				break;
			case TYPE_NIGHT_CALL:
				playResource(10);
				break;
			case TYPE_HISTORY:
				playResource(11);
				break;
		}
	}

	private void playPrevious() {
		// Resources whose play type is "voice" use codes 3 and 4 for previous and next; all others
		// use 1 and 2.
		if ("voice".equalsIgnoreCase(playType)) {// 自定义的音频播放上一曲
			playResource(3);
		} else {
			playResource(1);
		}
	}

	private void playNext() {
		if ("voice".equalsIgnoreCase(playType)) {// 自定义的音频播放下一曲
			playResource(4);
		} else {
			playResource(2);

		}
	}

	/**
	 * True whenever the loading animation is hidden, meaning no command is waiting. Pushes and
	 * collection updates are applied only then.
	 */
	private boolean isPlayerVisible() {
		if (loadingImage.getVisibility() != View.VISIBLE) {
			return true;
		}
		return false;
	}

	private void showPlayingState() {
		prevButton.setEnabled(true);
		nextButton.setEnabled(true);
		imgVoiceIcon.setEnabled(true);
		prevButton.setImageResource(R.drawable.btn_play_previous);
		nextButton.setImageResource(R.drawable.btn_play_next);
		imgVoiceIcon.setImageResource(R.drawable.icon_voice);
		// While the master-play preference is set, the collection button is disabled in both the
		// playing and the stopped states.
		if (SharedPreferencesUtil.getMasterPlay()) {
			collectionButton.setEnabled(false);
			collectionButton
					.setImageResource(R.drawable.icon_collection_play_page_disable);
		} else {
			collectionButton.setEnabled(true);
			collectionButton
					.setImageResource(R.drawable.collection_play_page_selector);
		}

		// The playing state shows the stop button and starts the cover rotation.
		playButton.setVisibility(View.GONE);
		stopButton.setVisibility(View.VISIBLE);
		loadingImage.setVisibility(View.GONE);
		loadingAnimation.stop();
		startCoverRotation();
		showPrevNext();
	}

	private void showStoppedState() {
		prevButton.setEnabled(true);
		nextButton.setEnabled(true);
		imgVoiceIcon.setEnabled(true);
		prevButton.setImageResource(R.drawable.btn_play_previous);
		nextButton.setImageResource(R.drawable.btn_play_next);
		imgVoiceIcon.setImageResource(R.drawable.icon_voice);
		if (SharedPreferencesUtil.getMasterPlay()) {
			collectionButton.setEnabled(false);
			collectionButton
					.setImageResource(R.drawable.icon_collection_play_page_disable);
		} else {
			collectionButton.setEnabled(true);
			collectionButton
					.setImageResource(R.drawable.collection_play_page_selector);
		}

		// The stopped state shows the play button and freezes the cover.
		playButton.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.GONE);
		loadingImage.setVisibility(View.GONE);
		loadingAnimation.stop();
		stopCoverRotation();
		showPrevNext();
	}

	/**
	 * Loading disables previous, next, collection and the voice icon and hides play and stop, so
	 * only back, the category name and the seek bar still respond.
	 */
	private void showLoadingState() {
		prevButton.setEnabled(false);
		nextButton.setEnabled(false);
		collectionButton.setEnabled(false);
		imgVoiceIcon.setEnabled(false);
		prevButton.setImageResource(R.drawable.btn_previous_d);
		nextButton.setImageResource(R.drawable.btn_next_d);
		collectionButton
				.setImageResource(R.drawable.icon_collection_play_page_disable);
		imgVoiceIcon.setImageResource(R.drawable.icon_voice_disable);
		playButton.setVisibility(View.GONE);
		stopButton.setVisibility(View.GONE);
		loadingImage.setVisibility(View.VISIBLE);
		// Looping, so the animation runs until a playing or stopped state stops it.
		loadingAnimation.setOneShot(false);
		loadingAnimation.start();
		stopCoverRotation();
		// For non-history types this shows previous and next again, so buttons hidden for
		// children's content in applyPlayingStatus reappear at the next state change.
		showPrevNext();
	}

	private void hidePrevNext() {
		prevButton.setVisibility(View.INVISIBLE);
		nextButton.setVisibility(View.INVISIBLE);
	}
	private void showPrevNext() {
		if(!isHistoryType()){//如果是消息进来的早安，晚安，历史不显示上一曲和下一曲
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
		}
	}

	private void startCoverRotation() {
		if (rotateAnimation != null) {
			// Checking for a running animation keeps repeated playing events from restarting the
			// rotation from its start angle.
			if (faceImage.getAnimation() == null) {
				faceImage.startAnimation(rotateAnimation);
			}
		}
	}

	private void stopCoverRotation() {
		if (rotateAnimation != null) {
			faceImage.clearAnimation();
		}

	}

	/**
	 * All four flags switch together, so a disabled bar is neither draggable nor focusable.
	 */
	public void setVolumeSeekBarEnable(boolean flag) {
		if (volumeSeekBar != null) {
			volumeSeekBar.setEnabled(flag);
			volumeSeekBar.setClickable(flag);
			volumeSeekBar.setSelected(flag);
			volumeSeekBar.setFocusable(flag);
		}
	}

	private void changeVolume(final double volume) {
		EventAgent.onEvent("62");
		// Disabled so no second request can start before the presenter answers.
		setVolumeSeekBarEnable(false);
		collectionModel.changePuddingVolume(volume);
	}

	@Override
	public void changePuddingVolumeSuccess(double volume) {
						// The new volume is stored in the cached master detail through
						// AccountUtil, which is what syncMasterVolume reads later.
						Toaster.show("设置音量成功");
						setVolumeSeekBarEnable(true);
						if (masterDetail != null) {
							masterDetail.setVolume(volume);
							AccountUtil.setMasterDetail(masterDetail);
						}
	}

	@Override
	public void changePuddingVolumeError(ApiException error) {
						Toaster.show(error != null && !TextUtils.isEmpty(error.getErrorDesc())
								? error.getErrorDesc() : "设置音量失败");
						setVolumeSeekBarEnable(true);
						// On failure the slider returns to the last stored volume, so it never
						// shows a value the device refused.
						volumeSeekBar
								.setProgress((int) masterDetail.getVolume());
	}

	/**
	 * Home-page launches open the list if there is a name, animated only when fromCollection is
	 * set. Collection launches from a list return by finishing; otherwise they open the list with
	 * animation. Pudding history opens it without animation, plain list launches finish, and all
	 * other launches do nothing.
	 */
	private void onCategoryClick() {
		if (fromHomePage){
			if(!TextUtils.isEmpty(categoryName)){//如果有分类名称
				openPlayList(fromCollection);
			}

		}else if (fromCollection) {
			if (fromList){
				finish();
			} else {
				openPlayList(true);
			}
		} else if(isPuddingHistoryType()){
			openPlayList( false);
		} else if (fromList){
			finish();
		}

	}

	private void openPlayList( boolean openAnim){
		// Interactive stories have no list screen of their own and open as a play list too.
		PlayListActivity.startPlayListActivity(this, buildCategoryData(), openAnim);
	}

	/**
	 * Uses the cached category if found. Otherwise it builds a minimal "tag" entry from the
	 * current name, cover and category id.
	 */
	private HomePageCenterData buildCategoryData(){
		HomePageCenterData data = findCategory(categoryId);
		if (data == null){
			data = new HomePageCenterData();
			data.setTitle(categoryName);
			data.setUrl(coverUrl);
			data.setAct("tag");
			data.setId(categoryId);
		}
		return data;
	}

	private void showVoiceSelector() {
		// Moves up by the 150dp height from the hidden offset. During the 200ms slide the icon,
		// selector and overlay are disabled, so taps are ignored; the icon stays disabled until a
		// hide re-enables it.
		imgVoiceSelect.animate().translationYBy(-voiceLayoutHeight).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).
				setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animator) {
						imgVoiceIcon.setEnabled(false);
						imgVoiceSelect.setVisibility(View.VISIBLE);
						viewHideVoice.setVisibility(View.VISIBLE);
						imgVoiceSelect.setEnabled(false);
						viewHideVoice.setEnabled(false);
					}

					@Override
					public void onAnimationEnd(Animator animator) {
						imgVoiceSelect.setEnabled(true);
						viewHideVoice.setEnabled(true);
					}

					@Override
					public void onAnimationCancel(Animator animator) {

					}

					@Override
					public void onAnimationRepeat(Animator animator) {

					}
				}).start();
	}

	private void hideVoiceSelector(final int durationMillis) {
		// Moves down by the same height and hides the selector and overlay when the motion ends.
		imgVoiceSelect.animate().translationYBy(voiceLayoutHeight).setDuration(durationMillis).
				setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animator) {
						imgVoiceSelect.setEnabled(false);
						viewHideVoice.setEnabled(false);
					}

					@Override
					public void onAnimationEnd(Animator animator) {
						imgVoiceSelect.setVisibility(View.GONE);
						viewHideVoice.setVisibility(View.GONE);
						// A duration of 0 is used only for the startup hide; every other hide
						// re-enables the voice icon.
						if (durationMillis != 0){
							imgVoiceIcon.setEnabled(true);
						}
					}

					@Override
					public void onAnimationCancel(Animator animator) {

					}

					@Override
					public void onAnimationRepeat(Animator animator) {

					}
				}).start();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// For voice resources handleBack also opens the home page.
		handleBack();
	}

	private void handleBack() {
		// Voice resources return to the home page, and other resources simply close this page.
		if ("voice".equalsIgnoreCase(playType)) {
			HomePageActivity.launch(this);
		} else {
			finish();
		}
	}

	private void checkCategoryVisibility() {
		// The from-master update push always hides the name. Any other push id, or none, shows the
		// name only when it has text.
		if (PuddingPushConstant.MSGTYPE_HOMEPAGE_STATE_UPDATE == pushId) {
			applyCategoryVisibility();
		} else if (PuddingPushConstant.MSGTYPE_HOMEPAGE_STATE_UPDATE_FROM_MASTER == pushId) {
			categoryNameView.setVisibility(View.GONE);
		} else {
			applyCategoryVisibility();
		}
		// Whatever the push, a name that is a prefix of the s_not_album_info text is hidden as
		// well.
		if (getString(R.string.s_not_album_info).startsWith(categoryNameView.getText().toString())) {
			categoryNameView.setVisibility(View.GONE);
		}
	}

	private void applyCategoryVisibility() {
		if (!TextUtils.isEmpty(categoryNameView.getText().toString())){
			categoryNameView.setVisibility(View.VISIBLE);
		} else {
			categoryNameView.setVisibility(View.GONE);
		}
	}

	private void toggleCollection() {
		// The button is re-enabled by resetCollectionButton in collectionListener, on both success
		// and failure, or at once when no request is sent.
		collectionButton.setEnabled(false);
		// favorited decides between delete and add; the analytics event is sent only for an add.
		if (favorited) {
			removeFromCollection();

		} else {
			addToCollection();
			EventAgent.onEvent("133");
		}

	}

	private void setCollectionSelected(boolean slected) {
		if (slected) {
			collectionButton.setSelected(true);
		} else {
			collectionButton.setSelected(false);
		}
	}

	private void setTotalTimeText(long durationMillis) {
		String totalTime = DateUtil.formatPlayTotalTime(durationMillis);

		Paint paint = new Paint();
		// Widths are measured with a 13sp paint. When the time is wider or narrower than the text
		// currently shown, the title gets right padding of the time's width plus 10dp; for
		// example, a 60px time at 3x density gives padding of 30px on the left and 90px on the
		// right.
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
		float cName_width = paint.measureText(totalTimeView.getText()
				.toString());
		float time_width = totalTime == null ? 0 : paint
				.measureText(totalTime);
		if (time_width != cName_width) {

			int left = Util.dip2px(getApplicationContext(), 10);
			int right = (int) (time_width + Util.dip2px(getApplicationContext(), 10));
			resNameView.setPadding(left, 0, right, 0);
		}
		// Shown again for each update and hidden only when the formatted time is empty.
		if (totalTimeView.getVisibility() != View.VISIBLE) {
			totalTimeView.setVisibility(View.VISIBLE);
		}
		// 空判断
		if (TextUtils.isEmpty(totalTime)) {
			totalTimeView.setVisibility(View.GONE);
		}
		totalTimeView.setText(totalTime);
	}

	@Override
	public void onClick(View v) {
		// While the page is loading, previous, next, collection and the voice icon are disabled
		// and play and stop are hidden, so those cases can only fire in a playing or stopped
		// state.
		switch (v.getId()) {
		case R.id.back:
			handleBack();
			break;
		case R.id.category_name://点击分类名称
			onCategoryClick();
			EventAgent.onEvent("130");
			break;
		case R.id.iv_collection:// 收藏
			toggleCollection();
			break;
		case R.id.play_previous://上一曲
			playPrevious();
			EventAgent.onEvent("134");
			break;
		case R.id.play_res:
			startPlayback();
			EventAgent.onEvent("131");
			break;
		case R.id.stop_res:
			stopResource();
			EventAgent.onEvent("132");
			break;
		case R.id.play_next://下一曲
			playNext();
			EventAgent.onEvent("135");
			break;
		case R.id.iv_voice:
			showVoiceSelector();
			EventAgent.onEvent("117");
			break;
		case R.id.ll_select_voice:
		// A tap on the open selector or on the overlay behind it hides the selector over 200ms.
		case R.id.view_hide_voice:
			hideVoiceSelector(200);
			break;
		}
	}

	// 播放控制的广播
	private void registerPlayReceiver() {
		// One receiver serves three actions: state-change pushes, master detail updates and
		// collection changes.
		final IntentFilter intentFilter = new IntentFilter(
				"com.minonix.puddingplus.action.receiver_state_change_push_incoming");
		intentFilter.addAction("com.minonix.puddingplus.action.receiver.updateMasterDetail");
		intentFilter.addAction(ACTION_COLLECTION);
		registerReceiver(playReceiver, intentFilter);

	}

	private final BroadcastReceiver playReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.minonix.puddingplus.action.receiver_state_change_push_incoming"
					.equalsIgnoreCase(action)) {
				onPushIncoming(intent);
			} else if ("com.minonix.puddingplus.action.receiver.updateMasterDetail".equalsIgnoreCase(action)) {
				syncMasterVolume();
			} else if (ACTION_COLLECTION.equals(action)&&!resumed) {
				HomePageCenterData homePageCenterData  = intent.getParcelableExtra(KEY_COLLECTION_DATA);
				if(homePageCenterData !=null && isPlayerVisible() && categoryId == homePageCenterData.getPid() && resourceId == homePageCenterData.getId()){
					collectionButton.setSelected(homePageCenterData.isFavorite());
					favorited = homePageCenterData.isFavorite();
					favoriteId = homePageCenterData.getFavoriteId();
				}
			}
		}

	};

	private void onPushIncoming(Intent intent) {
		// Stored first, so the checkCategoryVisibility run inside the next playing update sees
		// this push id.
		pushId = intent.getIntExtra("EXTRA_PUSH_ID", -1);
		// While loading, the pending command's callback already asks for status, so no extra
		// request is made.
		if (isPlayerVisible()) {
			refreshMasterStatus();
		}
	}

	private void unregisterPlayReceiver() {
		unregisterReceiver(playReceiver);

	}

	private void refreshMasterStatus() {
		// Asks PlayService for the device status. The page leaves loading when a PlayService event
		// reaches one of the onEventMainThread handlers.
		PlayService.startPlayPage(this);
	}

		/**
		 * All four collection callbacks re-enable the button through resetCollectionButton,
		 * whether the request succeeded or failed.
		 */
		@Override
		public void collectionDeleteSuccess(ArrayList<Integer> deleteCollectionList) {
			onCollectionDeleted(deleteCollectionList);
			resetCollectionButton();

		}

		@Override
		public void collectionDeleteError(
				ArrayList<Integer> deleteCollectionList, ApiException e) {
			resetCollectionButton();
		}

		@Override
		public void collectionAddSuccess(
				ArrayList<CollectionResourceReq> addResourceList,
				CollectionPlayAddRspData addCollectionRsp) {
			onCollectionAdded(addResourceList, addCollectionRsp);
			resetCollectionButton();
		}

		@Override
		public void collectionAddError(
				ArrayList<CollectionResourceReq> addResourceList, ApiException e) {
			resetCollectionButton();
		}

	private void addToCollection() {
		ArrayList<CollectionResourceReq> addResourceList = new ArrayList<CollectionResourceReq>();
		// One category and resource pair; onAddCollection matches the answer against the first
		// entry.
		addResourceList.add(new CollectionResourceReq(categoryId, resourceId));
		collectionModel.collectionAdd(addResourceList);
	}

	private void removeFromCollection() {
		// Without a positive favorite id there is nothing to delete, so no request is sent and the
		// button is re-enabled at once.
		if (favoriteId > 0) {
			ArrayList<Integer> deleteCollectionList = new ArrayList<Integer>();
			deleteCollectionList.add(favoriteId);
			collectionModel.deleteCollection(deleteCollectionList);
		} else {
			resetCollectionButton();
		}
	}

	private void onCollectionDeleted(List<Integer> deleteCollectionList) {
		// Only the first deleted id is checked, and it counts only when it equals the current
		// favoriteId.
		if (deleteCollectionList.size() > 0) {
			int favoriteId = deleteCollectionList.get(0);
			onDeleteCollection(favoriteId);
		}
	}

	private void onDeleteCollection(int favoriteId) {
		// Ignored while loading, or when the deleted id belongs to another favorite; a match
		// clears the state and tells the other screens.
		if (this.favoriteId == favoriteId && isPlayerVisible()) {
			collectionButton.setSelected(false);
			favorited = false;
			this.favoriteId = 0;
			sendCollectionBroadCast();
		}

	}

	private void onCollectionAdded(List<CollectionResourceReq> addResourceList,
			CollectionPlayAddRspData addCollectionRsp) {
		// A null response or an empty list leaves the state unchanged.
		if (addResourceList.size() > 0 && addCollectionRsp != null) {
			CollectionResourceReq data = addResourceList.get(0);
			onAddCollection(data, addCollectionRsp);
		}
	}

	private void onAddCollection(CollectionResourceReq data, CollectionPlayAddRspData addCollectionRsp) {
		if (resourceId == data.getRid() && categoryId == data.getCid()
				&& isPlayerVisible()) {
			collectionButton.setSelected(true);
			favorited = true;
			// The new favorite id is taken from the add response by the play-list helper, keyed on
			// the resource id.
			favoriteId = PlayListActivity
					.getCollectionFromAddCollectionRsp(resourceId,
							addCollectionRsp);
			sendCollectionBroadCast();
		}

	}

	private void resetCollectionButton() {
		// While loading the button stays disabled; the next playing or stopped state sets it
		// according to the master-play preference.
		if (isPlayerVisible()) {
			collectionButton.setEnabled(true);
		}
	}

	/**
	 * Each command's outcome is read back from the device's status through PlayService.
	 */
	@Override
	public void playResourceSuccess() {
		refreshMasterStatus();
	}

	@Override
	public void playResourceError(ApiException e) {
		// A null error counts as code 0, which leads to a status refresh.
		int errorCode = e != null ? e.getErrorCode() : 0;
		// Error -392 closes the page, but only while the master-play preference is set. Other
		// failures ask for the device's status, which ends the loading state.
		if (errorCode == -392 && SharedPreferencesUtil.getMasterPlay()) {
			finish();
		} else {
			refreshMasterStatus();
		}
	}

	@Override
	public void stopResourceSuccess() {
		refreshMasterStatus();
	}

	@Override
	public void stopResourceError(ApiException e) {
		refreshMasterStatus();
	}

	public void onEventMainThread(PlayServiceSuccessEvent event) {
		// The event's play info carries the resource that the device reports as playing.
		applyPlayingStatus(event.getPlayInfoData());

	}

	public void onEventMainThread(PlayServiceStopEvent event) {
		PlayInfoData playInfoData = event.getPlayInfoData();
		if (playInfoData != null) {
			// A stopped voice resource sends the user to the home page instead of showing the
			// stopped state.
			if ("voice".equalsIgnoreCase(playInfoData.getType())) {
				HomePageActivity.launch(this);
			} else {
				applyStoppedStatus(playInfoData);
			}
		}
	}

	private void applyPlayingStatus(PlayInfoData playInfoData) {
		// Clears the stopped marker. The playing id and title are recorded further down, and
		// PlayUtil.isPlaying reads that data when the page is opened again.
		PlayUtil.setStopedCache("");
		PlayInfoExtras playInfoExtra = playInfoData.getExtras();
		if (playInfoExtra != null) {
			PlayInfoContent playInfoContent = playInfoExtra.getContent();
			if (playInfoContent != null) {
				// The device's content replaces the intent's resource, so previous, next and
				// pushes can move the page to another resource.
				categoryId = playInfoContent.getCatid();
				resourceId = playInfoContent.getId();
				resourceUrl = playInfoContent.getUrl();
				favorited = playInfoContent.isFarorite();
				favoriteId = playInfoContent.getFavoriteId();

				resourceTitle = playInfoContent.getTitle();
				resNameView.setText(resourceTitle);
				sourceId = playInfoContent.getSrc();
				interStory = playInfoContent.isInterStory();

				setTotalTimeText(playInfoContent.getLength());

				// A category name sent by the device wins; otherwise the name comes from the
				// cached home page.
				if (!TextUtils.isEmpty(playInfoContent.getCname())) {
					categoryName = playInfoContent.getCname();
					categoryNameView.setText(categoryName);
				} else {
					refreshCategoryTitle(categoryId);
				}
				checkCategoryVisibility();

				// Cover order: cached category URL, then the device's category image. If both are
				// empty, the content picture is used only for favorites; otherwise the defaults
				// show and the stored coverUrl is kept.
				cateImageUrl = playInfoContent.getCateImageUrl();
				String coverUrl = getImageUrlFormCategoryId(categoryId);
				if (TextUtils.isEmpty(coverUrl)) {
					if (favorited) {
						coverUrl = playInfoContent.getPic();
						this.coverUrl = coverUrl;

					}
				} else {
					this.coverUrl = coverUrl;
				}

				loadCoverImage(coverUrl);

				// Stores the device's play type and the playing ids so later screens can tell what
				// is playing.
				PlayUtil.setMasterPlay(playInfoData.getType());
				PlayUtil.setPlayingCache(PlayUtil.getPlayingOnlyId(categoryId,
						resourceId));
				PlayUtil.setPlayingContentCache(playInfoContent.getTitle());
				showPlayingState();
				// The selected flag follows the device's favorite flag, which may differ from the
				// one in the intent.
				setCollectionSelected(favorited);
				// Children's history, morning and night content hides previous and next until the
				// next state change shows them again.
				if (playInfoContent.isChildrenHistory()
						|| playInfoContent.isChildrenMorning()
						|| playInfoContent.isChildrenNight()) {
					hidePrevNext();
				}
			}
		}
	}

	private void applyStoppedStatus(PlayInfoData playInfoData) {
		// Clears the playing marker, and records the stopped ids only when content is present. The
		// page shows the stopped state in either case.
		PlayUtil.setPlayingCache("");
		PlayInfoExtras playInfoExtras = playInfoData.getExtras();
		if (playInfoExtras != null) {
			PlayInfoContent playInfoContent = playInfoExtras.getContent();
			if (playInfoContent != null) {
				PlayUtil.setStopedCache(PlayUtil.getStopedOnlyId(
						playInfoContent.getCatid(), playInfoContent.getId()));
			}
		}
		showStoppedState();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A local broadcast sent when the page closes, telling play lists to refresh.
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent("BROADCAST_REFRESH_PLAY_LIST"));
		unregisterPlayReceiver();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(PlayServiceErrorEvent event) {
		// A PlayService error ends loading by showing the playing controls.
		showPlayingState();
	}

}
