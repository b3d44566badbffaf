package com.rennonix.paintist.main.model;

import android.graphics.drawable.Drawable;

/**
 * A picture's SVG drawn as a drawable, with the SVG's own width and height.
 */
public class SvgDrawableInfo {

    public float srcWidth;
    public float srcHeight;
    public Drawable drawable;

    public SvgDrawableInfo(float srcWidth, float srcHeight, Drawable drawable) {
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
        this.drawable = drawable;
    }

    public float getSrcWidth() {
        return srcWidth;
    }

    public float getSrcHeight() {
        return srcHeight;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
