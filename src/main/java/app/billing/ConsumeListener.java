package app.billing;

import e.b.a.a.BillingResult;
import e.b.a.a.ConsumeResponseListener;
import e.b.a.a.Purchase;

public class ConsumeListener implements ConsumeResponseListener {

    public final BillingManager.AckResultListener callback;
    public final Purchase purchase;

    public ConsumeListener(BillingManager billingManager, BillingManager.AckResultListener ackResultListener,
            Purchase purchase) {
        this.callback = ackResultListener;
        this.purchase = purchase;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        this.callback.onAckResult(this.purchase, billingResult.a == 0);
    }

}
