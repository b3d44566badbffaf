package app.kit.license.billing.model;

import app.lib.license.billing.model.BillingPeriod;

/**
 * A product the app sells, by its Play product id. A product with a period other than lifetime is
 * a subscription, which may start with free-trial days.
 */
public class ProductEntry {
    public final String sku;
    /** The part of the full price taken off, 0.4 for 40%; 0 for none. */
    public final double discount;
    public BillingPeriod billingPeriod;
    public int trialDays;

    public ProductEntry(String sku, double discount) {
        this.sku = sku;
        this.discount = discount;
    }

    public ProductEntry(String sku, double discount, BillingPeriod billingPeriod, int trialDays) {
        this(sku, discount);
        this.billingPeriod = billingPeriod;
        this.trialDays = trialDays;
    }

    public ProductType getType() {
        return billingPeriod == null || billingPeriod.unit == BillingPeriod.Unit.LIFETIME
                ? ProductType.INAPP : ProductType.SUBS;
    }
}
