/*
 * AckCallback that ignores its listener argument and only logs each acknowledge result as a
 * warning.
 */
package app.billing;

public class AckCallbackLogger implements BillingManager.AckCallback {

    public AckCallbackLogger(UpdatesListener updatesListener) {
    }

    public void logResult(String token, boolean success) {
        BillingManager.logger.logWarning("Acknowledge purchase: " + token + " result: " + success);
    }
}
