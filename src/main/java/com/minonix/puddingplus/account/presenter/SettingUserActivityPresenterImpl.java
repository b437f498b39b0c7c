/*
 * Handles profile edits: renaming, preparing a picked or captured photo for cropping, uploading
 * the cropped image, and saving it as the avatar. Both image entry points decode the source, apply
 * its stored rotation, recompress it into a fresh photo file and pass that path to the crop
 * screen. uploadAvatar then sends the file, and updateAvatar registers the uploaded image path
 * with the server. After the server confirms a rename or avatar change, the cached current
 * master's user list and the login data held by AccountUtil are patched to match.
 */
package com.minonix.puddingplus.account.presenter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.applogcat.MLog;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.model.data.User;
import com.minonix.puddingplus.account.model.AccountModel;
import com.minonix.puddingplus.account.model.AccountModelImpl;
import com.minonix.puddingplus.account.ui.view.SettingUserActivityView;
import com.minonix.puddingplus.bean.UpdateAvatar;
import com.minonix.puddingplus.bean.UpdateUserName;
import com.minonix.puddingplus.bean.UploadUserAvatarData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.BitmapUtil;
import com.minonix.puddingplus.common.FileUtil;
import com.minonix.puddingplus.common.SerialUtil;

import java.io.File;
import java.util.ArrayList;

public class SettingUserActivityPresenterImpl extends BasePresenter<SettingUserActivityView> implements SettingUserActivityPresenter {
    /**
     * Tag for MLog output from this presenter.
     */
    private final static String logTag = SettingUserActivityPresenterImpl.class.getSimpleName();
    private AccountModel accountModel;

    public SettingUserActivityPresenterImpl(Context context) {
        accountModel = new AccountModelImpl(context);
    }

