/*
 * Re-exports the app's lifetime string resource id for billing.
 */
package app.framework.billing;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** The billing string resources. */
public final class Strings {
    public static final int lifetime = R.string.lifetime;
}
