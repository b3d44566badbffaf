/*
 * Circular progress indicator with three styles chosen by the style field. Style 0 draws a stroked
 * arc with a percentage in the middle, style 1 a filled pie wedge, and style 2 a stroked arc
 * around a filled disc showing fixed text. Settings come from styled attributes and setters.
 * setProgress clamps the value to max and posts a redraw, and onDraw turns progress/max into a
 * whole percentage that sizes the arc. Only the progress and max accessors are synchronized, and
 * no setter except setProgress requests a redraw.
 */
package com.rennonix.paintist.main.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.common.core.AppStyleables;

/**
 * 圆形进度条
 */
public class DrawProgressBar extends View {

    /**
     * 画笔对象
     */
    public Paint paint = new Paint();

    /**
     * 圆环的颜色
     */
    public int roundColor;

    /**
     * 圆环进度的颜色
     */
    public int roundProgressColor;

    /**
     * 圆环的宽度
     */
    public float roundWidth;

    /**
     * 中间进度百分比的字符串的颜色
     */
    public int textColor;


    public float textSize;


    public int min;


    /**
     * 最大
     */
    public int max;


    /**
     * 当前进度
     */
    public int progress;


    /**
     * 是否显示中间的进度
     */
    public boolean textShow;


    /**
     * 进度的风格，实心或者空心
     */
    public int style;

    public boolean showRound;//是否显示圆环

    public float margin;//内测圆环与外侧圆环的距离

    public String fixedText;//固定显示的文字

    public int fixedTextBg;//固定文字圆背景

