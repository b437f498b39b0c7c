/*
 * Runs the sound-wave step of the Wi-Fi setup flow as a timed state machine driven by messages on
 * stepHandler. onCreate shows an intro animation with the send button disabled, and message 1
 * enables the button after 3.5 s. Send or resend encodes the user id, SSID and password into sound
 * played by VoiceSender. When sending succeeds, message 2 shows the next and resend buttons and
 * message 3 begins polling the presenter for the device's result every 5 s. A successful, bound
 * result updates stored device data, then message 4 either opens AddBabyInfoActivity or closes the
 * whole setup flow, depending on initFlag.
 */
package com.minonix.puddingplus.soundbind.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonix.appcommon.network.ApiException;
import com.nordatra.lib.voicecodec.VoiceSender;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bind.ui.activity.AddBabyInfoActivity;
import com.minonix.puddingplus.soundbind.presenter.ConfigWifiPresenter;
import com.minonix.puddingplus.soundbind.presenter.ConfigWifiPresenterImpl;
import com.minonix.puddingplus.soundbind.ui.other.ConfigWifiHelper;
import com.minonix.puddingplus.soundbind.ui.view.ConfigWifiActivityView;
import com.minonix.puddingplus.bean.WifiResultData;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.appstatistics.EventAgent;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.IntentUtil;
import com.minonix.applogcat.MLog;
import com.umeng.analytics.MobclickAgent;

/**
 * 配网第四步
 */
