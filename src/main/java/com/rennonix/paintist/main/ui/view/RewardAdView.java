/*
 * Draws a ring that a countdown fills clockwise from the top, driven by runnables posted on a
 * main-looper Handler. startCountdown clears any earlier run, then queues one runnable per step,
 * spaced STEP_MILLIS apart. stopCountdown and detaching from the window cancel everything still
 * queued, and onDraw paints the arc only while both progress and max are above zero.
 */
package com.rennonix.paintist.main.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import ui.widget.ProgressRunnable;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * The ring around the reward-video tip ball: a countdown fills it step by step.
 */
public class RewardAdView extends View {
    /**
     * This is the spacing between steps, so a countdown to max lasts max times 50 milliseconds.
     */
    public static final long STEP_MILLIS = 50;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();
    /**
     * The handler belongs to this view, so clearing all of its callbacks removes only this view's
     * pending steps.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int max = 100;
    public int progress;

    public RewardAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Fills the ring from 0 to max, one step every STEP_MILLIS.
     */
    public void startCountdown(int max) {
        // The countdown is stopped first so that steps from an earlier call cannot interleave with
        // the new ones, and so progress restarts at 0.
        stopCountdown();
        this.max = max;
        // This posts max + 1 runnables, one for each step from 0 to max; with max 100 the last one
        // runs after 5000 milliseconds. Each runnable is given this view and its step number.
        for (int i = 0; i <= max; i++) {
            handler.postDelayed(new ProgressRunnable(this, i), i * STEP_MILLIS);
        }
    }

    public void stopCountdown() {
        handler.removeCallbacksAndMessages(null);
        // Resetting to 0 makes onDraw return early, so the ring disappears.
        setProgress(0);
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        // Pending steps are dropped when the view leaves the window, so none of them run for a
        // detached view.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Unlike CircleProgressView, this draws no background track, so nothing at all is visible
        // at 0.
        if (max <= 0 || progress <= 0) {
            return;
        }
        // The stroke is a twelfth of the smaller side, which gives a 120-pixel view a 10-pixel
        // ring.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        paint.setColor(getResources().getColor(R.color.th_progress, null));
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        // Progress is capped at max, so 30 of 60 sweeps 180 degrees clockwise from the top.
        canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, paint);
    }
}
