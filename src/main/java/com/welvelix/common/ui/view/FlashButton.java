/*
 * Draws a sweeping highlight band over the normal button. A repeating ValueAnimator drives
 * flashOffset from 0 to 1 and invalidates, and onDraw paints the band at that offset. A
 * flashOffset below zero means no flash is drawn.
 */
package com.welvelix.common.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that, while flashing is enabled, sweeps a band of light across itself again and again.
 */
public class FlashButton extends AppCompatButton {
    public final Paint flashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator flashAnimator;
    public float flashOffset = -1f;

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlashEnabled(boolean enabled) {
        // The old animator is cancelled first, so repeated calls never leave two animators running
        // on one button.
        if (flashAnimator != null) {
            flashAnimator.cancel();
            flashAnimator = null;
        }
        flashOffset = -1f;
        if (enabled) {
            flashAnimator = ValueAnimator.ofFloat(0f, 1f);
            flashAnimator.setDuration(1500);
            flashAnimator.setRepeatCount(ValueAnimator.INFINITE);
            flashAnimator.addUpdateListener(animation -> {
                flashOffset = (float) animation.getAnimatedValue();
                invalidate();
            });
            flashAnimator.start();
        }
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        // The animator repeats forever, so it is stopped here to keep it from invalidating a view
        // that is no longer attached.
        setFlashEnabled(false);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flashOffset < 0 || getWidth() == 0) {
            return;
        }
        float band = getWidth() / 3f;
        // The band travels from fully off the left edge to fully off the right. With width 300 the
        // band is 100 wide, and start runs from -100 at offset 0 through 100 at 0.5 to 300 at
        // offset 1.
        float start = -band + (getWidth() + band) * flashOffset;
        flashPaint.setShader(new LinearGradient(start, 0, start + band, getHeight(),
                new int[]{0x00FFFFFF, 0x80FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), flashPaint);
    }
}
