/*
 * Receives the outcome of the startConnection call made in BillingManager.start2 and moves the
 * manager to SetupSucceeded or SetupFailed. On success it replays the requests parked while setup
 * ran: the stored price query, then the owned-purchase query, then a pending consume, and clears
 * the last two after use. On failure it sends a mapped error only to a pending owned-purchase
 * listener.
 */
package app.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import app.base.text.util.StringUtils;

public class SetupListener implements BillingClientStateListener {

    public final BillingManager billingManager;

    public SetupListener(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    /**
     * Only logs; clientState keeps its value and no reconnect is attempted.
     */
    @Override
    public void onBillingServiceDisconnected() {
        BillingManager.logger.logDebug("The BillingService is Disconnected.");
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        BillingManager.logger.logInfo("Setup finished.");
        int responseCode = billingResult.getResponseCode();
        // Any non-zero code is a failure. Code 3 maps to BillingUnavailable, 2 to
        // ServiceUnavailable and the rest to Misc; for example, code 3 gives
        // onError(BillingUnavailable).
        if (responseCode != 0) {
            StringUtils.logWithCode("Problem setting up in-app billing: ", responseCode, BillingManager.logger);
            BillingManager.setClientState(this.billingManager, BillingManager.ClientState.SetupFailed);
            BillingManager.BillingError billingError = BillingManager.BillingError.Misc;
            int code = billingResult.getResponseCode();
            if (code == 3) {
                billingError = BillingManager.BillingError.BillingUnavailable;
            } else if (code == 2) {
                billingError = BillingManager.BillingError.ServiceUnavailable;
            }
            if (BillingManager.getPurchaseTag(this.billingManager) != null) {
                BillingManager.flushPendingTag(this.billingManager);
            }
            if (BillingManager.getPendingQueryListener(this.billingManager) != null) {
                BillingManager.getPendingQueryListener(this.billingManager).onError(billingError);
                return;
            }
            return;
        }
        // If dispose dropped the client before setup answered, the state stays unchanged and
        // nothing is replayed.
        if (BillingManager.getBillingClient(this.billingManager) == null) {
            return;
        }
        BillingManager.setClientState(this.billingManager, BillingManager.ClientState.SetupSucceeded);
        if (BillingManager.getPurchaseTag(this.billingManager) != null) {
            BillingManager.flushPendingTag(this.billingManager);
        }
        // Runs only when both the products and the handler are stored; neither field is cleared
        // here.
        if (!(BillingManager.getQueryProducts(this.billingManager) == null
                || BillingManager.getPendingQueryHandler(this.billingManager) == null)) {
            BillingManager.logger.logDebug("To Query Multiple Iab Products Price");
            BillingManager manager = this.billingManager;
            BillingManager.queryPricesUsing(manager,
                    BillingManager.getQueryProducts(manager),
                    BillingManager.getPendingQueryHandler(this.billingManager));
        }
        // Cleared after the query, so a later setup callback does not answer the same listener
        // twice.
        if (BillingManager.getPendingQueryListener(this.billingManager) != null) {
            BillingManager manager = this.billingManager;
            BillingManager.queryOwnedPurchasesUsing(manager,
                    BillingManager.getPendingQueryListener(manager));
            BillingManager.clearPendingQueryListener(this.billingManager);
        }
        // Consumes the parked purchase through acknowledgePurchaseInternal, then clears the
        // purchase and its listener together.
        if (!(BillingManager.getPendingPurchase(this.billingManager) == null
                || BillingManager.getPendingAckListener(this.billingManager) == null)) {
            BillingManager manager = this.billingManager;
            BillingManager.acknowledgePurchase(manager,
                    BillingManager.getPendingPurchase(manager),
                    BillingManager.getPendingAckListener(this.billingManager));
            BillingManager.clearPendingPurchase(this.billingManager);
        }
    }
}
