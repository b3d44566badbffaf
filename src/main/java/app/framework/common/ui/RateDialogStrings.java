package app.framework.common.ui;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** The string resources of the rate dialog and the store links it opens. */
public final class RateDialogStrings {
    public static final int th_dialog_content_open_android_market_failed = R.string.th_dialog_content_open_android_market_failed;
}
