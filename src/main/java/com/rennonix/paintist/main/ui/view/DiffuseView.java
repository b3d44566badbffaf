/*
 * Image view that cuts a circular hole, centred in the view, out of a foreground bitmap. The hole
 * grows or shrinks to reveal or cover what lies beneath. The foreground is scaled to the view
 * size, and onDraw punches out a circle of the current radius. Two methods run a ValueAnimator
 * between zero and the half-diagonal, attaching listener objects built with this view. The static
 * accessors let outside code set the radius and reach the start and reset callbacks. The
 * foreground is drawn only after setNeedDrawForeground(true).
 */
package com.rennonix.paintist.main.ui.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import app.common.core.AppStyleables;
import ui.widget.PrimaryDiffuseListener;
import ui.widget.PrimaryDiffuseUpdateListener;
import ui.widget.SecondaryDiffuseListener;
import ui.widget.SecondaryDiffuseUpdateListener;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * 水波纹扩散动画
 */
public class DiffuseView extends AppCompatImageView {

    public Paint paint = new Paint();
    public Bitmap sourceBitmap;
    public Bitmap scaledBitmap;
    public int radius;             //水波纹半径
    public int viewWidth;
    public int viewHeight;
    /**
     * Measured in seconds; each animator multiplies it by 1000 to get its duration.
     */
    public int diffuseSpeed = 2;   //扩散速度，值越小速度越快
    public Path path;
    public boolean needDrawForeground;
    public StartListener startListener;
    public ResetListener endListener;

    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DiffuseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        path = new Path();
        // Index 1 holds the speed and index 0 the foreground drawable. When the drawable attribute
        // is absent, diffuse_foreground is used.
        TypedArray array = context.obtainStyledAttributes(attrs, AppStyleables.DiffuseView, defStyleAttr, 0);
        diffuseSpeed = array.getInt(1, diffuseSpeed);
        int defaultRes = R.drawable.diffuse_foreground;
        int resId = array.getResourceId(0, defaultRes);
        if (resId != -1) {
            sourceBitmap = BitmapFactory.decodeResource(getResources(), resId);
        }

        array.recycle();
    }

    public static StartListener getStartListener(DiffuseView view) {
        return view.startListener;
    }

    public static ResetListener getResetListener(DiffuseView view) {
        return view.endListener;
    }

    /**
     * Returns the radius it stored, so a caller can assign and use the value in one expression.
     */
    public static int setRadius(DiffuseView view, int radius) {
        view.radius = radius;
        return radius;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float x = getWidth() / 2.0F;
        float y = getHeight() / 2.0F;

        if (!needDrawForeground) return;

        // Covers a draw that happens before onSizeChanged has produced the scaled copy.
        if (scaledBitmap == null) {
            scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, getWidth(), getHeight(), true);
        }

        // The path is filled each frame and reset after drawing, so circles from earlier frames
        // never accumulate.
        path.addCircle(x, y, radius, Path.Direction.CCW);
        // An offscreen layer is needed so DST_OUT erases pixels of the foreground only, not the
        // image that super.onDraw drew beneath it. Restoring the layer composites the holed
        // foreground back onto the view.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(scaledBitmap, 0, 0, null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawPath(path, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(sc);
        path.reset();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        // Rescaling on every size change keeps the foreground matching the view, and this scaled
        // copy is what onDraw draws.
        scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, viewWidth, viewHeight, true);
    }

    public void startAccelerateAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0,
                (int) Math.sqrt(viewWidth * viewWidth / 4f + viewHeight * viewHeight / 4f));
        // The default speed of 2 gives a 2000 ms run.
        valueAnimator.setDuration(diffuseSpeed * 1000);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addListener(new PrimaryDiffuseListener(this));
        valueAnimator.addUpdateListener(new PrimaryDiffuseUpdateListener(this));
        valueAnimator.start();
    }

    /**
     * Reverse run from the half-diagonal back to zero, closing the hole and slowing down toward
     * the end.
     */
    public void startDecelerateAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt((int) Math.sqrt(viewWidth * viewWidth / 4f +
                viewHeight * viewHeight / 4f), 0);
        valueAnimator.setDuration(diffuseSpeed * 1000);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addListener(new SecondaryDiffuseListener(this));
        valueAnimator.addUpdateListener(new SecondaryDiffuseUpdateListener(this));
        valueAnimator.start();
    }

    public void setDiffuseSpeed(int diffuseSpeed) {
        this.diffuseSpeed = diffuseSpeed;
    }

    public void setNeedDrawForeground(boolean needDrawForeground) {
        this.needDrawForeground = needDrawForeground;
    }

    public void setOnAnimationStartListener(StartListener startListener) {
        this.startListener = startListener;
    }

    public void setOnAnimationResetListener(ResetListener endListener) {
        this.endListener = endListener;
    }

    public interface StartListener {
        void onStartBegin();

        void onStartEnd();
    }

    public interface ResetListener {
        void onResetStart();

        void onResetEnd();
    }

}
