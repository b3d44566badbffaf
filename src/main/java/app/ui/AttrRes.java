package app.ui;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * Theme attributes the tab screens read.
 */
public final class AttrRes {
    public static final int colorThTabIconHighlight = R.attr.colorThTabIconHighlight;

    private AttrRes() {
    }
}
