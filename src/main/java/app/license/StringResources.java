/*
 * Republishes string resource ids of the app's R class used by the licence screens, such as the
 * upgraded message, the per-period price texts and the subscription claim, as constants named like
 * their resources.
 */
package app.license;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** The licence screens' string resources. */
public final class StringResources {
    public static final int dialog_message_license_upgraded = R.string.dialog_message_license_upgraded;
    public static final int price_each_day = R.string.price_each_day;
    public static final int price_each_week = R.string.price_each_week;
    public static final int price_each_month = R.string.price_each_month;
    public static final int price_each_year = R.string.price_each_year;
    public static final int lifetime = R.string.lifetime;
    public static final int text_claim_subscription_with_price = R.string.text_claim_subscription_with_price;
}
