/*
 * Handles the result of the store's billing inventory query, logging errors and a null inventory.
 * Each returned purchase is passed to the store presenter, which reports back per purchase whether
 * handling succeeded.
 */
package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.StoreActivity;

import com.android.billingclient.api.Purchase;
import app.billing.data.Inventory;
import app.billing.BillingManager;

public class StoreInventoryListener implements BillingManager.QueryListener {
    public final StoreActivity activity;

    public StoreInventoryListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(BillingManager.BillingError error) {
        StoreActivity.logger.error("checkUserInventory onQueryError====> " + error.toString());
    }

    @Override
    public void onSuccess(Inventory iabInventory) {
        if (iabInventory == null) {
            StoreActivity.logger.error("checkUserInventory onQueryInventoryFinished ===> IabInventory null");
            return;
        }
        // The presenter is called once per purchase, so results arrive separately and in no order
        // this code enforces.
        for (Purchase purchase : iabInventory.purchases) {
            // consume purchase
            activity.getPresenter().onPurchase(purchase, (p, success) -> {
                if (success) {
                    // consume success
                    StoreActivity.removePurchasedProductFor(activity, p.getSku());
                } else {
                    StoreActivity.logger.error("checkUserInventory onConsumeFinished ===> error");
                }
            });
        }
    }
}
