// Stand-in for the Baidu Cloud Push SDK's PushManager (a vendor jar that no registry serves).
// startWork binds this install: with an api key it makes up a channel id and user id once per
// install (kept in preferences) and tells the app's PushMessageReceiver through an ACTION_RECEIVE
// broadcast; without one the bind fails with ERROR_NO_API_KEY. deliverMessage stands in for the
// push cloud: it hands a pass-through message to the receiver's onMessage through an
// ACTION_MESSAGE broadcast, once the install is bound.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.UUID;

public class PushManager {

    public static final int LOGIN_TYPE_API_KEY = 0;
    public static final int ERROR_NO_API_KEY = 10001;

    private static final String PREFS = "baidu_push_stand_in";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_USER_ID = "user_id";

    public static void startWork(Context context, int loginType, String apiKey) {
        Context app = context.getApplicationContext();
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND);
        intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
        if (loginType != LOGIN_TYPE_API_KEY || TextUtils.isEmpty(apiKey)) {
            intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, ERROR_NO_API_KEY);
        } else {
            SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (!prefs.contains(KEY_CHANNEL_ID)) {
                prefs.edit().putString(KEY_CHANNEL_ID, randomDigits(19))
                        .putString(KEY_USER_ID, randomDigits(18)).commit();
            }
            intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
            intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, Integer.toString(apiKey.hashCode() & 0x7FFFFFFF));
            intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, prefs.getString(KEY_USER_ID, null));
            intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, prefs.getString(KEY_CHANNEL_ID, null));
        }
        app.sendBroadcast(intent);
    }

    /**
     * Sends a pass-through message to the app's receiver. Returns false, sending nothing, while
     * startWork has not bound this install.
     */
    public static boolean deliverMessage(Context context, String message, String customContent) {
        Context app = context.getApplicationContext();
        if (!app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains(KEY_CHANNEL_ID)) {
            return false;
        }
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message)
                .putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent));
        return true;
    }

    private static String randomDigits(int count) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder().append(1 + random.nextInt(9));
        while (sb.length() < count) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
