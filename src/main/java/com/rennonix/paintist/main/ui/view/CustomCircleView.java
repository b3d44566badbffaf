/*
 * Image view that can draw a stroked ring and a check-mark bitmap in its bottom-right corner over
 * its image. Ring colour, ring width and both visibility flags come from styled attributes at
 * construction and can be changed later. Only setShowRoundAndSelectIcon redraws immediately; the
 * single setters just store values until the next draw.
 */
package com.rennonix.paintist.main.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.common.core.AppStyleables;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class CustomCircleView extends AppCompatImageView {


    public boolean showRound;//是否显示圆环

    public boolean showSelectIcon;

    public final Bitmap selectIcon;

    public Paint paint = new Paint();
    /**
     * 圆环的颜色
     */
    public int roundColor;

    /**
     * 圆环的宽度
     */
    public float roundWidth;

    public CustomCircleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.CustomCircleView);
        // Indices are positions in the AppStyleables.CustomCircleView array. Defaults give a
        // visible red ring 3 pixels wide and no icon.
        showRound = typedArray.getBoolean(2, true);
        showSelectIcon = typedArray.getBoolean(3, false);
        roundColor = typedArray.getColor(0, 0xFFFF0000);
        roundWidth = typedArray.getDimension(1, 3);

        // Decoded once per instance and reused on every draw.
        selectIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_circle_selected);

        typedArray.recycle();
    }

    public void setShowRoundAndSelectIcon(boolean showRound, boolean showSelectIcon) {
        this.showRound = showRound;
        this.showSelectIcon = showSelectIcon;
        invalidate();
    }

    public int getRoundColor() {
        return roundColor;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public boolean getShowRound() {
        return showRound;
    }

    public boolean getShowSelectIcon() {
        return showSelectIcon;
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        /*  圆心的x坐标 */
        int centreX = getWidth() / 2;
        /*  圆环的半径 */
        float radius = centreX - roundWidth / 2;

        if (showRound) {
            /*  设置圆环的颜色 */
            paint.setColor(roundColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(roundWidth);
            paint.setAntiAlias(true); // 消除锯齿
            canvas.drawCircle(centreX, centreX, radius, paint);
        }

        if (showSelectIcon) {
            // The icon fills the bottom-right 35% of width and height, so a 100x100 view gets the
            // rectangle 65,65 to 100,100.
            RectF rectF = new RectF(getWidth() * 0.65f, getHeight() * 0.65f, getWidth(), getHeight());
            canvas.drawBitmap(selectIcon, null, rectF, paint);
        }
    }

    /**
     * No invalidate here; the new value shows on the next redraw.
     */
    public void setRoundColor(int roundColor) {
        this.roundColor = roundColor;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setShowRound(boolean showRound) {
        this.showRound = showRound;
    }

    public void setShowSelectIcon(boolean showSelectIcon) {
        this.showSelectIcon = showSelectIcon;
    }
}
