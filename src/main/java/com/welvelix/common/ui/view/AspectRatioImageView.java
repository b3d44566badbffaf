/*
 * Measures like an ordinary image view, then replaces the height with the width times aspectRatio,
 * which is read from XML and defaults to 1 (square).
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * An image view whose height follows its width by the aspectRatio attribute (height / width).
 */
public class AspectRatioImageView extends AppCompatImageView {
    public float aspectRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
        aspectRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectRatio, 1f);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio of zero or less keeps the height the superclass measured. Otherwise width 400
        // and ratio 0.75 give height 300, truncated by the int cast.
        if (aspectRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * aspectRatio));
        }
    }
}
