/*
 * Acknowledge listener that AckAllTask creates for each token: it logs success (response code 0)
 * or the failure code alongside the token and reports nothing further.
 */
package app.billing;

import app.core2.Logger;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import app.base.text.util.StringUtils;

public class AckResponseLogger implements AcknowledgePurchaseResponseListener {

    public final String token;

    /**
     * The task argument is not kept; only the token is needed for the log line.
     */
    public AckResponseLogger(AckAllTask ackallTask, String token) {
        this.token = token;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            Logger managerLogger = BillingManager.logger;
            StringUtils.appendAndLog(new StringBuilder("AcknowledgePurchase success, token: "),
                    this.token, managerLogger);
        } else {
            BillingManager.logger.logWarning("AcknowledgePurchase failed: "
                    + billingResult.getResponseCode()
                    + ", token :" + this.token);
        }
    }
}
