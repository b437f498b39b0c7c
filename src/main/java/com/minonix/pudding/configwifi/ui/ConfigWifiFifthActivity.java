/*
 * Shows an animation while polling the server for the result of a Wi-Fi configuration, then acts
 * on that result. onCreate posts a start message after 100 ms; the handler shows the connecting
 * state, which schedules the first poll 5 s later. Each failed or empty poll schedules the next
 * with a count one higher until the count reaches 20, after which a failure dialog appears. A
 * successful, bound result updates the stored master details, shows success and, 800 ms later,
 * either opens the baby info page or closes the configuration pages. Local broadcasts to end the
 * configuration flow also finish this page, and onDestroy clears pending start and poll messages.
 */
package com.minonix.pudding.configwifi.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.minonix.pudding.BaseActivity;
import com.minonix.pudding.R;
import com.minonix.pudding.configwifi.helper.ConfigWifiHelper;
import com.minonix.pudding.model.GetConfigWifiResultReq;
import com.minonix.pudding.model.GetConfigWifiResultRsp;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.network.api.ApiHelper;
import com.minonix.pudding.statistics.EventAgent;
import com.minonix.pudding.util.AccountUtil;
import com.minonix.pudding.util.DialogUtil;
import com.minonix.pudding.util.IntentUtil;
import com.minonix.pudding.util.MLog;

public class ConfigWifiFifthActivity extends BaseActivity {

	private View animGroupOne;
	private View animViewOne;
	private ImageView animImage;
	private View animViewTwo;
	private View animGroupTwo;
	private View animViewThree;
	private TextView tipsTextOne;
	private TextView tipsTextTwo;
	private AnimationDrawable connectAnimation;
	private FinishReceiver finishReceiver;
	

	private String wifiSsid;
	private String wifiPassword;
	/**
	 * With 1, success creates and selects a new master and opens baby info. With 2, it updates the
	 * existing master's SSID, broadcasts the change and closes the configuration pages.
	 */
	private int initFlag = 1;// 初始化配网传1，其它页面传2

	private Handler uiHandler;
	/**
	 * Message codes for uiHandler; MSG_WHAT_GET_CONFIG_RS carries the attempt count in arg1.
	 */
	private static final int MSG_WHAT_CONNECT_START = 2;
	private static final int MSG_WHAT_GET_CONFIG_RS = 3;
	private static final int MSG_WHAT_CONNECT_SUCCESS = 4;

