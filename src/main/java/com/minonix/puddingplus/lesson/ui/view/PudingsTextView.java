/*
 * A TextView that draws its own text and stretches wrapped lines to the full view width. onDraw
 * takes line breaks from the TextView's Layout and works out the line pitch from font metrics and
 * the Layout's spacing. Each line except the last that does not end in a newline goes to
 * drawJustifiedLine, which places characters one at a time with equal extra gaps. onDraw sets
 * baselineY and measuredWidth, and drawJustifiedLine reads them, so that method only works inside
 * a draw pass.
 */
package com.minonix.puddingplus.lesson.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class PudingsTextView extends TextView {

    /**
     * Indent prefix that is drawn as one piece; its length sets how many characters are cut before
     * gaps are spread.
     */
    public static final String TWO_CHINESE_BLANK = "  ";
    private int measuredWidth;
    private int baselineY;

    public PudingsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int i;
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        measuredWidth = getMeasuredWidth();
        String text = getText().toString();
        // The first baseline sits one text size below the top, with no padding added; each later
        // line moves down by lineHeight.
        baselineY = 0;
        baselineY += getTextSize();

        Layout layout = getLayout();
        int lineHeight = 0;
        if (layout != null) {
            // 以layout的纵向间距为准
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float original = fontMetrics.descent - fontMetrics.ascent; // 默认的间距
            original = (float) Math.ceil(original);
            // Example: descent minus ascent of 46.9 rounds up to 47; with multiplier 1.2 and add 0
            // that gives 56.4, which is truncated to 56 pixels.
            lineHeight = (int) (original * layout.getSpacingMultiplier() + layout.getSpacingAdd());
            for (i = 0; i < layout.getLineCount(); i++) {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                // 该方法计算某字符串text的长度从start到end之间字符串的总长度，就是一行的宽度
                float lineWidth = StaticLayout.getDesiredWidth(text, lineStart,
                        lineEnd, getPaint());
                String line = text.substring(lineStart, lineEnd);
                if (i < layout.getLineCount() - 1) { // 如果这一行需要伸张
                    if (isJustifiable(line)) {
                        drawJustifiedLine(canvas, lineStart, line, lineWidth);
                    } else { // 不需要伸张的话按原计划来
                        canvas.drawText(line, 0, baselineY, paint);
                    }
                } else { // 如果是最后一行，就不需要伸张了
                    canvas.drawText(line, 0, baselineY, paint);
                }
                baselineY += lineHeight;
            }
        }
    }


    /**
     * Draws one line so that it reaches measuredWidth, moving x on by each character's own width
     * plus one shared gap.
     */
    private void drawJustifiedLine(Canvas c, int lineStart, String line, float lineWidth) {
        float x = 0;

        // 如果有缩进，需要把缩进都绘制出来
        if (hasIndent(lineStart, line)) {
            // 开始绘制缩进
            c.drawText(TWO_CHINESE_BLANK, 0, baselineY, getPaint());
            // 获取一个缩进的长度
            float indentX = StaticLayout.getDesiredWidth(TWO_CHINESE_BLANK,
                    getPaint());
            // 给X值赋值，需增加缩进宽度
            x += indentX;
            // 同时删除line中的空格，方便后期计算空格宽度
            line = line.substring(TWO_CHINESE_BLANK.length());
        }

        // 宽度结余/空格字符个数
        int gapCount = line.length() - 1;//空格个数
        int i = 0;

        // 解决中文编码的问题(只处理两个以上全角空格的)
        if (line.length() > 2 && line.charAt(0) == 0x3000
                && line.charAt(1) == 0x3000) {
            // Two leading full-width spaces (U+3000) are drawn at their natural width and skipped
            // by the loop, so they get no extra gap.
            String substring = line.substring(0, 2);
            float substringwidth = StaticLayout.getDesiredWidth(substring,
                    getPaint());
            // 给字符画出来
            c.drawText(substring, x, baselineY, getPaint());
            i = 2;
            x += substringwidth;
        }
        // 计算每个空格应该增加的宽度
        float d = (measuredWidth - lineWidth) / gapCount;   //均分间距
        for (; i < line.length(); i++) {
            String ch = String.valueOf(line.charAt(i));
            // 计算某个字符的宽度
            float cw = StaticLayout.getDesiredWidth(ch, getPaint());
            c.drawText(ch, x, baselineY, getPaint());
            // 给x增加字符宽度和平均的空格宽度
            x += cw + d;
        }
    }

    private boolean hasIndent(int lineStart, String line) {
        // An indent is detected from two leading ASCII spaces, and only on lines longer than three
        // characters.
        if (line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ') {
            return true;
        }
        return false;
    }


    private boolean isJustifiable(String line) {
        return line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }

}
