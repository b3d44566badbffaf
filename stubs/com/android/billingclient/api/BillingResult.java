// A stand-in for the Google Play Billing Library (com.android.billingclient.api), which no registry
// serves: a plain local version of the called members only.
package com.android.billingclient.api;

/** The answer of a billing call: a BillingClient.BillingResponseCode. */
public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "BillingResult: " + responseCode;
    }
}
