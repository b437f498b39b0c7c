/*
 * Reacts to network-change broadcasts by passing a notice on through IntentUtil and, when Wi-Fi is
 * connected, restarting push two seconds later. Connecting to Wi-Fi sets a static flag, and a task
 * clears it ten seconds later. While it is set every broadcast returns at once, so a burst of
 * change events leads to at most one restart. A mobile connection is only logged. Any exception is
 * caught and printed, for example a null NetworkInfo from getNetworkInfo.
 */
package com.minonix.puddingplus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.common.IntentUtil;
import com.minonix.puddingplus.push.helper.PuddingPushHelper;

/**
 * 网络切换广播接收器
 * 当连上wifi时,重新获取push地址
 */
public class NetChangeReceiver extends BroadcastReceiver {
    /**
     * Created with no Looper argument, so the delayed tasks run on the looper of the thread that
     * constructs the receiver.
     */
    private Handler handler = new Handler();
    /**
     * Static, so the ten-second window covers every instance of this receiver, not just the one
     * that set it.
     */
    private static boolean wifiHandling = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            //wifi连接处理中(10s内)时不做额外操作
            if(wifiHandling){
                return;
            }
            MLog.logd("NetChangeReceiver","network state changed");
            IntentUtil.sendReceiverNetChanged();
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //wifi网络有连接
            NetworkInfo.State wifiState = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (NetworkInfo.State.CONNECTED == wifiState) {
                // Set before the tasks are posted, so broadcasts that arrive while they are
                // pending return early.
                wifiHandling = true;
                MLog.logd("NetChangeReceiver", "current net state is wifi");

                // Until this runs, onReceive ignores every broadcast, including changes that have
                // nothing to do with Wi-Fi.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wifiHandling = false;
                    }
                }, 10 * 1000);

                //2s后重新获取推送地址
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PuddingPushHelper.getInstance().startPush();
                    }
                }, 2 * 1000);
            }

            //移动网络有连接,移动网络情况下没做处理

            NetworkInfo.State gprsState = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            if(NetworkInfo.State.CONNECTED == gprsState){
                MLog.logd("NetChangeReceiver", "current net state is mobile");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
