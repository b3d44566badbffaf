package com.android.billingclient.api;

import android.util.Base64;

import org.json.JSONObject;

import java.security.PrivateKey;
import java.security.Signature;

/**
 * Sets the Play Billing stand-in, for a test, to sell: each purchase flow ends paid, with the
 * purchase signed by the given key as Play signs it.
 */
public final class PaidCheckout {

    public static void payWith(PrivateKey key) {
        BillingClientImpl.checkout = skuDetails -> {
            try {
                String json = new JSONObject().put("productId", skuDetails.getSku())
                        .put("purchaseToken", "token." + skuDetails.getSku())
                        .put("purchaseState", 1).put("acknowledged", false).toString();
                Signature signature = Signature.getInstance("SHA1withRSA");
                signature.initSign(key);
                signature.update(json.getBytes());
                return new Purchase(json, Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
    }

    public static void reset() {
        BillingClientImpl.checkout = null;
        BillingClientImpl.owned.clear();
    }
}
