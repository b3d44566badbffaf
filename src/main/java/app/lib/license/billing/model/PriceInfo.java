package app.lib.license.billing.model;

import com.android.billingclient.api.SkuDetails;

/**
 * A product offered for sale with the price Play gives it: its period, free-trial days and the
 * discount shown against the full price.
 */
public class PriceInfo {
    public String productId;
    public BillingPeriod billingPeriod;
    public int trialDays;
    public boolean hasFreeTrial;
    /** The part of the full price taken off, 0.4 for 40%; 0 for none. */
    public double discount;
    public SkuDetailsInfo skuDetailsInfo;

    public PriceDetails getPriceDetails() {
        return skuDetailsInfo.details;
    }

    public boolean hasDiscount() {
        return discount > 0.009;
    }

    public double getDiscount() {
        return discount;
    }

    /** A price: an ISO 4217 currency code and the amount in that currency. */
    public static class PriceDetails {
        public String currencyCode;
        public double price;
    }

    /** Play's details of a product with the price read from them. */
    public static class SkuDetailsInfo {
        public final PriceDetails details;
        public final SkuDetails skuDetails;

        public SkuDetailsInfo(PriceDetails details, SkuDetails skuDetails) {
            this.details = details;
            this.skuDetails = skuDetails;
        }
    }

    /** A price query waiting for the billing client's setup. */
    public static class SkuQuery {
    }
}
