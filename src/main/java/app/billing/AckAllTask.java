package app.billing;

import e.b.a.a.AcknowledgePurchaseParams;
import e.b.a.a.AcknowledgePurchaseResponseListener;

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
        for (String token : (List<String>) this.tokens) {
            AcknowledgePurchaseResponseListener listener = new AckResponseLogger(this, token);
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            AcknowledgePurchaseParams params = new AcknowledgePurchaseParams(null);
            params.a = token;
            BillingManager.getBillingClient(this.billingManager).acknowledgePurchase(params, listener);
        }
    }
}