public class ConfigWifiFourthActivity extends PlusBaseActivity implements
		View.OnClickListener, ConfigWifiActivityView {

	/**
	 * Callers pass the flag and Wi-Fi credentials as extras. readIntentExtras reads them back, and
	 * they are forwarded unchanged to the third and fifth steps.
	 */
	public static void launch(Activity activity, int initFlag, String wifiSsid, String wifiPwd) {
		Intent intent = new Intent(activity, ConfigWifiFourthActivity.class);
		intent.putExtra("EXTRA_INIT_FLAG", initFlag);
		intent.putExtra("EXTRA_WIFI_SSID", wifiSsid);
		intent.putExtra("EXTRA_WIFI_PWD", wifiPwd);
		activity.startActivity(intent);
	}

	private ConfigWifiPresenter presenter;

	/**
	 * Defaults to 1. After a bound result, 1 stores a new device and opens the baby-info page,
	 * while 2 updates an existing device's SSID and closes the setup flow. Any other value skips
	 * both branches.
	 */
	private int initFlag = 1;
	private String wifiSsid;
	private String wifiPwd;

	private View animLayout1;
	private View anim1View;
	private ImageView anim2Image;
	private View tipsLayout2;
	private ImageView anim3Image;
	private View anim4View;

	private TextView tipsText1;
	private TextView tipsText2;

	private TextView readyButton;
	private TextView nextButton;
	private TextView resendButton;

	private AnimationDrawable anim2Drawable;
	private AnimationDrawable anim3Drawable;
	
	private FourthFinishReceiver finishReceiver;

	/**
	 * Delay between a successful sound send and the waiting tip. Because the field is static,
	 * every instance shares it.
	 */
	private static int resultDelayMs = 1000;
	private String userId;

	/**
	 * Message codes: 1 enables sending after the intro; 2 shows the waiting tip and starts
	 * polling; 3 polls for the result, with arg1 as the retry count; 4 leaves the page after a
	 * bound result, with obj as the device id.
	 */
	private Handler stepHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				showSendReady();
				break;
			case 2:
				showWaitingForSound();
				break;
			case 3:
				requestConfigResult(msg.arg1);
				break;
			case 4:
				// msg.obj is the device id put there by handleConfigResult. For flag 2 the helper
				// closes every setup screen instead of opening a new page.
				if (initFlag == 1) {
					String deviceId = (String) msg.obj;
					AddBabyInfoActivity.startAddBabyInfoActivity(ConfigWifiFourthActivity.this, initFlag, deviceId);
				}
				if (initFlag == 2){
					ConfigWifiHelper.getInstance().closeAllConfigNetworkActivity(ConfigWifiFourthActivity.this);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		readIntentExtras();
		initViews();
		initTitleBar();
		// Read once here. The same id goes into the sound text and into every result poll.
		loadUserId();

		showIntroState();

		registerFinishReceiver();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.act_configwifi_fourth;
	}

	@Override
	protected void attachPresenter() {
		// The presenter reports back through getWifiConfigResultSuccess and
		// getWifiConfigResultErro on this view.
		presenter = new ConfigWifiPresenterImpl(this);
		presenter.attachView(this);
	}

	@Override
	protected void detachPresenter() {
		presenter.detachView();
		presenter = null;
	}

	private void scheduleShowSuccess() {
		stepHandler.sendMessageDelayed(
				stepHandler.obtainMessage(1),
				3500L);
	}

	private void scheduleWaitingTip() {
		stepHandler.sendMessageDelayed(
				stepHandler.obtainMessage(2),
				resultDelayMs);
	}

	private void showSendReady() {
		readyButton.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.GONE);
		resendButton.setVisibility(View.GONE);
		readyButton.setTextColor(getResources().getColor(R.color.white));
		readyButton.setBackgroundResource(R.drawable.sel_btn_solid);
		readyButton.setEnabled(true);

		tipsText1.setVisibility(View.VISIBLE);
		tipsText1.setText("请确定布丁如图示状态");
		tipsText2.setVisibility(View.VISIBLE);
		tipsText2.setText("点击发送声波");

		// Colors characters 2 through 5 blue (end index 6 is exclusive). Editing the tip text
		// shifts which characters the span covers.
		SpannableStringBuilder style = new SpannableStringBuilder(
				tipsText2.getText().toString());
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.blue)), 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipsText2.setText(style);

		animLayout1.setVisibility(View.GONE);
		tipsLayout2.setVisibility(View.VISIBLE);
	}

	private void showWaitingForSound() {

		// Sending has finished, so the sending animation started in showSendingState is stopped.
		anim3Drawable.stop();

		readyButton.setVisibility(View.GONE);
		nextButton.setVisibility(View.VISIBLE);
		resendButton.setVisibility(View.VISIBLE);

		nextButton.setTextColor(getResources().getColor(R.color.white));
		nextButton.setBackgroundResource(R.drawable.sel_btn_solid);
		resendButton.setTextColor(getResources().getColor(R.color.blue));
		resendButton.setBackgroundResource(R.drawable.common_btn_enable);
		nextButton.setEnabled(true);
		resendButton.setEnabled(true);

		tipsText1.setVisibility(View.VISIBLE);
		tipsText1.setText("等待布丁提示声波接收成功");

		SpannableStringBuilder style = new SpannableStringBuilder(
				tipsText1.getText().toString());
		// Colors characters 6 through 11 blue (end index 12 is exclusive).
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.blue)), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipsText1.setText(style);

		tipsText2.setVisibility(View.VISIBLE);
		tipsText2.setText("请点击下一步");

		animLayout1.setVisibility(View.GONE);
		tipsLayout2.setVisibility(View.VISIBLE);

		// Each entry into this state starts a new poll chain at retry count 0, because an empty
		// message leaves arg1 at 0.
		scheduleRetry();
	}

	private void scheduleRetry() {
		stepHandler.sendEmptyMessageDelayed(
				3,
				5000L);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			initFlag = intent.getIntExtra("EXTRA_INIT_FLAG", 1);
			wifiSsid = intent.getStringExtra("EXTRA_WIFI_SSID");
			wifiPwd = intent.getStringExtra("EXTRA_WIFI_PWD");
		}
	}

	private void initViews() {
		animLayout1 = findViewById(R.id.anim_ll1);
		anim1View = findViewById(R.id.anim1);
		anim2Image = (ImageView) findViewById(R.id.anim2);
		tipsLayout2 = findViewById(R.id.anim_ll2);
		anim3Image = (ImageView) findViewById(R.id.anim3);
		anim4View = findViewById(R.id.anim4);

		tipsText1 = (TextView) findViewById(R.id.tips_tv1);
		tipsText2 = (TextView) findViewById(R.id.tips_tv2);

		tipsText1.setVisibility(View.GONE);
		tipsText2.setVisibility(View.GONE);

		readyButton = (TextView) findViewById(R.id.btn_ready);
		readyButton.setVisibility(View.VISIBLE);
		nextButton = (TextView) findViewById(R.id.btn_next);
		nextButton.setVisibility(View.GONE);
		resendButton = (TextView) findViewById(R.id.butn_resend);
		resendButton.setVisibility(View.GONE);

		readyButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);

		// Both casts require the images' drawables to be AnimationDrawables. They are kept in
		// fields because different states start and stop them.
		anim2Drawable = (AnimationDrawable) anim2Image.getDrawable();
		anim2Drawable.setOneShot(false);
		anim3Drawable = (AnimationDrawable) anim3Image.getDrawable();
		anim3Drawable.setOneShot(false);

	}

	private void initTitleBar() {
		// title
		TextView titleTv = (TextView) findViewById(R.id.title);
		titleTv.setText("发送声波");
		titleTv.setVisibility(View.VISIBLE);

		// left button
		ImageView leftButton = (ImageView) findViewById(R.id.butn_left);
		leftButton.setImageResource(R.drawable.sel_butn_back);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitPage();
			}
		});

	}

	private void loadUserId() {
		userId = AccountUtil.getUserId();
	}

	private void showIntroState() {

		animLayout1.setVisibility(View.VISIBLE);
		tipsLayout2.setVisibility(View.GONE);

		anim2Drawable.start();

		tipsText1.setVisibility(View.VISIBLE);
		tipsText2.setVisibility(View.GONE);
		tipsText1.setText("请将手机再次靠近布丁");

		readyButton.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.GONE);
		resendButton.setVisibility(View.GONE);
		readyButton.setTextColor(getResources().getColor(R.color.gray_disable));
		readyButton.setBackgroundResource(R.drawable.sel_btn_disable);
		// Send stays disabled until message 1 fires 3.5 s later and showSendReady enables it.
		readyButton.setEnabled(false);

		scheduleShowSuccess();

	}

	private void showSendingState() {
		tipsText1.setVisibility(View.VISIBLE);
		tipsText1.setText("正在发送声波...");

		anim3Drawable.start();

		sendSoundwave();
	}

	private void sendSoundwave() {

		try {
			// Path inside the app's private files directory, handed to VoiceSender.
			String filePath = getFilesDir() + "/tmpWavFileName.wav";
			MLog.logi("ConfigWifiFourthActivity", 
			"send soundFilePath=" +filePath);
			VoiceSender sound = new VoiceSender(ConfigWifiFourthActivity.this,
					filePath, new VoiceSender.SenderCallback() {
						@Override
						public void onSucceed() {
							// After a successful send, the waiting state follows after
							// resultDelayMs (1000 ms unless changed).
							scheduleWaitingTip();
						}

						@Override
						public void onError(int errorCode) {
							// On a send error the third step is opened again with the same flag
							// and credentials. This page is not finished.
							ConfigWifiThirdActivity.launch(ConfigWifiFourthActivity.this, initFlag, wifiSsid, wifiPwd);
						}
					});
			// The helper builds the text that is played as sound from the user id, SSID and
			// password.
			String soundwaveStr = ConfigWifiHelper.getInstance().generateSoundwaveStr("", "", userId, wifiSsid, wifiPwd);
			
			sound.sendText(soundwaveStr);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.reportError(getApplicationContext(), e);
			anim3Drawable.stop();
			showSendReady();
		}
	}

	private void startSending() {
		readyButton.setVisibility(View.GONE);
		nextButton.setVisibility(View.GONE);
		resendButton.setVisibility(View.GONE);
		tipsText1.setVisibility(View.GONE);
		tipsText2.setVisibility(View.GONE);
		showSendingState();
		// A resend cancels a pending poll from the earlier chain. The next successful send starts
		// a new chain.
		if (stepHandler.hasMessages(3)) {
			stepHandler.removeMessages(3);
		}
	}

	private void exitPage() {
		finish();
	}

	@Override
	public void onBackPressed() {
		exitPage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ready:
			startSending();
			break;
		case R.id.btn_next:
			// Opens the fifth step with the same extras. A pending poll is removed only when
			// onPause runs for this page.
			ConfigWifiFifthActivity.launch(this, initFlag, wifiSsid, wifiPwd);
			break;
		case R.id.butn_resend:
			startSending();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		mBaseHelper.registInvatedReceiver(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mBaseHelper.unRegistInvatedReceiver(this);
		// Drops the pending poll when the page leaves the foreground. Nothing in onResume
		// schedules a new one.
		if (stepHandler.hasMessages(3)) {
			stepHandler.removeMessages(3);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the intro-timer message is removed here.
		if (stepHandler.hasMessages(1)) {
			stepHandler.removeMessages(1);
		}
		ConfigWifiHelper.getInstance().releaseConfigWifiVoice();
		unregisterFinishReceiver();
	}
	
	private void registerFinishReceiver() {
		finishReceiver = new FourthFinishReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.minonix.pudding.action.finish.all.configwork"); // 关闭所有配网界面
		filter.addAction("com.minonix.pudding.action.go.to.first_config_page");
		LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
	}
	
	private void unregisterFinishReceiver() {
		if (finishReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}
	}
	
	class FourthFinishReceiver extends BroadcastReceiver {

		private FourthFinishReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Unlike the first step, this page also closes on the go-to-first-page action.
			if ("com.minonix.pudding.action.finish.all.configwork".equals(action)
					|| "com.minonix.pudding.action.go.to.first_config_page".equals(action)) {
				exitPage();
			}
		}
	}
	
	
	/**
	 * The count goes out with the request. getWifiConfigResultErro receives a count and schedules
	 * the next poll from it.
	 */
	private void requestConfigResult(final int retryCount) {
		presenter.getWifiConfigResult(retryCount, userId);
	}

					/**
					 * A null result is ignored and no further poll is scheduled, so the chain ends
					 * there. Otherwise any queued poll is removed before the result is handled.
					 */
					@Override
					public void getWifiConfigResultSuccess(WifiResultData data) {
						MLog.logi("ConfigWifiFourthActivity", 
						"config wifi success...");
						if (data == null) {
							return;
						}
						
						if (stepHandler
								.hasMessages(3)) {
							stepHandler
									.removeMessages(3);
						}
						handleConfigResult(data);
					}

					@Override
					public void getWifiConfigResultErro(ApiException error, int retryCount) {
						// While the received count is below 20, the next poll is scheduled 5 s
						// later with the count plus one. If counts come back as sent, a chain
						// starting at 0 makes at most 21 requests, about 100 s of retries, and
						// then stops without notice.
						if (retryCount < 20) {
							MLog.logi("ConfigWifiFourthActivity", 
								"load config wifi tryCount:" + retryCount);
							Message message = stepHandler
									.obtainMessage(3, retryCount + 1, 0);
							stepHandler.sendMessageDelayed(message,
									5000L);
						}
					}

	private void handleConfigResult(WifiResultData configResult) {
		// Only a result of "success" (in any letter case) with isBinded true has any effect. Every
		// other result is dropped, and polling does not resume.
		if ("success".equalsIgnoreCase(configResult.getResult())) {
			MLog.logi("ConfigWifiFourthActivity",
					"configNetworkSucceed" + " isbinded:"
							+ configResult.isBinded()
							+ "  mainctl:"
							+ configResult.getMainctl()
							+ "  mInitFlag:" + initFlag);
			// 已绑定时更新主控信息，并进入下一步
			if (configResult.isBinded()) 
			{
				String deviceId = configResult.getMainctl();
				if (initFlag == 1) {
					// For flag 1, a new device record is built with its id as both id and name.
					// The record is saved and made current, and a switch broadcast announces it.
					MasterDetail masterDetail = new MasterDetail();
					masterDetail.setId(deviceId);
					masterDetail.setName(deviceId);
					masterDetail.setWifissid(wifiSsid);
					AccountUtil.setMasterDetail(masterDetail);
					AccountUtil.setCurrentMasterId(deviceId);
					IntentUtil.sendReceiverSwitchMaster(deviceId);
				}
				if(initFlag == 2){
					// For flag 2, the stored record is updated only if one exists for that id. The
					// new SSID is then sent as a system-wide broadcast, not a local one.
					MasterDetail masterDetail = AccountUtil.getMasterById(deviceId);
					if (masterDetail != null){
						masterDetail.setWifissid(wifiSsid);
						AccountUtil.setMasterDetail(masterDetail);
					}
					Intent intent = new Intent("com.minonix.pudding.action.receiver.wifiChanged");
					intent.putExtra("EXTRA_WIFI_SSID", wifiSsid);
					sendBroadcast(intent);
				}

				// Leaving the page is delayed 800 ms through message 4, which carries the device
				// id.
				Message message = stepHandler.obtainMessage(
						4, deviceId);
				stepHandler.sendMessageDelayed(message, 800);
				
				if (initFlag == 1) {
					// The logged event id depends on the flag: 1 logs one id, and every other
					// value logs the other.
					EventAgent.onEvent("5");
				} else {
					EventAgent.onEvent("52");
				}
			}
		}
	}
	
}
