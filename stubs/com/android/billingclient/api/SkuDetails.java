// A stand-in for the Google Play Billing Library (com.android.billingclient.api), which no registry
// serves: a plain local version of the called members only.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A product with its price, read from its JSON form as Play gives it. */
public final class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
