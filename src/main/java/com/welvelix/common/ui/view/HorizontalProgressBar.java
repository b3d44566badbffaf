/*
 * Paints a rounded track and, over it, a rounded fill whose width is progress / max of the view's
 * width. The accessors are synchronized and redraw through postInvalidate, so they can be called
 * from a non-UI thread.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * A rounded horizontal bar filled to progress / max.
 */
public class HorizontalProgressBar extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public int max = 100;
    public int progress;

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        // Progress is clamped to 0..max: with max 100, a value of 150 stores 100 and -5 stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Using half the height as the corner radius gives fully round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(getResources().getColor(R.color.th_progress_bg, null));
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (max > 0 && progress > 0) {
            // The float cast avoids integer division: width 200, progress 30 and max 100 give a
            // fill 60 pixels wide.
            rect.right = getWidth() * (float) progress / max;
            paint.setColor(getResources().getColor(R.color.th_progress, null));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
