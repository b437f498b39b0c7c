/*
 * Groups account and update helpers used across screens. logout either tears the session down at
 * once or first calls the server logout behind a progress dialog, then tears down locally.
 * isMasterUpdateing reads a stored start time to decide whether an update is still within its
 * window. getMasterUpdateFeature fetches release notes and broadcasts them, and showUserHeadImage
 * loads the saved avatar.
 */
package com.minonix.puddingplus.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.account.model.AccountModel;
import com.minonix.puddingplus.account.model.AccountModelImpl;
import com.minonix.puddingplus.account.ui.activity.LoginActivity;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.PushMessageReq;
import com.minonix.puddingplus.bean.PushMessageResMudle;
import com.minonix.puddingplus.bean.PushMessageRspData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.FileUtil;
import com.minonix.puddingplus.common.IntentUtil;
import com.minonix.puddingplus.common.SerialUtil;
import com.minonix.puddingplus.common.SharedPreferencesUtil;
import com.minonix.puddingplus.common.dialog.ProgressView;
import com.minonix.puddingplus.push.NotifyUtil;
import com.minonix.puddingplus.update.model.UpdateModelImpl;
import com.minonix.puddingplus.longconn.manager.PuddingLongConnManager;
import com.minonix.puddingplus.video.ui.manager.PuddingVideoManager;

import java.util.List;

/**
 * 可能需要的东东
 */
public class PlusUtil {

    /**
     * 退出登录
     */
    public static void logout(final Activity activity, boolean isForceLogOut) {
        // Notifications are cleared on both paths before anything else.
        NotifyUtil.clearAllNotify();
        // A forced logout skips the server call entirely.
        if (isForceLogOut) {
            logoutDirect(activity);
        } else {
            AccountModel accountModel = new AccountModelImpl(activity);
            final ProgressView progressView = new ProgressView(activity, R.string.loggouting);
            progressView.show();
            // The success and error callbacks both hide the dialog and then run logoutDirect after
            // 200 ms. Local logout therefore happens whatever the server answers.
            accountModel.logout(new JuanReqData(), new CommonResponseCallback.Listener<Object>() {
                @Override
                public void onResponse(BaseResponse<Object> response) {
                    try {
                        progressView.hide();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                logoutDirect(activity);
                            }
                        }, 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new CommonResponseCallback.ErrorListener() {
                @Override
                public void onErrorResponse(Throwable e) {
                    progressView.hide();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            logoutDirect(activity);
                        }
                    }, 200);
                }
            });

        }
    }

    /**
     * 直接登出
     * @param activity
     */
    public static void logoutDirect(Activity activity) {
        // Releases the video SDK and the long connection, clears the account cache and shared
        // preferences, and only then opens LoginActivity and broadcasts the showLogin action.
        PuddingVideoManager.getInstance().releaseVideoSdk();
        PuddingLongConnManager.getInstance().closeLongConn();
        AccountUtil.clearCache();
        FileUtil.cleanSharedPreference();
        // 跳转登陆
        LoginActivity.launch(activity, true);
        BaseApplication.mApp.sendBroadcast(new Intent("com.minonix.puddingplus.action.showLogin"));
    }

    /**
     * An update counts as in progress when a start time is stored (-1 means none) and less than
     * 3,000,000 ms (50 minutes) have passed. For example, a start 49 minutes ago gives true and
     * one 51 minutes ago gives false.
     */
    public static boolean isMasterUpdateing() {
        long startTime = SharedPreferencesUtil.getMasterUpdingStartTime();
        return startTime != -1 && (System.currentTimeMillis() - startTime < 3000000);
    }

    public static void resetMasterUpdating() {
        SharedPreferencesUtil.resetMasterUpdateingTime();
    }

    // 获取升级以后的信息
    public static void getMasterUpdateFeature(final Context context) {
        PushMessageReq pushMessageReq = new PushMessageReq();
        pushMessageReq.setProduction("pudding1s.appupdate");
        UpdateModelImpl updateModel = new UpdateModelImpl(context);
        updateModel.getMasterUpdateFeature(pushMessageReq, new CommonResponseCallback.Listener<PushMessageRspData>() {
            @Override
            public void onResponse(BaseResponse<PushMessageRspData> response) {
                if (response != null && response.getData() != null) {
                    List<PushMessageResMudle> modules = response.getData().getModules();
                    if (modules != null) {
                        // Joins the non-empty feature texts with CRLF, so modules "A", "" and "B"
                        // give "A\r\nB". The broadcast goes out even if the text is empty, but
                        // nothing is sent when the response, its data or its modules are null, or
                        // when the request fails.
                        StringBuilder sb = new StringBuilder();
                        for (PushMessageResMudle module : modules) {
                            if (!TextUtils.isEmpty(module.getFeature())) {
                                if (sb.length() > 0) {
                                    sb.append("\r\n");
                                }
                                sb.append(module.getFeature());
                            }
                        }
                        IntentUtil.sendMasterUpdateSuccessBroadCast(context, sb.toString());
                    }
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable e) {
            }
        });
    }

    /**
     * Prefers the avatar's local file path and falls back to the remote avatar. When there is no
     * login data, or both are empty, the ImageView is left unchanged.
     */
    public static void showUserHeadImage(ImageView imageView) {
        LoginData loginData = SerialUtil.readLoginData();
        if (loginData != null) {
            String path = loginData.getAvatarFilePath();
            if (TextUtils.isEmpty(path)) {
                path = loginData.getAvatar();
            }
            if (!TextUtils.isEmpty(path)) {
                ImageLoadUtil.showImage(path, imageView, R.drawable.avatar_default);
            }
        }
    }
}
