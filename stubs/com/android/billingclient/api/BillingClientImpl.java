// A stand-in for the Google Play Billing Library (com.android.billingclient.api), which no registry
// serves: a plain local version of the called members only.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in's billing service. It connects, gives each product asked for a made price, and
 * sells nothing: every purchase flow ends cancelled by the user and no purchase is owned. Answers
 * come on the main thread, as Play's do.
 */
final class BillingClientImpl extends BillingClient {

    /**
     * The payment step of a purchase flow: gives the purchase made for a product, or null when the
     * user leaves unpaid. Null here, so every flow ends cancelled; only a test in this package
     * sets it.
     */
    static Checkout checkout;

    /** The purchases owned, each with its product type; only a paid checkout adds one. */
    static final Map<Purchase, String> owned = new LinkedHashMap<>();

    interface Checkout {
        Purchase pay(SkuDetails skuDetails);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    BillingClientImpl(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        handler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        Checkout pay = checkout;
        Purchase purchase = pay == null ? null : pay.pay(params.getSkuDetails());
        handler.post(() -> {
            if (purchase == null) {
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            } else {
                owned.put(purchase, params.getSkuDetails().getType());
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK),
                        Collections.singletonList(purchase));
            }
        });
        return result(BillingResponseCode.OK);
    }

    /** Each product gets a made price in US dollars, from 1.99 to 9.99, fixed by its id. */
    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> list = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                long micros = (1 + Math.floorMod(sku.hashCode(), 9)) * 1000000L + 990000L;
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", params.getSkuType());
                json.put("title", sku);
                json.put("price", String.format(Locale.US, "$%.2f", micros / 1000000.0));
                json.put("price_amount_micros", micros);
                json.put("price_currency_code", "USD");
                list.add(new SkuDetails(json.toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), list));
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Map.Entry<Purchase, String> entry : owned.entrySet()) {
            if (skuType.equals(entry.getValue())) {
                list.add(entry.getKey());
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), list);
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Iterator<Purchase> it = owned.keySet().iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(params.getPurchaseToken())) {
                it.remove();
                code = BillingResponseCode.OK;
                break;
            }
        }
        int responseCode = code;
        handler.post(() -> listener.onConsumeResponse(result(responseCode), params.getPurchaseToken()));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : owned.keySet()) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                code = BillingResponseCode.OK;
            }
        }
        int responseCode = code;
        handler.post(() -> listener.onAcknowledgePurchaseResponse(result(responseCode)));
    }
}
