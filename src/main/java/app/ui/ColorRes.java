/*
 * Gives the tab screens' colour resource ids under short constant names, each equal to its R
 * entry.
 */
package app.ui;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * Colours of the tab screens.
 */
public final class ColorRes {
    public static final int th_tab_bg = R.color.th_tab_bg;
    public static final int th_tab_highlight = R.color.th_tab_highlight;
    public static final int th_tab_icon = R.color.th_tab_icon;

    private ColorRes() {
    }
}
