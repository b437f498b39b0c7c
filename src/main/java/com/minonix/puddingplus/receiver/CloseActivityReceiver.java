/*
 * Broadcast receiver that finishes the Activity given to its constructor when any broadcast
 * reaches it. Which intents trigger it depends on how it is registered, and with a null Activity
 * it only logs.
 */
package com.minonix.puddingplus.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.minonix.applogcat.MLog;

public class CloseActivityReceiver extends BroadcastReceiver {
	
	private Activity activity;
	
	public CloseActivityReceiver(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onReceive(Context context, Intent intent) {
    	MLog.logi("CloseActivityReceiver", "CloseActivityReceiver onReceive...");
    	if(activity != null){
    		activity.finish();
    	}
    }

}
