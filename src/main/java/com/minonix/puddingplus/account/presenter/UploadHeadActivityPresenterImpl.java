/*
 * Turns a picked or captured photo into a prepared image file, then uploads it and records it as
 * the user's avatar. dealImageMedia and dealImageCamera each read the image, rotate it by its
 * stored rotation and write a compressed copy to a new photo file. Each then asks the view to open
 * the crop screen on that copy. uploadAvatar's success callback hands the view the upload data
 * together with the local path. updateAvatar, on success, stores the new avatar URL and local file
 * path in the cached login data before telling the view.
 */
package com.minonix.puddingplus.account.presenter;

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
import com.minonix.puddingplus.account.model.AccountModel;
import com.minonix.puddingplus.account.model.AccountModelImpl;
import com.minonix.puddingplus.account.ui.view.UploadHeadActivityView;
import com.minonix.puddingplus.bean.UpdateAvatar;
import com.minonix.puddingplus.bean.UploadUserAvatarData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.BitmapUtil;
import com.minonix.puddingplus.common.FileUtil;

import java.io.File;

/**
 * <p/>
 * 上传头像P类具体实现
 * <p/>
 */
public class UploadHeadActivityPresenterImpl extends BasePresenter<UploadHeadActivityView> implements UploadHeadActivityPresenter {

    private static final String TAG = UploadHeadActivityPresenterImpl.class.getSimpleName();

    private AccountModel accountModel;

    public UploadHeadActivityPresenterImpl(Context context) {
        accountModel = new AccountModelImpl(context);
    }

    @Override
    public void dealImageMedia(Intent data) {

        // data must be non-null, because getData() is called before the try block; a null Uri
        // returns quietly.
        Uri photoUri = data.getData();
        try {
            if (photoUri == null) {
                return;
            }

            String document_id;
            // A Uri with no authority is treated as a plain path; otherwise the file path is read
            // from the MediaStore DATA column through the application's content resolver.
            String name = photoUri.getAuthority();
            if (TextUtils.isEmpty(name)) {
                document_id = photoUri.getPath();
            } else {
                Cursor cursor = BaseApplication.mApp.getContentResolver().query(
                        photoUri, new String[]{MediaStore.Images.Media.DATA}, null,
                        null, null);
                if (cursor == null) {
                    return;
                }
                try {
                    // Only the first row is read, and the finally block closes the cursor even
                    // when reading the column throws.
                    cursor.moveToFirst();
                    document_id = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                } finally {
                    cursor.close();
                }
            }
            // A type that FileUtil.allowablePhoto rejects stops here with no call to the view; an
            // empty path skips this check.
            if (!TextUtils.isEmpty(document_id)) {
                String type = FileUtil.getFileType(document_id);
                if (!FileUtil.allowablePhoto(type)) {
                    return;
                }
            }
            // From here the steps match dealImageCamera: the rotation is read from the source
            // file, and the decoded bitmap (decodeFile is passed 600) is rotated by it. The
            // compressed result is then written to a fresh file from FileUtil.getPhotoFilename.
            File picture = new File(document_id);
            File destPhotoFile = FileUtil.getPhotoFilename();
            int orientation = BitmapUtil.getBitmapRotation(picture);
            Bitmap orientationBitmap  =
                    BitmapUtil.rotate(BitmapUtil.decodeFile(picture, 600), orientation);
            BitmapUtil.compressQuanlity(orientationBitmap, destPhotoFile);

            // The bitmap is needed only to produce the destination file, so its pixel memory is
            // freed right after compression.
            if (orientationBitmap != null && !orientationBitmap.isRecycled()) {
                orientationBitmap.recycle();
            }

            MLog.logi(TAG, "gallery photo is " + document_id);

            if (getActivityView() != null) {
                getActivityView().showCropImageActivity(destPhotoFile.toString());
            }
        } catch (Exception e) {
            // Any failure in reading, decoding or writing is printed and the view is not told, so
            // the crop screen does not open.
            e.printStackTrace();
        }
    }

    @Override
    public void dealImageCamera(File tempFile) {

        MLog.logi(TAG, "camera photo is " + tempFile.getAbsolutePath());
        File picture = new File(tempFile.getAbsolutePath());
        // File.length() is 0 for a missing file, so both a missing and an empty capture skip
        // processing; the file is then deleted and the view is not notified.
        if (picture != null && picture.length() > 0) {
            File destPhotoFile = FileUtil.getPhotoFilename();
            int orientation = BitmapUtil.getBitmapRotation(picture);
            Bitmap orientationBitmap  =
                    BitmapUtil.rotate(BitmapUtil.decodeFile(picture, 600), orientation);
            BitmapUtil.compressQuanlity(orientationBitmap, destPhotoFile);

            if (orientationBitmap != null && !orientationBitmap.isRecycled()) {
                orientationBitmap.recycle();
            }

            if (getActivityView() != null) {
                getActivityView().showCropImageActivity(destPhotoFile.toString());
            }
        } else if (picture != null) {
            picture.delete();
        }
    }

    @Override
    public void uploadAvatar(final String imgPath) {

        // An empty or null path does nothing: no loading indicator and no callback.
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
                            UploadUserAvatarData uploadUserAvatarData = response.getData();
                            if (getActivityView() != null) {
                                // The original imgPath is handed back alongside the response data,
                                // and that data is passed on even when it is null.
                                getActivityView().uploadUserImageSuccess(uploadUserAvatarData, imgPath);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new CommonResponseCallback.ErrorListener() {
                @Override
                public void onErrorResponse(Throwable t) {

                    if (getActivityView() != null) {
                        getActivityView().hideLoading();
                        ApiException apiException = ApiUtil.getApiException(t);
                        getActivityView().uploadUserImageError(apiException);
                    }
                }
            });
        }
    }

    @Override
    public void updateAvatar(final String imgName, final String avatarUrl, final String uploadAvatarFilePath) {

        if (!TextUtils.isEmpty(imgName)) {

            if (getActivityView() != null) {
                getActivityView().showLoading("");
            }

            UpdateAvatar updateAvatar = new UpdateAvatar();
            updateAvatar.setImgPath(imgName);

            accountModel.updateAvatar(updateAvatar, new CommonResponseCallback.Listener<Object>() {
                @Override
                public void onResponse(BaseResponse<Object> response) {

                    try {
                        if (getActivityView() != null) {
                            getActivityView().hideLoading();
                        }
                        // A null response or missing cached login data ends the call after hiding
                        // the indicator, so the view gets neither a success nor an error.
                        if (response == null) {
                            return;
                        }

                        LoginData loginData = AccountUtil.getLoginData();
                        if (loginData == null) {
                            return;
                        }
                        // The cached login data is changed and written back with setLoginData
                        // before the view is told, so later reads through AccountUtil already see
                        // the new avatar URL and file path.
                        loginData.setAvatar(avatarUrl);
                        loginData.setAvatarFilePath(uploadAvatarFilePath);
                        AccountUtil.setLoginData(loginData);
                        if (getActivityView() != null) {
                            getActivityView().updateAvatarSuccess(avatarUrl, uploadAvatarFilePath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new CommonResponseCallback.ErrorListener() {
                @Override
                public void onErrorResponse(Throwable t) {

                    if (getActivityView() != null) {
                        getActivityView().hideLoading();
                        ApiException apiException = ApiUtil.getApiException(t);
                        // Failures leave the cached login data untouched.
                        getActivityView().updateAvatarError(apiException);
                    }

                }
            });
        }
    }

}
