/*
 * Runs inside an activity's result handling in two rounds. A camera or gallery result is first
 * rewritten into a new file by cropPhoto, which opens CropImageActivity on that copy. The crop
 * screen's result then comes back through onActivity, and its path reaches OnSelectFilePath. The
 * caller must route each request code through onActivity; photoFile is read only for the camera
 * request code.
 */
package com.minonix.puddingplus.bind.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.bind.ui.activity.CropImageActivity;
import com.minonix.puddingplus.common.BitmapUtil;
import com.minonix.puddingplus.common.FileUtil;
import com.minonix.puddingplus.common.IntentUtil;

import java.io.File;

/**
 * Handles the results of the camera (200), the gallery (201) and the crop screen (202) for a
 * picture the user is choosing: a photo is turned upright and shrunk, then cropped, and the
 * cropped file's path is handed to the callback.
 */
public class CamearUtil {

    private static final String TAG = CamearUtil.class.getSimpleName();

    public interface OnSelectFilePath {
        void onFilePath(String filePath);
    }

    public static void onActivity(Activity activity, File photoFile, OnSelectFilePath callback,
                                  int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result, meaning anything but RESULT_OK, ends here, so a
        // dismissed picker triggers nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            if (requestCode == IntentUtil.INTENT_IMAGE_CAMERA) {
                // A missing or empty file reports length 0, meaning no photo was written, so
                // nothing is cropped.
                if (photoFile != null && photoFile.length() > 0) {
                    cropPhoto(activity, photoFile);
                }
            } else if (requestCode == IntentUtil.INTENT_IMAGE_MEDIA && data != null) {
                String path = getMediaPath(activity, data.getData());
                // An empty path stops here, and only files whose type, as FileUtil.getFileType
                // reports it, passes allowablePhoto go on to cropping.
                if (!TextUtils.isEmpty(path) && FileUtil.allowablePhoto(FileUtil.getFileType(path))) {
                    cropPhoto(activity, new File(path));
                }
            } else if (requestCode == IntentUtil.INTENT_IMAGE_CROPED && data != null) {
                // The crop screen's output path is read from the EXTRA_IMAGE extra; without it, or
                // without a callback, the result is dropped.
                String cropPath = data.getStringExtra("EXTRA_IMAGE");
                if (!TextUtils.isEmpty(cropPath) && callback != null) {
                    callback.onFilePath(cropPath);
                }
            }
        } catch (Exception e) {
            // Any exception while querying, decoding or cropping is printed and swallowed, so the
            // callback is simply not called.
            e.printStackTrace();
        }
    }

    private static String getMediaPath(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (TextUtils.isEmpty(uri.getAuthority())) {
            return uri.getPath();
        }
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst()
                    ? cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)) : null;
        } finally {
            // Closing in finally releases the cursor even when reading the column throws.
            cursor.close();
        }
    }

    /**
     * Writes a rotated, re-encoded copy of the picture into a fresh file from
     * FileUtil.getPhotoFilename. The picture is decoded with BitmapUtil.decodeFile using the
     * argument 600 and rotated by the angle getBitmapRotation reads from the file. The crop screen
     * is then opened on that copy rather than on the picked file.
     */
    private static void cropPhoto(Activity activity, File picture) {
        File destFile = FileUtil.getPhotoFilename();
        int rotation = BitmapUtil.getBitmapRotation(picture);
        Bitmap bitmap = BitmapUtil.rotate(BitmapUtil.decodeFile(picture, 600), rotation);
        BitmapUtil.compressQuanlity(bitmap, destFile);
        // The bitmap is recycled once written so its pixel memory is freed before the crop screen
        // starts; the checks skip a null or already recycled bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        MLog.logi(TAG, "photo " + picture + " to crop as " + destFile);
        CropImageActivity.launch(activity, destFile.toString());
    }
}
