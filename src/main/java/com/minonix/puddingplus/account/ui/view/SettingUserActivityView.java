/*
 * Callbacks for the user settings screen. An image upload reports UploadUserAvatarData together
 * with the local path, and an avatar update echoes the avatar and path. A user name update reports
 * the new name, every failure carries an ApiException, and cropping is opened with an auth string.
 */
package com.minonix.puddingplus.account.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.UploadUserAvatarData;

public interface SettingUserActivityView extends BaseView {

  /**
   * 上传用户图片成功
   */
  void uploadUserImageSuccess(UploadUserAvatarData data, String path);

  /**
   * 上传用户图片失败
   */
  void uploadUserImageError(ApiException e);

  /**
   * 更新头像成功
   */
  void updateAvatarSuccess(String avatar, String path);

  /**
   * 更新头像失败
   */
  void updateAvatarError(ApiException e);

  /**
   * 更新用户名成功
   */
  void updateUserNameSuccess(String mUserName);

  /**
   * 更新用户名失败
   */
  void updateUserNameError(ApiException e);

  void showCropImageActivity(String auth);
}
