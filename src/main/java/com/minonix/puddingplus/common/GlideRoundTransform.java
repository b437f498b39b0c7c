package com.minonix.puddingplus.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide bitmap transformation that redraws each loaded image with rounded corners, using a radius
 * converted from dp to pixels once, at construction. transform hands the source to
 * makeRoundBitmap, which paints it through a shader into a bitmap of the same size, reused from
 * Glide's pool when one is free. getId puts the radius into the cache key.
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Per instance, so each transform keeps the radius it was constructed with.
     */
    private float radius = 0f;

    public GlideRoundTransform(Context context) {
        this(context, 5/*图片的圆角 dpi*/);
    }

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Converts dp to pixels with the system density; for example, density 3.0 and the default
        // 5 dp give a 15-pixel radius.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return makeRoundBitmap(pool, toTransform);
    }

    /**
     * 圆角处理
     */
    private Bitmap makeRoundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // The output keeps the source's own size, so outWidth and outHeight play no part in the
        // result.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // With the source as a CLAMP shader, drawing the rounded rectangle fills it with the
        // image, and the pixels outside the corners stay transparent.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;

    }

    @Override
    public String getId() {
        // The rounded radius is part of the id, so transforms with different radii get separate
        // Glide cache entries.
        return getClass().getName() + Math.round(radius);
    }
}
