package com.minonix.appcommon.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.minonix.appcommon.BaseApplication;

/**
 * Short toasts from any thread; an empty text shows nothing.
 */
public class Toaster {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void show(int resId) {
        show(BaseApplication.mApp.getString(resId));
    }

    public static void show(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.mApp, text, Toast.LENGTH_SHORT).show();
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplication.mApp, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
