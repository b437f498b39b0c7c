package com.minonix.puddingplus.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.widget.ScrollView;

import com.minonix.appcommon.BaseApplication;
import com.minonix.applogcat.MLog;

import net.qiujuer.genius.blur.StackBlur;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Decoding, scaling, rotating, cropping and saving bitmaps.
 */
public class BitmapUtil {
    private static final String TAG = BitmapUtil.class.getSimpleName();

    public static Bitmap decodeResource(int resId) {
        return BitmapFactory.decodeResource(BaseApplication.mApp.getResources(), resId);
    }

    /**
     * The whole image of a file, or null when there is none.
     */
    public static Bitmap decodeFile(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Only the size of the image in a file (outWidth, outHeight).
     */
    public static BitmapFactory.Options decodeFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options;
    }

    /**
     * The image of a file scaled down by powers of two until its longer side is at most
     * maxSize.
     */
    public static Bitmap decodeFile(File file, int maxSize) {
        return getBitmapSample(file.getAbsolutePath(), maxSize);
    }

    public static Bitmap getBitmapSample(String path, int maxSize) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = decodeFile(new File(path));
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (maxSize > 0 && longer > maxSize * sample) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The rotation in degrees that the photo's EXIF data asks for.
     */
    public static int getBitmapRotation(File file) {
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        return rotate(bitmap, degrees, true);
    }

    /**
     * The bitmap turned by degrees; the source is recycled when recycle is set and a new bitmap
     * was made.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees, boolean recycle) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycle && rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Saves the bitmap as a JPEG of quality 80.
     */
    public static boolean compressQuanlity(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            MLog.loge(TAG, "compress to " + file + " failed: " + e);
            return false;
        }
    }

    /**
     * The cover scaled to size wide, cut to its top band of the given height: the background of
     * a play list's title bar.
     */
    public static Bitmap getPlayTitleBgBitmap(Bitmap bitmap, int size, int height) {
        if (bitmap == null || height <= 0) {
            return null;
        }
        int scaledHeight = Math.max(1, bitmap.getHeight() * size / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, scaledHeight, true);
        return Bitmap.createBitmap(scaled, 0, 0, size, Math.min(height, scaledHeight));
    }

    /**
     * The centre square of the cover, scaled to size by size: the play page background.
     */
    public static Bitmap getPlayBgBitmap(Bitmap bitmap, int size) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, size, size, true);
    }

    /**
     * The centre square of the bitmap, size by size, cut to a circle.
     */
    public static Bitmap getRoundBitmap(Bitmap bitmap, int size) {
        Bitmap square = getPlayBgBitmap(bitmap, size);
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return round;
    }

    public static Bitmap blurBitmap(Bitmap bitmap, Context context) {
        return blurBitmap(context, bitmap, 25);
    }

    /**
     * A blurred copy of the bitmap.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        return StackBlur.blurNatively(bitmap.copy(Bitmap.Config.ARGB_8888, true), radius, false);
    }

    /**
     * The whole content of a scroll view, also the part scrolled out of sight.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        if (scrollView.getWidth() <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.RGB_565);
        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as a new photo; the path, or null when nothing was saved.
     */
    public static String savePic(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = FileUtil.getNewPhotoFile();
        return compressQuanlity(bitmap, file) ? file.getAbsolutePath() : null;
    }
}
