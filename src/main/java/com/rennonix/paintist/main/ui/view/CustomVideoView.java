/*
 * Video view that ignores the video's own size and takes whatever size its layout offers.
 */
package com.rennonix.paintist.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With zero as the wanted size, getDefaultSize returns the spec size for AT_MOST and
        // EXACTLY and zero for UNSPECIFIED, so the view fills the space it is given.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CustomVideoView(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset, defStyle);
    }
}
