/*
 * Receives the result of consuming a purchase started by
 * BillingManager.acknowledgePurchaseInternal. It passes the original Purchase to the
 * AckResultListener, with success meaning response code 0.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

public class ConsumeListener implements ConsumeResponseListener {

    public final BillingManager.AckResultListener callback;
    public final Purchase purchase;

    /**
     * The manager argument is not stored.
     */
    public ConsumeListener(BillingManager billingManager, BillingManager.AckResultListener ackResultListener,
            Purchase purchase) {
        this.callback = ackResultListener;
        this.purchase = purchase;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        this.callback.onAckResult(this.purchase, billingResult.getResponseCode() == 0);
    }

}
