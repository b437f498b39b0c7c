/*
 * Declares the two presenter calls that request share content from the server: one builds share
 * text for the view, and the other shares a cloud video with a thumbnail.
 */
package com.minonix.puddingplus.wxshare.presenter;

import android.graphics.Bitmap;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.wxshare.ui.view.ShareEntryActivityView;

public interface ShareEntryActivityPresenter extends Presenter<ShareEntryActivityView>{
    void getShareContent(String contentType, String key, String title, int time, String desc, boolean isWxSession);
    void shareCloudVideo(String contentType, String key, String title, int time,boolean isWxSession,Bitmap thumbBmp);
}
