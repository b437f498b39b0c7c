/*
 * Declares the avatar steps a presenter offers its view: preparing a camera or gallery image,
 * uploading it, and then updating the account's avatar with the upload result.
 */
package com.minonix.puddingplus.account.presenter;

import android.content.Intent;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.account.ui.view.UploadHeadActivityView;

import java.io.File;

/**
 * <p/>
 * 上传头像P类接口
 * <p/>
 */
public interface UploadHeadActivityPresenter extends Presenter<UploadHeadActivityView> {
    void dealImageCamera(File file);//处理拍照后在action中的操作

    void dealImageMedia(Intent data);//处理选择相册action中的操作

    void uploadAvatar(String img);//上传头像

    void updateAvatar(String img, String result, String uploadAvatarFilePath);//更新头像
}
