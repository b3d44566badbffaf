package app.ui;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * Drawables of the tab screens.
 */
public final class DrawableRes {
    public static final int page_gap = R.drawable.page_gap;

    private DrawableRes() {
    }
}
