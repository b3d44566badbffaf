/*
 * Acknowledges one purchase token through the manager's BillingClient. AckResponseHandler receives
 * the response, logs it and forwards the outcome to the stored AckCallback;
 * BillingManager.acknowledgeTokenAsync runs this task on a new thread.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;

public class AckPurchaseTask implements Runnable {
    public final BillingManager billingManager;
    public final BillingManager.AckCallback callback;
    public final String token;

    public AckPurchaseTask(BillingManager billingManager, String token, BillingManager.AckCallback ackCallback) {
        this.billingManager = billingManager;
        this.token = token;
        this.callback = ackCallback;
    }

    @Override
    public void run() {
        AcknowledgePurchaseResponseListener listener = new AckResponseHandler(this);
        String purchaseToken = this.token;
        // Checked here rather than in the constructor, so a null token throws on the worker thread
        // when the task runs, not when it is created.
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        BillingManager.getBillingClient(this.billingManager).acknowledgePurchase(params, listener);
    }
}
