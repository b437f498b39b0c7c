/*
 * Starts the push service with an API key read from the manifest meta-data, and sends the channel
 * id from a successful push bind to the server. One lazily created instance is shared. startPush
 * has to run first, because the channel id passed to bindPushId only arrives after the push
 * service reports the bind. Both methods use the static application instance, and startPush does
 * nothing while it is null.
 */
package com.minonix.puddingplus.push.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.android.pushservice.PushManager;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.PuddingPlusApplication;
import com.minonix.puddingplus.network.ApiHelper;
import com.minonix.puddingplus.push.bean.BaiduBind;
import com.minonix.puddingplus.push.bean.BindPushIdReq;

/**
 * 
 * 百度推送绑定辅助类
 *
 */
public class PuddingPushHelper{
	
	/**
	 * Volatile, so the double-checked locking in getInstance hands other threads a fully
	 * constructed instance.
	 */
	private static volatile PuddingPushHelper instance=null;
	public static PuddingPushHelper getInstance(){
		if(instance==null){
			synchronized (PuddingPushHelper.class) {
				if(instance==null){
					instance=new PuddingPushHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * 绑定用户系统与百度pushid的关系
	 * 
	 * @param obj
	 * @param listener
	 * @param errorListener
	 */
	public void bindPushId(BaiduBind obj,
			CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {

		BindPushIdReq req = new BindPushIdReq();
		// Only the channel id goes to the server; the app id, user id and request id from the bind
		// result are not copied into the request.
		req.setPushid(obj.getChannelId());

		ApiHelper.getInstance().bindPushId(PuddingPlusApplication.mApp, req,
				listener, errorListener);
	}

	
	/**
	 * 启动推送服务
	 */
	public void startPush() {
		if (PuddingPlusApplication.mApp != null) {
			// 0: 以api key方式登录
			PushManager.startWork(PuddingPlusApplication.mApp,
					0,
					readMetaData(PuddingPlusApplication.mApp, "api_key"));
		}
	}

	/**
	 * 获取申请的apiKey
	 * @param context
	 * @param key
	 * @return
	 */
	private String readMetaData(Context context, String key) {
		// Returns null when the context or key is null, the package lookup throws, there is no
		// meta-data, or the key is absent or not a string; startPush then passes that null key on
		// unchanged.
		String value = null;
		if (context != null && key != null) {
			try {
				PackageManager packageManager = context.getPackageManager();
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				Bundle metaData = null;
				if (applicationInfo != null) {
					metaData = applicationInfo.metaData;
				}
				if (metaData != null) {
					value = metaData.getString(key);
				}
			} catch (PackageManager.NameNotFoundException e) {

			}
		}
		return value;
	}

}