    public DrawProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.DrawProgressBar);
        // Indices follow the AppStyleables.DrawProgressBar array. Defaults include max 100, a red
        // track, a gray progress arc and a 10-pixel ring.
        showRound = typedArray.getBoolean(8, true);
        max = typedArray.getInteger(3, 100);
        min = typedArray.getInteger(4, 80);
        margin = typedArray.getDimension(2, 0);

        //获取自定义属性和默认值
        roundColor = typedArray.getColor(5, 0xFFFF0000);
        roundProgressColor = typedArray.getColor(6, Color.GRAY);
        roundWidth = typedArray.getDimension(7, 10);

        style = typedArray.getInt(9, 0);


        textColor = typedArray.getColor(10, 0xFF00FF00);
        textShow = typedArray.getBoolean(11, true);
        textSize = typedArray.getDimension(12, 15);

        // getString returns null when the attribute is absent, and measureText in the fixed-text
        // style needs a string, so set it before that style draws text.
        fixedText = typedArray.getString(0);
        fixedTextBg = typedArray.getColor(1, 0xFF00FF00);

        typedArray.recycle();
    }

    public String getFixedText() {
        return fixedText;
    }

    public int getFixedTextBg() {
        return fixedTextBg;
    }

    public float getMargin() {
        return margin;
    }

    public synchronized int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    /**
     * 获取进度.需要同步
     */

    public synchronized int getProgress() {
        return progress;
    }

    public int getRoundColor() {
        return roundColor;
    }

    public int getRoundProgressColor() {
        return roundProgressColor;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public boolean getShowRound() {
        return showRound;
    }

    public int getStyle() {
        return style;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /*  圆心的x坐标 */
        int centreX = getWidth() / 2;
        /*  圆环的半径 */
        float radius = centreX - roundWidth / 2;


        if (showRound) {
            /*  设置圆环的颜色 */
            paint.setColor(roundColor);
            paint.setStyle(Paint.Style.STROKE);
            /*  设置圆环的宽度 */
            paint.setStrokeWidth(roundWidth);
            /*  消除锯齿 */
            paint.setAntiAlias(true);
            /*  画出圆环 */
            canvas.drawCircle(centreX, centreX, radius, paint);
        }

        // The disc sits inside the ring with roundWidth plus margin of clearance. With the numbers
        // above and margin 5, its radius is 95-10-5=80.
        if (style == DP_FIXTEXT) {
            /*  设置中间2层圆环的颜色 */
            paint.setColor(fixedTextBg);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            /*  消除锯齿 */
            paint.setAntiAlias(true);
            /*  画出圆环 */
            canvas.drawCircle(centreX, centreX, radius - roundWidth - margin, paint);
        }

        /*  画出进度百分比 */
        paint.setColor(textColor);
        // The stroke is reset to zero so the text is not thickened by the ring's stroke width.
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextSize(textSize);
        float textWidth;
        // Float division then truncation: progress 37 of max 150 gives 24.66, shown as 24. With
        // max 0, progress is clamped to 0, and the NaN from 0/0 becomes 0 after the int cast.
        int percent = (int) (((float) progress / (float) max) * 100);
        if (textShow && style == DP_DETAIL) {
            textWidth = paint.measureText(percent + "%"); //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            // Horizontal position centres the measured width. Ascent is negative, so subtracting
            // ascent plus descent and halving puts the middle of the glyphs at the middle of the
            // view.
            canvas.drawText(percent + "%", (getWidth() - textWidth) / 2, (getHeight() - (paint.ascent() + paint.descent())) / 2, paint);
        } else if (textShow && style == DP_FIXTEXT) {
            textWidth = paint.measureText(fixedText); //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            canvas.drawText(fixedText, (getWidth() - textWidth) / 2, (getHeight() - (paint.ascent() + paint.descent())) / 2, paint);
        }

        // The progress arc is drawn last so it covers the track. With showRound off, neither the
        // track nor any arc is drawn.
        if (showRound) {
            /*  设置进度是实心还是空心 */

            paint.setColor(roundProgressColor);
            paint.setStrokeWidth(roundWidth);

            // The oval bounds match the ring, so the arc lies exactly over the track.
            RectF oval = new RectF(centreX - radius, centreX - radius, centreX
                    + radius, centreX + radius);
            switch (style) {
                case DP_DETAIL:
                case DP_FIXTEXT:
                    paint.setStyle(Paint.Style.STROKE);
                    // The arc starts at -90 degrees, the top, and sweeps clockwise percent times
                    // 3.6 degrees, so 24% gives 86.4 degrees.
                    canvas.drawArc(oval, -90, percent * 360 * 1.0F / 100.0F,
                            false, paint);  //根据进度画圆弧
                    break;
                case DP_ANNULER:
                    // useCenter true joins both arc ends to the centre, giving a filled wedge.
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.drawArc(oval, -90, percent * 360 * 1.0F / 100.0F,
                            true, paint);  //根据进度画圆弧
                    break;
            }
        }
    }

    /**
     * 设置固定显示的文字
     */
    public void setFixedText(String fixedText) {
        this.fixedText = fixedText;
    }

    /**
     * 设置固定文字圆背景
     */
    public void setFixedTextBg(int fixedTextBg) {
        this.fixedTextBg = fixedTextBg;
    }

    /**
     * 设置内测圆环与外侧圆环的距离
     */
    public void setMargin(float margin) {
        this.margin = margin;
    }

    /**
     * 设置最大进度
     *
     * @param max 最大进度
     */
    public synchronized void setMax(int max) {
        // Negative values are rejected; zero is allowed.
        if (max < 0) {
            throw new IllegalArgumentException("max不能小于0");
        }
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    /**
     * 设置当前进度:需要同步
     *
     * @param progress 进度
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress不能小于0");
        }
        // Values above max are clamped rather than rejected, so 120 with max 100 stores 100.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // postInvalidate may be called from any thread, which fits a synchronized setter that
            // may run off the UI thread.
            postInvalidate();
        }

    }

    public void setRoundColor(int roundColor) {
        this.roundColor = roundColor;
    }

    public void setRoundProgressColor(int roundProgressColor) {
        this.roundProgressColor = roundProgressColor;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    /**
     * 设置是否显示圆环
     */
    public void setShowRound(boolean showRound) {
        this.showRound = showRound;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextShow(boolean textShow) {
        this.textShow = textShow;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Values for the style field; 0 is also the attribute default.
     */
    private static final int DP_DETAIL = 0;  //进度百分比
    private static final int DP_ANNULER = 1;  //进度实心
    private static final int DP_FIXTEXT = 2; //进度固定文字

}
