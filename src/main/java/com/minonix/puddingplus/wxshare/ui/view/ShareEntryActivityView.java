package com.minonix.puddingplus.wxshare.ui.view;

import android.graphics.Bitmap;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;

/**
 * Callbacks of the share screen once the server has made the share link.
 */
public interface ShareEntryActivityView extends BaseView {
    void shareDynamicVideoSuccess(String text);

    void shareLocalVideoSuccess(String text, String desc, boolean isWxSession);

    void shareCloudVideoSuccess(String link, String title, String desc, boolean isWxSession, Bitmap thumbBmp);

    void getShareContentError(ApiException apiE);
}
