package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.StoreActivity;

import e.b.a.a.j_2;
import app.billing.model.Inventory;
import app.billing.BillingManager;

public class StoreInventoryListener implements BillingManager.QueryListener {
    public final StoreActivity activity;

    public StoreInventoryListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryError(BillingManager.BillingError error) {
        StoreActivity.LOG.error("checkUserInventory onQueryError====> " + error.toString());
    }

    @Override
    public void onQueryInventoryFinished(Inventory iabInventory) {
        if (iabInventory == null) {
            StoreActivity.LOG.error("checkUserInventory onQueryInventoryFinished ===> IabInventory null");
            return;
        }
        for (j_2 purchase : iabInventory.purchases) {
            // consume purchase
            activity.getBillingManager().consumePurchase(purchase, (p, success) -> {
                if (success) {
                    // consume success
                    StoreActivity.removePurchasedProductStatic(activity, p.c());
                } else {
                    StoreActivity.LOG.error("checkUserInventory onConsumeFinished ===> error");
                }
            });
        }
    }
}
