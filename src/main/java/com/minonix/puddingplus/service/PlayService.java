/*
 * Finds out what the current device is playing by querying its status, and publishes the result
 * through PlayUtil caches and EventBus events. onStartCommand stores the REDELIVERY flag, and
 * PollingHandler then picks a mode. In polling mode a task registered with
 * PollingQueryBroadCastReceiver sends message 0 every 5 s. In one-shot mode a single delayed
 * message starts the queries, and the service reschedules itself. Both modes end in
 * queryMasterStatus. Its replies drive the shared retryCount budget and decide when the service
 * stops.
 */
package com.minonix.puddingplus.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.pudding.home.entity.PlayInfoContent;
import com.minonix.pudding.home.entity.PlayInfoData;
import com.minonix.pudding.home.entity.PlayInfoExtras;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.MasterStatusData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.event.PlayServiceErrorEvent;
import com.minonix.puddingplus.event.PlayServiceStopEvent;
import com.minonix.puddingplus.event.PlayServiceSuccessEvent;
import com.minonix.puddingplus.home.model.MasterInfoModel;
import com.minonix.puddingplus.home.model.MasterInfoModelImpl;
import com.minonix.puddingplus.network.ApiHelper;
import com.minonix.puddingplus.playlist.ui.other.PlayUtil;
import com.minonix.puddingplus.polling.ExecuteListener;
import com.minonix.puddingplus.polling.IPollingQueryTask;
import com.minonix.puddingplus.polling.PollingQueryBroadCastReceiver;

import de.greenrobot.event.EventBus;

/**
 * 播放界面数据控制
 */

public class PlayService extends Service{

	private static String TAG = "PlayService";
	/**
	 * 重试次数
	 * */
	private int retryCount = 1;

	/**
	 * Selects the mode for the whole service. Only a non-null start intent overwrites it.
	 */
	private boolean redelivery ;

