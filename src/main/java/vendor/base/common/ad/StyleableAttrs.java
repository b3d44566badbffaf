/*
 * Re-exports the ad library's styleable array for the aspect-ratio media view and the indexes of
 * its width and height attributes, for use with obtainStyledAttributes.
 */
package vendor.base.common.ad;

import app.common.core.ads.R;

/** The ad library's styleable attributes the vendor views read. */
public class StyleableAttrs {
    public static final int[] AspectRatioMopubMediaView = R.styleable.AspectRatioMopubMediaView;
    /**
     * These two are indexes into the array above, so they are only valid together with it.
     */
    public static final int AspectRatioMopubMediaView_armmv_ratioWidth = R.styleable.AspectRatioMopubMediaView_armmv_ratioWidth;
    public static final int AspectRatioMopubMediaView_armmv_ratioHeight = R.styleable.AspectRatioMopubMediaView_armmv_ratioHeight;
}
