/*
 * A MoPub MediaLayout whose size follows a width:height ratio read from XML attributes. Each
 * constructor calls applyAttributes to fill the two ratio fields. onMeasure passes the parent's
 * measure specs and that ratio to AndroidUtils.measureWithAspectRatio, then hands the two returned
 * specs to the superclass.
 */
package com.welvelix.common.ad.mopub;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.mopub.nativeads.MediaLayout;

import vendor.base.common.ad.StyleableAttrs;
import app.ads.util.AndroidUtils;

// 按照属性中设定的长宽比测量大小的MediaLayout
public class AspectRatioMopubMediaView extends MediaLayout {
    /**
     * Ratio parts from the styleable attributes. They stay 0 when the view is built without an
     * AttributeSet or an attribute is absent. They are public, so code can also set them before
     * the next measure pass.
     */
    public int ratioWidth;
    public int ratioHeight;

    public AspectRatioMopubMediaView(Context context) {
        super(context, null, 0);
        applyAttributes(context, null);
    }


    public AspectRatioMopubMediaView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        applyAttributes(context, attrs);
    }

    public AspectRatioMopubMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    /**
     * Reads both ratio integers, defaulting to 0, and recycles the TypedArray once both values are
     * copied out.
     */
    public final void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.AspectRatioMopubMediaView);
        if (ta != null) {
            ratioWidth = ta.getInteger(StyleableAttrs.AspectRatioMopubMediaView_armmv_ratioWidth, 0);
            ratioHeight = ta.getInteger(StyleableAttrs.AspectRatioMopubMediaView_armmv_ratioHeight, 0);
            ta.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Element 0 is used as the width spec and element 1 as the height spec for the superclass
        // measure.
        int[] aspectRatioMeasuredInt = AndroidUtils.measureWithAspectRatio(widthMeasureSpec, heightMeasureSpec, ratioWidth, ratioHeight);
        super.onMeasure(aspectRatioMeasuredInt[0], aspectRatioMeasuredInt[1]);
    }
}
