/*
 * The second step after a successful purchase. Once the inventory query succeeds,
 * StoreActivity.onInventoryFinishedFor receives the purchase, the inventory, and the row data held
 * by the parent StoreIabListener. A failed query is only logged, and the purchase callback is then
 * not called.
 */
package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.StoreActivity;

import com.android.billingclient.api.Purchase;

import app.billing.BillingManager;
import app.billing.data.Inventory;

/**
 * 库存查询监听器。
 */
public class StoreInventoryQueryListener implements BillingManager.QueryListener {

    public final StoreIabListener parent;
    public final Purchase inventory;

    public StoreInventoryQueryListener(StoreIabListener parent, Purchase inventory) {
        this.parent = parent;
        this.inventory = inventory;
    }

    @Override
    public void onError(BillingManager.BillingError error) {
        StoreActivity.logger.info("queryUserInventory onQueryError ===> " + error.toString());
    }

    @Override
    public void onSuccess(Inventory result) {
        StoreActivity.onInventoryFinishedFor(parent.activity, inventory, result, parent.list, parent.position, parent.callback);
    }
}
