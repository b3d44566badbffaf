/*
 * Draws a ring whose track is always painted, with an arc over it that runs clockwise from twelve
 * o'clock in proportion to progress over maxProgress. Each setter stores its value and calls
 * invalidate, and onDraw works out the stroke and bounds from the current size.
 */
package com.rennonix.paintist.main.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * A ring that fills clockwise from the top to progress / maxProgress.
 */
public class CircleProgressView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();
    public int maxProgress = 100;
    public int progress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The stroke is a tenth of the smaller side, so a 100 by 80 view gets an 8-pixel ring.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // The oval is inset by half the stroke so that the thick line stays inside the view and is
        // not clipped.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(getResources().getColor(R.color.th_progress_bg, null));
        canvas.drawArc(oval, 0, 360, false, paint);
        // A zero or negative maximum skips the arc, so no division by zero takes place.
        if (maxProgress > 0) {
            paint.setColor(getResources().getColor(R.color.th_progress, null));
            // Progress above the maximum is cut to it; for example, 25 of 100 sweeps 90 degrees
            // from the top, and 150 of 100 draws a full circle.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, maxProgress) / maxProgress, false, paint);
        }
    }
}
