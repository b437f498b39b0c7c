/*
 * Callbacks for uploading a new avatar: the upload reports UploadUserAvatarData and the local
 * path, the avatar update echoes avatar and path, and cropping takes an auth string.
 */
package com.minonix.puddingplus.account.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.UploadUserAvatarData;

public interface UploadHeadActivityView  extends BaseView{

    void uploadUserImageSuccess(UploadUserAvatarData data, String path);

    void uploadUserImageError(ApiException e);

    void updateAvatarSuccess(String avatar, String path);

    void updateAvatarError(ApiException e);

    void showCropImageActivity(String auth);
}