	private String userId;
	private int retryCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_configwifi_fifth);
		readIntent();
		initViews();
		initTitleBar();
		initHandler();
		loadUserId();
		scheduleConnectStart();
		registerFinishReceiver();
		sendBroadcast(new Intent("BROADCAST_HOMEPAGE_TOOGLE"));

	}

	private void scheduleConnectStart() {
		uiHandler.sendMessageDelayed(uiHandler
				.obtainMessage(MSG_WHAT_CONNECT_START), 100);
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			initFlag = intent.getIntExtra(
					"EXTRA_INIT_FLAG", 1);
			wifiSsid = intent.getStringExtra("EXTRA_WIFI_SSID");
			wifiPassword = intent.getStringExtra("EXTRA_WIFI_PWD");

		}
	}

	private void initHandler() {
		// Built with no looper argument inside onCreate, so messages run on the main thread and
		// can touch views.
		uiHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_WHAT_CONNECT_START:
					showConnectingState();
					break;
				case MSG_WHAT_GET_CONFIG_RS:
					// The first poll is sent as an empty message, so arg1 is 0 and counting starts
					// at 0.
					int tryCount = msg.arg1;
					queryConfigResult(tryCount);
					break;
				case MSG_WHAT_CONNECT_SUCCESS:
					// msg.obj is the master id set by handleConfigResult. A flag other than 1 or 2
					// does nothing here.
					if (initFlag == 1) {
						String masterId = (String) msg.obj;
						IntentUtil.startAddBabyInfoActivity(ConfigWifiFifthActivity.this, initFlag, masterId);
					}
					if(initFlag == 2) {
						ConfigWifiHelper.getInstance().closeAllConfigNetworkActivity(ConfigWifiFifthActivity.this);
					}
					break;

				}

			}
		};
	}

	private void initViews() {
		animGroupOne = findViewById(R.id.anim_ll3);
		animViewOne = findViewById(R.id.anim7);
		animImage = (ImageView) findViewById(R.id.anim8);
		animViewTwo = findViewById(R.id.anim9);
		animGroupTwo = findViewById(R.id.anim_ll4);
		animViewThree = findViewById(R.id.anim10);
		tipsTextOne = (TextView) findViewById(R.id.tips_tv1);
		tipsTextTwo = (TextView) findViewById(R.id.tips_tv2);
		tipsTextOne.setVisibility(View.GONE);
		tipsTextTwo.setVisibility(View.GONE);
		// The image's drawable must be an AnimationDrawable; setOneShot(false) keeps it looping
		// until showConnectSuccess stops it.
		connectAnimation = (AnimationDrawable) animImage.getDrawable();
		connectAnimation.setOneShot(false);
	}

	private void initTitleBar() {
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText("连接网络");
		titleView.setVisibility(View.VISIBLE);
		ImageView backButton = (ImageView) findViewById(R.id.butn_left);
		backButton.setImageResource(R.drawable.sel_butn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishPage();
			}
		});
	}

	private void loadUserId() {
		userId = AccountUtil.getUserId();
	}

	private void showConnectingState() {
		tipsTextOne.setVisibility(View.GONE);
		animGroupOne.setVisibility(View.VISIBLE);
		tipsTextOne.setVisibility(View.VISIBLE);
		tipsTextOne.setText("布丁正在连接网络");
		tipsTextTwo.setVisibility(View.VISIBLE);
		tipsTextTwo.setText("连接过程大约需要1-2分钟，请耐心等待");
		connectAnimation.start();
		// Starts the polling chain; later polls are scheduled only by pollAgainOrFail.
		uiHandler.sendEmptyMessageDelayed(MSG_WHAT_GET_CONFIG_RS, 5000);
	}

	private void showConnectSuccess() {
		connectAnimation.stop();
		tipsTextOne.setText("网络连接成功");
		tipsTextOne.setTextColor(getResources().getColor(R.color.text_green));
		tipsTextTwo.setVisibility(View.GONE);
		animImage.setImageResource(R.drawable.img_connect_success);
	}

	private void queryConfigResult(final int tryCount) {
		GetConfigWifiResultReq req = new GetConfigWifiResultReq();
		// The request carries only the user id loaded in onCreate.
		req.setFrom(userId);
		ApiHelper.getInstance().getConfigWifiResult(req,
				new Response.Listener<GetConfigWifiResultRsp>() {
					@Override
					public void onResponse(GetConfigWifiResultRsp configRs) {
						MLog.logi("ConfigWifiFifthActivity",
								"config wifi success...");
						// A page that is finishing polls no more and shows no dialog.
						if (isFinishing()) {
							return;
						}
						// Pending polls are cleared before handling. A response whose data is null
						// counts as a failed poll.
						if (configRs.getData() != null) {
							if (uiHandler.hasMessages(MSG_WHAT_GET_CONFIG_RS)) {
								uiHandler
										.removeMessages(MSG_WHAT_GET_CONFIG_RS);
							}
							handleConfigResult(configRs);
						} else {
							pollAgainOrFail(tryCount);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (isFinishing()) {
							return;
						}
						pollAgainOrFail(tryCount);
					}
				});
	}

	/**
	 * Counts 0 to 19 schedule another poll 5 s later with the count plus one; count 20 shows the
	 * failure dialog. That is 21 polls, about 105 s of delays plus request time.
	 */
	private void pollAgainOrFail(int tryCount) {
		if (tryCount < 20) {
			MLog.logi("ConfigWifiFifthActivity",
					"load config wifi tryCount:" + tryCount);
			Message msg = uiHandler.obtainMessage(
					ConfigWifiFifthActivity.MSG_WHAT_GET_CONFIG_RS,
					tryCount + 1, 0);
			uiHandler
					.sendMessageDelayed(
							msg,
							5000L);
		} else {
			MLog.logi("ConfigWifiFifthActivity",
				"config wifi failed...");
			showConfigFailed();							
		}
	}

	private void handleConfigResult(GetConfigWifiResultRsp configRs) {
		// Anything other than "success", ignoring case, is treated as failure. On success, whether
		// the device is bound decides between storing the master and a dialog naming the bound
		// phone.
		String result = configRs.getData().getResult();
		if (!"success".equalsIgnoreCase(result)) {
			showConfigFailed();
		} else {			
			MLog.logi("ConfigWifiFifthActivity",
					"configNetworkSucceed isbinded:"
							+ configRs.getData().isBinded() + "  mainctl:"
							+ configRs.getData().getMainctl() + "  mInitFlag:"
							+ initFlag);
			if (configRs.getData().isBinded()) {
				String masterId = configRs.getData().getMainctl();
				if (initFlag == 1) {
					// The new record uses the master id as its name too, becomes the current
					// master, and a master-update notice is sent.
					MasterDetail masterDetail = new MasterDetail();
					masterDetail.setId(masterId);
					masterDetail.setName(masterId);
					masterDetail.setWifissid(wifiSsid);
					AccountUtil.setMasterDetail(masterDetail);
					AccountUtil.setCurrentMasterId(masterId);
					IntentUtil.sendReceiverMasterUpdate();
				}
				if (initFlag == 2) {
					// The SSID is updated only if the master is already known, but the wifiChanged
					// broadcast is sent either way.
					MasterDetail masterDetail = AccountUtil.getMasterById(masterId);
					if(masterDetail != null) {
						masterDetail.setWifissid(wifiSsid);
						AccountUtil.setMasterDetail(masterDetail);	
					}				
					Intent intent = new Intent("com.minonix.pudding.action.receiver.wifiChanged");
					intent.putExtra("EXTRA_WIFI_SSID", wifiSsid);
					this.sendBroadcast(intent);
				}
				
				showConnectSuccess();
				Message msg = uiHandler.obtainMessage(MSG_WHAT_CONNECT_SUCCESS);
				msg.obj = masterId;
				// Navigation waits 800 ms so the success image and text are seen first.
				uiHandler.sendMessageDelayed(msg, 800);
				if (initFlag == 1) {
					EventAgent.onEvent("5");
				}else{
					EventAgent.onEvent("52");
				}
			} else {
				if (initFlag == 1) {
					EventAgent.onEvent("6");
				}else{
					EventAgent.onEvent("53");
				}
				// The dialog text includes the bind phone from the response. Its button closes the
				// configuration pages, opens the pre-add page when no master exists or the home
				// page otherwise, then finishes this page.
				DialogUtil.showIKnowDialog(ConfigWifiFifthActivity.this, getResources().getString(R.string.config_net_failed_title), getResources().getString(R.string.config_net_failed_msg, configRs.getData().getBindtel()), getResources().getString(R.string.butn_iknow), new Runnable() {
					@Override
					public void run() {
						ConfigWifiHelper.getInstance()
						.closeAllConfigNetworkActivity(
								ConfigWifiFifthActivity.this);
						if(AccountUtil.getMasterCount() == 0) {
							IntentUtil.showPreAddPuddingActivity(ConfigWifiFifthActivity.this);
						} else {
							IntentUtil.showHomePageActivity(ConfigWifiFifthActivity.this);
						}
						finish();
					}
				});
			}

			
		}
	}

	private void showConfigFailed() {
		
		if (initFlag == 1) {
			EventAgent.onEvent("6");
		}else{
			EventAgent.onEvent("53");
		}
		
		 // The three listeners, in order: cancel (close the configuration pages, then pre-add or
		 // home depending on master count), configure again (back to the first step), and change
		 // router (opens the agreement page).
		 DialogUtil.showConfigWifiFailedDialog(ConfigWifiFifthActivity.this,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//取消配置
						ConfigWifiHelper.getInstance().closeAllConfigNetworkActivity(ConfigWifiFifthActivity.this);
						if(AccountUtil.getMasterCount() == 0) {
							IntentUtil.showPreAddPuddingActivity(ConfigWifiFifthActivity.this);
						} else {
							IntentUtil.showHomePageActivity(ConfigWifiFifthActivity.this);
						}
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//重新配置
						ConfigWifiHelper.getInstance().stepToFirstConfigNetworkActivity(ConfigWifiFifthActivity.this);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//修改路由							
						IntentUtil.showAgreementActivity(ConfigWifiFifthActivity.this, 306, false);
					}
				});
	}

	
	

	private void finishPage() {
		
		finish();
		
	}

	@Override
	public void onBackPressed() {
		finishPage();
	};

	@Override
	protected void onResume() {
		super.onResume();
		mBaseHelper.registInvatedReceiver(this);
		retryCount = 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mBaseHelper.unRegistInvatedReceiver(this);
	}

	@Override
	public void onDestroy() {
		// Removing the pending start and poll messages stops the handler from restarting the
		// animation or sending queries after the page is gone.
		super.onDestroy();
		if (uiHandler.hasMessages(MSG_WHAT_CONNECT_START)) {
			uiHandler.removeMessages(MSG_WHAT_CONNECT_START);
		}
		if (uiHandler.hasMessages(MSG_WHAT_GET_CONFIG_RS)) {
			uiHandler.removeMessages(MSG_WHAT_GET_CONFIG_RS);
		}
		ConfigWifiHelper.getInstance().releaseConfigWifiVoice();
		unregisterFinishReceiver();
	}

	
	
	/**
	 * Registered with LocalBroadcastManager, so only broadcasts from this app's process reach it.
	 * Both actions finish this page.
	 */
	private void registerFinishReceiver() {
		finishReceiver = new FinishReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.minonix.pudding.action.finish.all.configwork");
		filter.addAction("com.minonix.pudding.action.go.to.first_config_page");
		LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
	}
	
	private void unregisterFinishReceiver() {
		// The null check and reset make a second call a no-op.
		if(finishReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}
	}
	
	class FinishReceiver extends BroadcastReceiver {

		private FinishReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.minonix.pudding.action.finish.all.configwork".equals(intent.getAction())
					|| "com.minonix.pudding.action.go.to.first_config_page".equals(intent.getAction())) {				
				finishPage();
			}
		}
		
	}


}
