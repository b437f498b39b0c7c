/*
 * Base service that asks the system to restart it after it is killed (START_STICKY). It can move
 * itself to the foreground with a notification whose expanded view is a fixed layout.
 */
package com.minonix.puddingplus.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.widget.RemoteViews;

import com.minonix.puddingplus.R;

/**
 * 抽象的基础服务类
 */
public abstract class BasicAbstractService extends Service {


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * serviceId is used as the notification id for Service.startForeground, which rejects an id of
     * 0.
     */
    public void startForeground(final int serviceId) {
       startForegroundNotification(serviceId);
    }

    private void startForegroundNotification(final int serviceId) {
        RemoteViews rv = new RemoteViews(getPackageName(),R.layout.activity_hide_notification_layout);
        Notification notification = new Notification.Builder(this).build();
        notification.bigContentView = rv;
        startForeground(serviceId, notification);
    }
}
