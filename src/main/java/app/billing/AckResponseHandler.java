package app.billing;

import app.core2.Logger;
import e.b.a.a.AcknowledgePurchaseResponseListener;
import e.b.a.a.BillingResult;
import e.b.c.a.StringUtils;

public class AckResponseHandler implements AcknowledgePurchaseResponseListener {

    public final AckPurchaseTask request;

    public AckResponseHandler(AckPurchaseTask ackPurchaseTask) {
        this.request = ackPurchaseTask;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (billingResult.a == 0) {
            Logger managerLogger = BillingManager.logger;
            StringUtils.appendAndLog(new StringBuilder("AcknowledgePurchase success, token:"),
                    this.request.token, managerLogger);
        } else {
            BillingManager.logger.logWarning("AcknowledgePurchase failed: "
                    + billingResult.a
                    + ", token: " + this.request.token);
        }

        AckCallbackLogger callbackImpl = (AckCallbackLogger) this.request.callback;
        boolean isSuccess = billingResult.a == 0;
        callbackImpl.logResult(this.request.token, isSuccess);
    }
}
