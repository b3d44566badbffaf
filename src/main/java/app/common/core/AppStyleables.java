package app.common.core;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * Attribute sets the custom views read by index; each keeps the order of its declare-styleable.
 */
public final class AppStyleables {
    public static final int[] CustomCircleView = R.styleable.CustomCircleView;
    public static final int[] CustomClassicFooter = R.styleable.CustomClassicFooter;
    public static final int[] DiffuseView = R.styleable.DiffuseView;
    public static final int[] DrawProgressBar = R.styleable.DrawProgressBar;

    private AppStyleables() {
    }
}
