/*
 * Handles one SkuDetails response in the chained price query started by
 * BillingManager.queryAllPrices. Each response is appended to the shared output list. While
 * parameter sets remain, it starts the next query with a new handler over the same lists. After
 * the last one, it turns all collected details into a sku-keyed map for the PriceListener.
 */
package app.billing;

import android.text.TextUtils;

import app.lib.license.billing.model.PriceInfo;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuDetailsHandler implements SkuDetailsResponseListener {

    public final BillingManager billingManager;
    public final BillingManager.PriceListener callback;
    public final List pendingSkus;
    public final List skuDetails;

    public SkuDetailsHandler(BillingManager billingManager, BillingManager.PriceListener priceListener, List list,
            List pending) {
        this.billingManager = billingManager;
        this.callback = priceListener;
        this.skuDetails = list;
        this.pendingSkus = pending;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        // A failure at any step ends the whole chain with Misc, and the details gathered so far
        // are dropped.
        if (billingResult.getResponseCode() != 0) {
            this.callback.onError(BillingManager.BillingError.Misc);
            return;
        }
        BillingManager.logger.logDebug("skuDetailsList :" + list.toString());
        this.skuDetails.addAll(list);
        // Takes the next parameter set off the shared pending list, so each query runs once and in
        // order.
        if (this.pendingSkus.size() > 0) {
            SkuDetailsParams pendingSku = (SkuDetailsParams) this.pendingSkus.get(0);
            this.pendingSkus.remove(0);
            BillingManager.queryPriceUsing(this.billingManager, pendingSku, this.pendingSkus,
                    this.skuDetails, this.callback);
            return;
        }
        BillingManager.logger.logDebug("Get IAB SkuDetailInfos count: " + this.skuDetails.size());
        Map<String, PriceInfo.SkuDetailsInfo> detailsInfos = new HashMap<>();
        for (SkuDetails skuDetail : (List<SkuDetails>) this.skuDetails) {
            PriceInfo.PriceDetails priceDetails = new PriceInfo.PriceDetails();
            priceDetails.currencyCode = skuDetail.getPriceCurrencyCode();
            // Prices come in micros, so 1990000 becomes 1.99.
            priceDetails.price = ((double) skuDetail.getPriceAmountMicros()) / 1000000.0d;
            PriceInfo.SkuDetailsInfo skuDetailsInfo = new PriceInfo.SkuDetailsInfo(priceDetails, skuDetail);
            // Details with an empty sku are left out, and a repeated sku keeps the last entry.
            if (!TextUtils.isEmpty(skuDetail.getSku())) {
                detailsInfos.put(skuDetail.getSku(), skuDetailsInfo);
            }
        }
        this.callback.onSuccess(detailsInfos);
    }
}
