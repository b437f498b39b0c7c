/*
 * Draws the view's drawable scaled to cover the padded content area, centred, and clipped to the
 * circle that fits inside it. Each image setter drops the cached bitmap, and the next onDraw
 * rebuilds it from the current drawable. A BitmapDrawable supplies its own bitmap, and any other
 * drawable is rendered into a new one. A shader matrix does the crop, and drawShape, which
 * subclasses may override, fills the outline with that paint.
 */
package com.minonix.puddingplus.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cropped to the centre and clipped to a circle (avatars).
 */
public class CircleImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final RectF bounds = new RectF();
    /**
     * Cache of the drawable as a bitmap; null means onDraw must rebuild it, which every image
     * setter forces.
     */
    private Bitmap bitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = null;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = null;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = null;
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        // Built here rather than in the setters because a drawable without an intrinsic size is
        // rendered at the laid-out content size, known only at draw time.
        if (bitmap == null) {
            bitmap = toBitmap(drawable, width, height);
        }
        // Nothing is drawn when no bitmap could be obtained from the drawable.
        if (bitmap == null) {
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // centre crop: the shorter side of the picture fills the shape
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        // Example: content 200x100 and bitmap 100x100 give scale max(2, 1) = 2, a 200x200 picture
        // shifted by (0, -50) past the padding, so its middle band shows.
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f,
                getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        // The shader is placed in view coordinates, so the bounds use the same padding offsets as
        // the translation.
        bounds.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        drawShape(canvas, bounds, paint);
    }

    /**
     * Fills the shape of this view with the picture's paint.
     */
    protected void drawShape(Canvas canvas, RectF bounds, Paint paint) {
        // The shorter side sets the radius, so a 200x100 area gets a circle of radius 50 at its
        // centre.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
    }

    private static Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as plain colours, are rendered at the content
        // size passed in.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return result;
    }
}
