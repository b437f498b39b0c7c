/*
 * Handles callbacks from the push SDK. It records the bind state in default shared preferences,
 * and when an account is logged in it registers the channel id with the server. Pass-through
 * messages are forwarded to PuddingPushControllerService. Each successful bind result is also
 * stored in the static PuddingPushConstant.BaiduBindData, where other code can read it. The tag
 * and notification callbacks only log, and most handlers catch their own exceptions, so a failure
 * inside them does not reach the SDK.
 */
package com.minonix.puddingplus.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.push.PuddingPushConstant;
import com.minonix.puddingplus.push.bean.BaiduBind;
import com.minonix.puddingplus.push.helper.PuddingPushHelper;
import com.minonix.puddingplus.push.service.PuddingPushControllerService;
import com.minonix.puddingplus.video.ui.manager.PuddingVideoManager;

import java.util.List;

public class PuddingPushMessageReceiver extends PushMessageReceiver {

	public static final String TAG = PuddingPushMessageReceiver.class
			.getSimpleName();

	/**
	 * 绑定
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		try {
			String responseString = "onBind errorCode=" + errorCode + " appid="
					+ appid + " userId=" + userId + " channelId=" + channelId
					+ " requestId=" + requestId;
			MLog.logi(TAG, responseString);

			// 本地保存绑定状态flag
			if (errorCode == 0) {
				// 绑定成功
				setBind(context, true);

				BaiduBind obj = new BaiduBind();
				obj.setAppId(appid);
				obj.setUserId(userId);
				obj.setChannelId(channelId);
				obj.setRequestId(requestId);
				// Overwritten on every successful bind, so it holds the latest channel id.
				PuddingPushConstant.BaiduBindData = obj;
				// 判断当前应用是否登录了账号
				if (AccountUtil.isLogin()) {
					PuddingPushHelper.getInstance().bindPushId(obj,
							new CommonResponseCallback.Listener<Object>() {

								@Override
								public void onResponse(
										BaseResponse<Object> response) {

									MLog.logd(TAG, "bind pudding id success");
									
									// Video service handling starts only after the server has
									// accepted the push id.
									PuddingVideoManager.getInstance().dealLaunchPuddingVideoService(context);
								}
							}, new CommonResponseCallback.ErrorListener() {

								@Override
								public void onErrorResponse(
										Throwable error) {
									MLog.logd(TAG, "bind pudding id error");
								}
							});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 百度推送  透传消息
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		try {
			MLog.logi(TAG, "透传消息 message=\"" + message
					+ "\" customContentString=" + customContentString);
			
			// Messages that arrive while logged out are dropped, not queued.
			if(!AccountUtil.isLogin()){
				MLog.logi(TAG, "透传消息 has not login...");
				return;
			}
			Intent intent = new Intent(context, PuddingPushControllerService.class);
			// This extra key must match the one PuddingPushControllerService reads in
			// onHandleIntent, or the service sees an empty payload.
			intent.putExtra("EXTRA_PUSH_MSG_CONTENT", message);
			context.startService(intent);
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通知 点击
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
									  String description, String customContent) {
		try {
			String notifyString = "通知点击 title=\"" + title + "\" description=\""
					+ description + "\" customContent=" + customContent;
			MLog.logd(TAG, notifyString);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNotificationArrived(Context context, String title, String description,
                                      String customContent) {
		
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags,
                          List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode + " sucessTags="
				+ successTags + " failTags=" + failTags + " requestId=" + requestId;
		MLog.logd(TAG, responseString);

	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> successTags,
                          List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode + " sucessTags="
				+ successTags + " failTags=" + failTags + " requestId=" + requestId;
		MLog.logd(TAG, responseString);

	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		MLog.logd(TAG, responseString);

	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		try {
			String responseString = "onUnbind errorCode=" + errorCode
					+ " requestId = " + requestId;
			MLog.logd(TAG, responseString);
			// 判断解绑成功后，本地保存flag
			if (errorCode == 0) {
				setBind(context, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否绑定成功
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasBind(Context context) {
		// True only when bind_flag equals "ok", ignoring case; a missing key reads as an empty
		// string and gives false, as does the "not" written by setBind(false).
		boolean flag = false;
		try {
			String flagString = PreferenceManager.getDefaultSharedPreferences(
					context).getString("bind_flag", "");
			if ("ok".equalsIgnoreCase(flagString)) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public static void setBind(Context context, boolean flag) {
		try {
			// Writes "ok" or "not", the same values hasBind compares against.
			String flagString = "not";
			if (flag) {
				flagString = "ok";
			}
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
					context).edit();
			editor.putString("bind_flag", flagString);
			// commit writes synchronously, so a hasBind call right after this sees the new value.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
