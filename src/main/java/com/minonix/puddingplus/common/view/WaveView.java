/*
 * Draws an animated two-layer sine wave that fills a view from a water line down to its bottom
 * edge. When the view has a size, buildShader paints one full wave period into a bitmap and wraps
 * it in a BitmapShader that repeats horizontally. Each onDraw then scales and shifts that shader
 * through a Matrix and fills the view rectangle with it. An AnimatorSet created in init drives
 * waveShiftRatio and amplitudeRatio through their setters, and each change invalidates the view.
 * Nothing appears until start sets showWave and the view has been sized.
 */
package com.minonix.puddingplus.common.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {

    public final static int DEFAULT_BEHIND_WAVE_COLOR =
        Color.parseColor("#1FFFFFFF");
    public final static int DEFAULT_FRONT_WAVE_COLOR =
        Color.parseColor("#1FFFFFFF");
    public final static int DEFAULT_SINGLE_WAVE_COLOR =
        Color.parseColor("#FFFFFFFF");


    /**
     * Applied only at draw time, as a vertical scale relative to the 0.2 baked into the bitmap;
     * 0.2 draws the bitmap unscaled and 0.4 doubles each point's distance from the water line.
     */
    private float amplitudeRatio = 0.2f; //振幅比率
    private float waterLevelRatio = 0.3f; //水平比率
    /**
     * Horizontal scale factor applied to the shader in onDraw; 1 keeps one period per view width.
     */
    private float waveLengthRatio = 1f;  //波长比率
    /**
     * Horizontal offset measured in view widths; onDraw translates the shader by waveShiftRatio *
     * width.
     */
    private float waveShiftRatio = 0.5f; //偏移比率

    private int behindColor = DEFAULT_BEHIND_WAVE_COLOR;//背面的颜色
    private int frontColor = DEFAULT_FRONT_WAVE_COLOR;//前面的颜色

    /**
     * Gates onDraw: while false, the shader is detached from the paint and nothing is drawn.
     */
    private boolean showWave;

    private Paint paint;
    /**
     * Null until buildShader runs with a non-zero size, and reset to null by setWaveColor and
     * setRate before they rebuild it.
     */
    private BitmapShader shader;
    private Matrix matrix;

    private Paint borderPaint;

    // Water level in pixels (ppx)
    private float waterLevel;
    // Wave amplitude in pixels
    private float amplitude;
    // Radians per pixel, one full 0 - 2π wave across the view width
    private double angularSpeed;
    /**
     * Width captured at build time, used to offset the front wave by a quarter width.
     */
    private float viewWidth;
    private AnimatorSet animatorSet;

    private boolean singleWave;

    /**
     * Every constructor calls this, so the matrix, paint and animators exist before any setter or
     * start can run.
     */
    private void init() {
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
        initAnimators();
    }
    /**
     * Sets showWave before starting the animators; their first frames call the setters, which
     * invalidate and draw.
     */
    public void start() {
        setShowWave(true);
        if (animatorSet != null) {
            animatorSet.start();
        }
    }
    /**
     * ObjectAnimator finds setWaveShiftRatio and setAmplitudeRatio by reflection from the property
     * names, so renaming those setters stops the animation. The shift runs linearly from 0 to -1
     * over 3000 ms and repeats without end. The bitmap holds exactly one sine period, so a shift
     * of -1 shows the same picture as 0, and each restart joins the last frame with no visible
     * jump.
     */
    private void initAnimators() {
        List<Animator> animators = new ArrayList<>();
        // horizontal animation.
        // wave waves infinitely.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(this, "waveShiftRatio", 0f, -1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(3000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        // amplitude animation, amplitudeRatio stays at 0.2f
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(this, "amplitudeRatio", 0.2f, 0.2f);
        // Reverses at each repeat, but because both end values are equal, the amplitude ratio
        // stays where it started.
        waterLevelAnim.setRepeatCount(ValueAnimator.INFINITE);
        waterLevelAnim.setRepeatMode(ValueAnimator.REVERSE);
        waterLevelAnim.setDuration(5000);
        waterLevelAnim.setInterpolator(new LinearInterpolator());
        animators.add(waterLevelAnim);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
    }
    /**
     * end() jumps the animators to their final values, so waveShiftRatio is left at -1 and the
     * last frame remains; showWave stays true.
     */
    public void cancel() {
        if (animatorSet != null) {
            animatorSet.end();
        }
    }
    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    /**
     * Invalidates only when the value actually changes, so animator frames that repeat a value
     * cause no redraw.
     */
    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public float getAmplitudeRatio() {
        return amplitudeRatio;
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        if (this.amplitudeRatio != amplitudeRatio) {
            this.amplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    public float getWaveLengthRatio() {
        return waveLengthRatio;
    }

    public void setWaveLengthRatio(float waveLengthRatio) {
        // Takes effect on the next draw only, because this setter does not invalidate.
        this.waveLengthRatio = waveLengthRatio;
    }

    public boolean isShowWave() {
        return showWave;
    }

    public void setShowWave(boolean showWave) {
        // Does not invalidate; the new state shows at the next draw that something else triggers.
        this.showWave = showWave;
    }

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 设置边框
     * @param width
     * @param color
     */
    public void setBorder(int width, int color) {
        // Created lazily on first use; in onDraw its stroke width only insets the wave rectangle.
        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 设置波的颜色
     * @param behindColor
     * @param frontColor
     */
    public void setWaveColor(int behindColor, int frontColor) {
        // Colours are baked into the shader bitmap, so the shader must be rebuilt for them to
        // show.
        this.behindColor = behindColor;
        this.frontColor = frontColor;
        // Before measurement buildShader does nothing; onSizeChanged builds the bitmap later.
        shader = null;
        buildShader();
        invalidate();
    }

    /**
     * 设置波浪的比率
     * @param amplitudeRatio
     * @param waterLevelRatio
     */
    public void setRate(float amplitudeRatio, float waterLevelRatio) {
        // amplitudeRatio is read at draw time, but waterLevelRatio is baked into the bitmap, which
        // is why the shader is rebuilt here.
        this.amplitudeRatio = amplitudeRatio;
        this.waterLevelRatio = waterLevelRatio;
        // Same rule: the bitmap is rebuilt only once the view has a size.
        shader = null;
        buildShader();
        invalidate();
    }

    /**
     * 设置为一层的波浪
     * @param singleWave
     */
    public void setSingleWave(boolean singleWave) {
        // Read only by buildShader, so the change appears after the next rebuild from a size
        // change, setWaveColor or setRate.
        this.singleWave = singleWave;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildShader();
    }

    /**
     * 建立阴影效果，创建着色器
     */
    private void buildShader() {
        // Before layout, width and height are 0 and Bitmap.createBitmap would fail, so the build
        // is skipped until onSizeChanged.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // One full 2π across the width; at width 400 this is about 0.0157 rad/px, so x = 100 gives
        // sin(π/2) = 1.
        angularSpeed = 2 * Math.PI / getWidth();
        // The bitmap amplitude is fixed at 20% of the height, matching the 0.2 divisor in onDraw.
        // With height 200 and water level 60, column tops range from 20 to 100 px.
        amplitude = getHeight() * 0.2f;
        waterLevel = getHeight() * waterLevelRatio;
        viewWidth = getWidth();
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888); //bitmap用来构建shader
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        // One more than the size so column x = width is also computed, closing the period at
        // sin(2π) = 0.
        final int rangeX = getWidth() + 1;
        final int rangeY = getHeight() + 1;
        //绘制背面两列数据点
        float[] yAxes = new float[rangeX];
        paint.setColor(behindColor);
        for (int beginX = 0; beginX < rangeX; beginX++) {
            // 设置波浪的频率。那么从 0～2π 蒙版之间的y点值可以重复的动
            // 这个sin 值是在 -1 ~ 1之间变化的。多次重复起到波浪的效果
            float beginY = (float) (waterLevel + amplitude * Math.sin(angularSpeed * beginX));
            // Each vertical line runs from the wave point down past the bottom, filling the whole
            // area under the curve with the back colour.
            canvas.drawLine(beginX, beginY, beginX, rangeY, paint);
            yAxes[beginX] = beginY;
        }
        if (!singleWave) {
            //绘制前面两列数据点
            paint.setColor(frontColor);
            // A quarter-width offset puts the front wave a quarter period ahead. At width 400,
            // column x takes yAxes[(100 + x) % 401], so column 0 uses the back wave's value at x =
            // 100, its lowest point. The modulo wraps indexes past the last column back to the
            // start.
            int wave2Shift = (int) (viewWidth / 4);
            for (int beginX = 0; beginX < rangeX; beginX++) {
                canvas.drawLine(beginX, yAxes[(wave2Shift + beginX) % rangeX], beginX, rangeY, paint);
            }
        }

        //利用这个图片左右copy上去就可以画出波浪
        shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        // Attached here as well as in onDraw, because onDraw's else branch may have cleared the
        // paint's shader.
        this.paint.setShader(shader);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showWave && shader != null) {
            // Reattaches the shader if an earlier hidden frame removed it.
            if (paint.getShader() == null) {
                paint.setShader(shader);
            }
            // Scales about the water line (0, waterLevel), so amplitude changes stretch the wave
            // up and down around that line without moving it.
            matrix.setScale(waveLengthRatio / 1, amplitudeRatio / 0.2f, 0, waterLevel);
            // Translation is applied after scaling, so the shift stays in view pixels; -0.5 moves
            // the wave half a width left.
            matrix.postTranslate(waveShiftRatio * getWidth(), 0);
            shader.setLocalMatrix(matrix);

            float strokeWidth = 0;
            if (borderPaint != null) {
                strokeWidth = borderPaint.getStrokeWidth();
            }
            // Inset by the border stroke width so the wave fill does not reach under a border of
            // that width.
            canvas.drawRect(strokeWidth, strokeWidth,
                getWidth() - strokeWidth, getHeight() - strokeWidth, paint);
        } else {
            paint.setShader(null);
        }
    }

}