    @Override
    public void updateUserName(final String name) {
        // Must be called while a view is attached, because this call skips the null check used
        // everywhere else.
        getActivityView().showLoading("");
        UpdateUserName updateUserName = new UpdateUserName();
        updateUserName.setName(name);
        accountModel.updateUserName(updateUserName, new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {
                // The local name is patched only if a view is still attached when the response
                // arrives.
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    //更新本地保存的昵称
                    updateLocalUserName(name);

                    getActivityView().updateUserNameSuccess(name);
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable e) {
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    ApiException apiException = ApiUtil.getApiException(e);
                    getActivityView().updateUserNameError(apiException);
                }
            }
        });
    }

    @Override
    public void dealImageMedia(Intent data) {
        String filePath;
        Uri uri = data.getData();
        try {
            if (uri != null) {
                // A Uri with an authority is resolved to a file path through the MediaStore DATA
                // column; one without an authority uses its path directly.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    // Query gallery for camera picture via
                    // Android ContentResolver interface
                    ContentResolver cr = BaseApplication.mApp.getContentResolver();
                    Cursor cursor = cr.query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
                            null, null, null);

                    // A null cursor ends processing silently, and the crop screen is not opened.
                    if (cursor == null) {
                        // Do nothing
                        return;
                    } else {
                        try {
                            // Get the user selected image filePath
                            cursor.moveToFirst();
                            filePath = cursor.getString(
                                    cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                        } finally {
                            // Closes the cursor even when reading the column fails.
                            cursor.close();
                        }
                    }
                } else {
                    filePath = uri.getPath();
                }
                // A disallowed file type stops processing without telling the view. The check is
                // skipped when the path is empty.
                if (!TextUtils.isEmpty(filePath) &&
                        !FileUtil.allowablePhoto(FileUtil.getFileType(filePath))) {
                    return;
                }
                File file = new File(filePath);
                // A new destination file is used, so the selected source image is left untouched.
                File dstFile = FileUtil.getPhotoFilename();

                // The rotation is read from the source file before decoding; the decoded bitmap is
                // then rotated and written compressed to dstFile.
                int bitmapRotation = BitmapUtil.getBitmapRotation(file);
                Bitmap bitmap = BitmapUtil.decodeFile(file, 600);
                bitmap = BitmapUtil.rotate(bitmap,bitmapRotation);
                BitmapUtil.compressQuanlity(bitmap, dstFile);
                // Freed after compression, because only the written file is passed on.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                MLog.logi(logTag, "gallery photo is " + filePath);

                if (getActivityView() != null) {
                    getActivityView().showCropImageActivity(dstFile.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dealImageCamera(File imgFile) {
        // imgFile must be non-null.
        MLog.logi(logTag, "camera photo is " + imgFile.getAbsolutePath());
        File file = new File(imgFile.getAbsolutePath());
        // length() is 0 both for an empty file and for a missing one; in either case nothing is
        // shown.
        if (file != null && file.length() > 0) {

            File dstFile = FileUtil.getPhotoFilename();

            int bitmapRotation = BitmapUtil.getBitmapRotation(file);
            Bitmap bitmap = BitmapUtil.decodeFile(file, 600);
            bitmap = BitmapUtil.rotate(bitmap,bitmapRotation);
            BitmapUtil.compressQuanlity(bitmap, dstFile);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            if (getActivityView() != null) {
                getActivityView().showCropImageActivity(dstFile.toString());
            }

        } else if (file != null) {
            // Removes a zero-length capture file; on a missing file the delete has no effect.
            file.delete();
        }
    }

    /**
     * 上传头像
     *
     * @param imgPath
     */
    @Override
    public void uploadAvatar(final String imgPath) {
        // An empty or null path does nothing at all, not even showing loading.
        if (!TextUtils.isEmpty(imgPath)) {
            if (getActivityView() != null) {
                getActivityView().showLoading("");
            }
            accountModel.uploadUserImage(imgPath, new CommonResponseCallback.Listener<UploadUserAvatarData>() {
                @Override
                public void onResponse(BaseResponse<UploadUserAvatarData> response) {
                    try {
                        if (getActivityView() != null) {
                            getActivityView().hideLoading();
                        }

                        if (response != null) {
                            if (getActivityView() != null) {
                                // Passes the server data, which may be null, together with the
                                // local path that was uploaded.
                                getActivityView().uploadUserImageSuccess(response.getData(), imgPath);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new CommonResponseCallback.ErrorListener() {
                @Override
                public void onErrorResponse(Throwable e) {
                    if (getActivityView() != null) {
                        getActivityView().hideLoading();
                        ApiException apiException = ApiUtil.getApiException(e);
                        getActivityView().uploadUserImageError(apiException);
                    }
                }
            });
        }
    }

    /**
     * 更新头像到服务
     *
     * @param imgPath
     * @param avatarUrl
     */
    @Override
    public void updateAvatar(final String imgPath, final String avatarUrl, final String avatarFilePath) {
        // An empty image path is ignored without any callback.
        if (!TextUtils.isEmpty(imgPath)) {
            if (getActivityView() != null) {
                getActivityView().showLoading("");
            }
            UpdateAvatar updateAvatar = new UpdateAvatar();
            // Only imgPath is sent; avatarUrl and avatarFilePath are used just for the local
            // caches below.
            updateAvatar.setImgPath(imgPath);
            accountModel.updateAvatar(updateAvatar, new CommonResponseCallback.Listener<Object>() {
                @Override
                public void onResponse(BaseResponse<Object> response) {
                    try {
                        if (getActivityView() != null) {
                            getActivityView().hideLoading();
                        }

                        if (response != null) {
                            MasterDetail master1 = AccountUtil.getCurrentMaster();
                            // Without a current master only the login data is updated.
                            if (master1 == null) {
                                MLog.loge(logTag, "update avatarUrl fail,current master is null");
                            } else {
                                User user1 = AccountUtil.getCurrentUser();
                                // In the master's user list the current user's avatar gets the
                                // local file path, whereas the login data below gets both the URL
                                // and the path.
                                ArrayList<User> users = master1.getUsers();

                                //根据userId 修改主人列表用户头像
                                if (users != null && !users.isEmpty() && user1 != null) {
                                    MLog.logd(logTag, "user list not null and current user not null,update current master of my avatarUrl");
                                    for (User user : users) {
                                        // The master is saved on every match, so duplicate user
                                        // ids would each trigger a save.
                                        if (TextUtils.equals(user.getUserId(), user1.getUserId())) {
                                            user.setAvatar(avatarFilePath);
                                            master1.setUsers(users);
                                            AccountUtil.setMasterDetail(master1);
                                        }
                                    }
                                }
                            }
                            // The login data is updated even when no current master exists.
                            LoginData loginData = AccountUtil.getLoginData();
                            if (loginData != null) {
                                loginData.setAvatar(avatarUrl);
                                loginData.setAvatarFilePath(avatarFilePath);
                                //更新当前登陆帐号信息
                                AccountUtil.setLoginData(loginData);

                                // With no stored login data, loading is hidden but neither success
                                // nor error reaches the view.
                                if (getActivityView() != null) {
                                    getActivityView().updateAvatarSuccess(avatarUrl, avatarFilePath);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new CommonResponseCallback.ErrorListener() {
                @Override
                public void onErrorResponse(Throwable e) {
                    if (getActivityView() != null) {
                        getActivityView().hideLoading();

                        ApiException apiException = ApiUtil.getApiException(e);
                        getActivityView().updateAvatarError(apiException);
                    }
                }
            });
        }
    }

    /**
     * 把本地用户昵称保存进行保存
     *
     * @param name
     */
    private void updateLocalUserName(String name) {

        // Reads the login data through SerialUtil, while updateAvatar reads it through
        // AccountUtil.getLoginData.
        LoginData loginData = SerialUtil.readLoginData();
        //将本地主人列表更新
        MasterDetail master1 = AccountUtil.getCurrentMaster();

        // The login data name changes only when a current master with a non-empty user list and a
        // current user all exist; otherwise no local state changes, even if login data is present.
        if (master1 != null) {
            ArrayList<User> users = master1.getUsers();
            if (users != null && !users.isEmpty()) {
                //根据userId 修改主人列表用户昵称,
                User currentUser = AccountUtil.getCurrentUser();
                if (currentUser != null) {
                    for (User user : users) {
                        if (TextUtils.equals(user.getUserId(), currentUser.getUserId())) {
                            user.setName(name);
                            master1.setUsers(users);
                            AccountUtil.setMasterDetail(master1);
                        }
                    }
                    if (loginData != null) {
                        loginData.setName(name);
                        AccountUtil.setLoginData(loginData);
                    }
                }
            }
        }
    }
}
