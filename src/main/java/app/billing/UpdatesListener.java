/*
 * Receives purchase-flow results from the BillingClient and reports them to the listener that
 * launchPurchaseFlow stored. On success it checks the first purchase's signature against the
 * configured public key, reports success or error, and may start an automatic acknowledgement. The
 * listener is cleared after each report, so one flow gets one answer; updates that arrive with no
 * listener set are ignored.
 */
package app.billing;

import android.text.TextUtils;
import android.util.Log;

import app.ads.util.AndroidUtils;
import app.billing.data.BillingConfig;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.io.IOException;
import java.util.List;

public class UpdatesListener implements PurchasesUpdatedListener {

    public final BillingManager billingManager;

    public UpdatesListener(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> alist) {
        final int responseCode = billingResult.getResponseCode();
        BillingManager.logger.logDebug("PurchasesUpdatedListener responseCode: " + responseCode);
        if (responseCode == 0 && alist != null) {
            Purchase purchase = null;
            // Only the first purchase in the list is handled; any others are ignored.
            if (alist.size() > 0) {
                purchase = alist.get(0);
            }
            if (BillingManager.getPurchaseListener(billingManager) != null) {
                if (purchase != null) {
                    BillingConfig config = BillingManager.getConfig(billingManager);
                    String originalJson = purchase.getOriginalJson();
                    String signature = purchase.getSignature();
                    // An empty public key throws RuntimeException instead of reporting to the
                    // listener, and the listener is not cleared.
                    if (!TextUtils.isEmpty(config.publicKey)) {
                        boolean verified;
                        try {
                            // An IOException while verifying counts as a bad signature.
                            verified = AndroidUtils.verifySignature(config.publicKey, originalJson, signature);
                        } catch (IOException e) {
                            Log.e("BillingManager", "Got an exception trying to validate a purchase: " + e);
                            verified = false;
                        }
                        if (verified) {
                            BillingManager.getPurchaseListener(billingManager).onPurchaseSuccess(purchase);
                            // Acknowledgement starts only after the listener has seen the success,
                            // on its own thread through acknowledgeTokenAsync.
                            if (BillingManager.isAutoAcknowledge(billingManager)) {
                                BillingManager.acknowledgeToken(billingManager, purchase.getPurchaseToken(),
                                        new AckCallbackLogger(this));
                            }
                        } else {
                            BillingManager.logger.logWarning("Got a purchase: " + purchase
                                    + "; but signature is bad. Skipping...");
                            // Passes the flow's response code, 0 here, as the error code.
                            BillingManager.getPurchaseListener(billingManager).onPurchaseError(responseCode);
                        }
                    } else {
                        throw new RuntimeException("Your app's public key is invalid");
                    }
                } else {
                    // A success with an empty list is reported as error code 6.
                    BillingManager.getPurchaseListener(billingManager).onPurchaseError(6);
                }
                BillingManager.setPurchaseListener(billingManager, null);
            }
        } else if (BillingManager.getPurchaseListener(billingManager) != null) {
            BillingManager.getPurchaseListener(billingManager).onPurchaseError(responseCode);
            BillingManager.setPurchaseListener(billingManager, null);
        }
    }
}
