/*
 * Holds three fixed sets of three drawable resource ids each, as boxed Integer arrays shared
 * through static fields.
 */
package app.challenge.net;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ImageIds {

    public static final Integer[] drawableIdsSetA = {R.drawable.xo, R.drawable.xp, R.drawable.xq};
    public static final Integer[] drawableIdsSetB = {R.drawable.ha, R.drawable.hb, R.drawable.hc};
    public static final Integer[] drawableIdsSetC = {R.drawable.xl, R.drawable.xm, R.drawable.xn};

}
