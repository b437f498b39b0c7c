/*
 * Presenter contract for profile settings: rename the user, prepare a gallery or camera photo for
 * cropping, upload the cropped avatar, then save it to the account.
 */
package com.minonix.puddingplus.account.presenter;

import android.content.Intent;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.account.ui.view.SettingUserActivityView;

import java.io.File;

public interface SettingUserActivityPresenter extends Presenter<SettingUserActivityView> {

    void updateUserName(String name);

    void dealImageMedia(Intent data);

    void dealImageCamera(File imgFile);

    void updateAvatar(String imgPath, String avatarUrl,String avatarFilePath);

    void uploadAvatar(String imgFile);//上传头像

}