	/**
	 * Message 0 runs one status query. Both modes send it, and removeRefreshMasterStatusMessage
	 * cancels one that is still pending.
	 */
	private Handler statusHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				queryMasterStatus();
				break;
			default:
				break;
			}
		}
	};

	private volatile PollingHandler pollingHandler;

	private IPollingQueryTask pollingTask;

	private String emoticonServiceName = "EmoticonDownloadService";

	public static void startPlayPage(Context context) {
		Intent intent = new Intent(context, PlayService.class);
		context.startService(intent);
	}

	/**
	 * With redelivery true the returned START_REDELIVER_INTENT brings back the same intent after
	 * the service is killed, so polling mode survives a restart.
	 */
	public static void startPlayPage(Context context, boolean redelivery) {
		Intent intent = new Intent(context, PlayService.class);
		intent.putExtra("REDELIVERY", redelivery);
		context.startService(intent);
	}

	public static void stopPlayPage(Context context) {
		Intent intent = new Intent(context, PlayService.class);
		context.stopService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		pollingHandler = new PollingHandler();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Posts the mode decision to the handler so it runs after onStartCommand has stored
		// redelivery.
		Message msg = pollingHandler.obtainMessage();
		pollingHandler.sendMessage(msg);
		MLog.logi(TAG, startId + "");
	};

	@Override
	public IBinder onBind(Intent intent) {
		return  null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent leaves redelivery at its previous value.
		if (intent != null) {
			redelivery = intent.getBooleanExtra("REDELIVERY", false);
		}
		onStart(intent, startId);
		return redelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
	}

	final class PollingHandler extends Handler {
		public PollingHandler() {
		}
		@Override
		public void handleMessage(Message msg) {
			if(redelivery){
				pollingTask = new IPollingQueryTask(new ExecuteListener(){
					@Override
					public void execute() {
						statusHandler.sendEmptyMessage(0);
					}}) {
					@Override
					public int getPollingQueryTimeSpace() {
						return 5000;
					}
				};
				PollingQueryBroadCastReceiver.registerPollingQueryTask(PlayService.this, pollingTask);
			}else{
				PlayService.this.onHandleIntent();
			}
		}
	}

	/**
	 * One-shot mode resets the budget to 1, and the first query runs 5 s later.
	 */
	protected void onHandleIntent() {
		resetRetryCount();
		refreshMasterStatusDelaly();
	}

	private void queryMasterStatus() {
		final MasterInfoModel masterModel = new MasterInfoModelImpl(this);
		JuanReqData data = new JuanReqData();
		data.setMainctl(AccountUtil.getCurrentMasterId());
		masterModel.getMasterStatus(data,  new CommonResponseCallback.Listener<MasterStatusData>() {
			@Override
			public void onResponse(BaseResponse<MasterStatusData> responseData) {
				if (responseData == null
						|| responseData.getData() == null) {
					onStatusQueryFailed();
					return;
				}
				PlayInfoData playInfoData = responseData.getData().getPlayinfo();
				if (playInfoData == null) {
					onStatusQueryFailed();
					return;
				}
				String status = playInfoData.getStatus();
				MLog.logi(TAG,"status = " + status);
				// On "start" the service caches the item and resets the budget. One-shot mode then
				// stops the service, while polling mode keeps polling.
				if ("start".equalsIgnoreCase(status) ) {
					resetRetryCount();
					handleStartPlay(playInfoData);
					if(!redelivery){
						stopSelf();
					}
				} else if ("stop".equalsIgnoreCase(status) || "pause".equalsIgnoreCase(status)) {
					handleStopPlay(playInfoData);
					stopSelf();
				} else if ("readying".equalsIgnoreCase(status) || "ready".equalsIgnoreCase(status)) {
					if(!redelivery){
						refreshMasterStatusDelaly();
						incrementRetryCount();
					}
				} else {
					onStatusQueryFailed();
				}
			}
		}, new CommonResponseCallback.ErrorListener() {
			@Override
			public void onErrorResponse(Throwable error) {
				ApiUtil.getApiException(error);
				onStatusQueryFailed();
			}
		});
	}

	/**
	 * 定时更新设备状态
	 */
	public void refreshMasterStatusDelaly() {
		scheduleStatusRefresh(5000);
	}

	/**
	 * 定时更新设备状态间隔时间
	 * @param millisecond
	 */
	private void scheduleStatusRefresh(int millisecond) {
		// Once retryCount reaches 5 it refuses to schedule and turns the used-up budget into a
		// final failure and a toast.
		if (retryCount < 5) {
			statusHandler.sendEmptyMessageDelayed(0, millisecond);
		} else {
			onStatusQueryFailed();
			Toaster.show(BaseApplication.mApp.getString(R.string.unknow_master_status));
		}
	}

	/**
	 * 移除定时更新设备状态
	 */
	public void removeRefreshMasterStatusMessage() {
		if(statusHandler.hasMessages(0)){
			statusHandler.removeMessages(0);
		}
	}

	/**
	 * 重试累计
	 */
	private void incrementRetryCount() {
		retryCount++;
	}

	private void resetRetryCount() {
		retryCount = 1;
	}

	/**
	 * 查询状态错误
	 */
	private void onStatusQueryFailed() {
		// The count goes up first. From a reset count of 1, the fourth failure makes it 5, which
		// posts the error event, clears the playing caches and stops the service. Polling mode
		// does not reschedule, because its task keeps firing.
		incrementRetryCount();
		if (retryCount >= 5) {
			EventBus.getDefault().post(new PlayServiceErrorEvent());
			PlayUtil.setPlayingCache("");
			PlayUtil.setPlayingImage("");
			stopSelf();
		} else if (!redelivery) {
			refreshMasterStatusDelaly();
		}
	}

	/**
	 * 查询状态成功
	 * @param data
	 */
	private void handleStartPlay(final PlayInfoData data) {
		// The stopped marker is cleared first. Null extras count as a failure, while null content
		// leaves the marker cleared and posts no event.
		PlayUtil.setStopedCache("");
		PlayInfoExtras tmp = data.getExtras();
		if(tmp != null){
			PlayInfoContent content = tmp.getContent();
			if(content != null){
				int cid = content.getCatid();
				int id = content.getId();
				PlayUtil.setMasterPlay(data.getType());
				PlayUtil.setPlayingCache(PlayUtil.getPlayingOnlyId(cid, id));
				PlayUtil.setPlayingContentCache(content.getTitle());
				PlayUtil.setPlayingImage(content.getCateImageUrl());
				EventBus.getDefault().post(new PlayServiceSuccessEvent(data));
			}
		}else{
			onStatusQueryFailed();
		}
	}

	/**
	 * 接口通知停止播放
	 * @param data
	 */
	private void handleStopPlay(final PlayInfoData data) {
		// The playing caches are cleared even when extras are missing. The failure path then runs,
		// and the caller still calls stopSelf.
		PlayUtil.setPlayingCache("");
		PlayUtil.setPlayingImage("");
		PlayInfoExtras tmp = data.getExtras();
		if(tmp != null){
			PlayInfoContent content = tmp.getContent();
			if(content != null){
				int cid = content.getCatid();
				int id = content.getId();
				PlayUtil.setStopedCache(PlayUtil.getStopedOnlyId(cid, id));
				EventBus.getDefault().post(new PlayServiceStopEvent(data));
			}
		}else{
			onStatusQueryFailed();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any pending query and the polling registration, so no query outlives the
		// service. It then asks ApiHelper to stop the requests made for this context.
		removeRefreshMasterStatusMessage();
		if(pollingTask != null){
			PollingQueryBroadCastReceiver.unRegisterPollingQueryTask(this, pollingTask);
		}
		ApiHelper.getInstance().stopHttpRequest(this);
	}

}
