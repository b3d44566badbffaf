/*
 * Acknowledges a batch of purchase tokens on a background thread. For each token it builds
 * acknowledge parameters and hands them to the manager's BillingClient, with an AckResponseLogger
 * that only logs the outcome.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;

import java.util.List;

public class AckAllTask implements Runnable {

    public final BillingManager billingManager;
    public final List tokens;

    public AckAllTask(BillingManager billingManager, List list) {
        this.billingManager = billingManager;
        this.tokens = list;
    }

    @Override  // java.lang.Runnable
    public void run() {
        // Unchecked cast: the list must hold only String tokens. A null entry throws
        // IllegalArgumentException and stops the loop, so tokens after it are never sent.
        for (String token : (List<String>) this.tokens) {
            AcknowledgePurchaseResponseListener listener = new AckResponseLogger(this, token);
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
            BillingManager.getBillingClient(this.billingManager).acknowledgePurchase(params, listener);
        }
    }
}
