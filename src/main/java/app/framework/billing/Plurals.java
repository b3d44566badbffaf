/*
 * Re-exports the app's billing plurals resource ids for days, weeks, months and years, so billing
 * code reads them here.
 */
package app.framework.billing;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** The billing plurals resources. */
public final class Plurals {
    public static final int day_number = R.plurals.day_number;
    public static final int week_number = R.plurals.week_number;
    public static final int month_number = R.plurals.month_number;
    public static final int year_number = R.plurals.year_number;
}
