package app.billing;

import app.core2.Logger;
import e.b.a.a.AcknowledgePurchaseResponseListener;
import e.b.a.a.BillingResult;
import e.b.c.a.StringUtils;

public class AckResponseLogger implements AcknowledgePurchaseResponseListener {

    public final String token;

    public AckResponseLogger(AckAllTask ackallTask, String token) {
        this.token = token;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (billingResult.a == 0) {
            Logger managerLogger = BillingManager.logger;
            StringUtils.appendAndLog(new StringBuilder("AcknowledgePurchase success, token: "),
                    this.token, managerLogger);
        } else {
            BillingManager.logger.logWarning("AcknowledgePurchase failed: "
                    + billingResult.a
                    + ", token :" + this.token);
        }
    }
}
