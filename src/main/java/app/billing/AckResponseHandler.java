/*
 * Listener for one AckPurchaseTask's acknowledge request: logs success, or the failing response
 * code, together with the token, then reports the result to the task's callback.
 */
package app.billing;

import app.core2.Logger;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import app.base.text.util.StringUtils;

public class AckResponseHandler implements AcknowledgePurchaseResponseListener {

    public final AckPurchaseTask request;

    public AckResponseHandler(AckPurchaseTask ackPurchaseTask) {
        this.request = ackPurchaseTask;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            Logger managerLogger = BillingManager.logger;
            StringUtils.appendAndLog(new StringBuilder("AcknowledgePurchase success, token:"),
                    this.request.token, managerLogger);
        } else {
            BillingManager.logger.logWarning("AcknowledgePurchase failed: "
                    + billingResult.getResponseCode()
                    + ", token: " + this.request.token);
        }

        // AckCallback declares no methods, so the task's callback has to be an AckCallbackLogger
        // to receive the result; response code 0 counts as success.
        AckCallbackLogger callbackImpl = (AckCallbackLogger) this.request.callback;
        boolean isSuccess = billingResult.getResponseCode() == 0;
        callbackImpl.logResult(this.request.token, isSuccess);
    }
}
