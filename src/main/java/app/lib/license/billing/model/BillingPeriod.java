package app.lib.license.billing.model;

/**
 * How long one payment of a product lasts: count units, for example 3 months. A one-time
 * purchase lasts a LIFETIME.
 */
public class BillingPeriod {

    /** Callers switch on the ordinal, so the order stays day, week, month, year, lifetime. */
    public enum Unit {
        DAY, WEEK, MONTH, YEAR, LIFETIME
    }

    public final Unit unit;
    public final int count;

    public BillingPeriod(Unit unit, int count) {
        this.unit = unit;
        this.count = count;
    }
}
