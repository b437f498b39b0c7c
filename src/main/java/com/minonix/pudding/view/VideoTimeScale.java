/*
 * Draws a horizontal dashed black line across the middle of the view and a marker bitmap whose
 * left edge sits at the screen's horizontal center, 100 px from the top. The constructors set up
 * the paint, dash effect and bitmap once, onSizeChanged builds the line's path from the view's
 * size, and onDraw paints the path and then the bitmap over it.
 */
package com.minonix.pudding.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.minonix.puddingplus.R;

public class VideoTimeScale extends View {

    private int bitmapWidth;
    private Rect bitmapRect;
    private Bitmap timeBitmap;
    private Paint paint;
    private Path path;
    private Rect fullRect;
    private int screenWidth;
    private int screenHeight;


    public VideoTimeScale(Context context) {
        super(context);
        initView();
    }

    public VideoTimeScale(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoTimeScale(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // Clears the will-not-draw flag so that onDraw runs for this view.
        setWillNotDraw(false);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        fullRect = new Rect(0, 100, screenWidth, 0);
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 创建一个画笔
        paint.setColor(Color.BLACK); // 画笔颜色
        paint.setDither(true); // 获取更清晰的图像采样
        paint.setStyle(Paint.Style.STROKE); // 设置描边
        // The dash pattern draws 10 px, then leaves a 40 px gap, starting at phase 0.
        PathEffect effects = new DashPathEffect(new float[] {
                10, 40
        }, 0);
        paint.setPathEffect(effects);

        timeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.current_time);
        bitmapWidth = timeBitmap.getWidth();
        // Positions come from the display size, not the view size: on a 1080 px wide screen with a
        // 40×60 bitmap the rect is (540, 100, 580, 160), so the bitmap is drawn at its own size.
        bitmapRect = new Rect(screenWidth / 2, 100, screenWidth / 2 + bitmapWidth, 100 + timeBitmap.getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path.moveTo(0, h / 2);
        // The control point lies on the line between the two end points, so the quadratic curve
        // comes out as a straight line at half the height.
        path.quadTo(w / 2, h / 2, w, h / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
        canvas.drawBitmap(timeBitmap, null, bitmapRect, paint);
    }


}
