package com.minonix.puddingplus.common.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.common.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Puts a crop frame over a picture shown in a {@link CropImageView}, cuts the framed part out and
 * saves it as a new photo file.
 */
public class CropImage {

    private static final String TAG = CropImage.class.getSimpleName();

    private final CropImageView imageView;
    private final int defaultWidth;
    private final boolean aspectRatioFixed;
    private final boolean cropCircle;
    /** The frame placed by {@link #crop(Bitmap)}. */
    public CropHighlight mCropHighlight;

    /**
     * @param defaultWidth     the frame's starting side, in picture pixels
     * @param aspectRatioFixed keeps the frame square
     * @param cropCircle       cuts a round picture (transparent outside the circle)
     */
    public CropImage(Context context, CropImageView imageView, int defaultWidth,
            boolean aspectRatioFixed, boolean cropCircle) {
        this.imageView = imageView;
        this.defaultWidth = defaultWidth;
        this.aspectRatioFixed = aspectRatioFixed;
        this.cropCircle = cropCircle;
    }

    /**
     * Places the frame in the middle of the bitmap, as large as the default width allows.
     */
    public void crop(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float side = Math.min(defaultWidth, Math.min(width, height));
        float frameWidth = side;
        float frameHeight = side;
        if (!aspectRatioFixed) {
            frameWidth = Math.min(defaultWidth, width);
            frameHeight = Math.min(defaultWidth, height);
        }
        float left = (width - frameWidth) / 2f;
        float top = (height - frameHeight) / 2f;
        mCropHighlight = new CropHighlight(new RectF(0, 0, width, height),
                new RectF(left, top, left + frameWidth, top + frameHeight), aspectRatioFixed, cropCircle);
        imageView.setHighlight(mCropHighlight);
    }

    /**
     * Cuts the framed part out of the bitmap (round when cropping a circle).
     */
    public Bitmap cropAndSave(Bitmap bitmap) {
        Rect rect = mCropHighlight.getCropRect();
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        if (!cropCircle) {
            return cropped;
        }
        Bitmap round = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(round).drawOval(new RectF(0, 0, rect.width(), rect.height()), paint);
        return round;
    }

    /**
     * Writes the bitmap to a new photo file (JPEG, or PNG for a round picture).
     *
     * @return the file's path, or null when it could not be written
     */
    public String saveToLocal(Bitmap bitmap) {
        File file = FileUtil.getNewPhotoFile();
        if (cropCircle) {
            file = new File(file.getAbsolutePath().replace(".jpg", ".png"));
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(cropCircle ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            MLog.loge(TAG, "saving the cropped picture failed: " + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }
}
