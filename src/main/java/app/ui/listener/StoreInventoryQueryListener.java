package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.StoreActivity;

import e.b.a.a.j_2;

import app.billing.BillingManager;
import app.kit.license.billing.inventory.Inventory;

/**
 * 库存查询监听器。
 */
public class StoreInventoryQueryListener implements BillingManager.QueryListener {

    public final StoreIabListener parent;
    public final j_2 inventory;

    public StoreInventoryQueryListener(StoreIabListener parent, j_2 inventory) {
        this.parent = parent;
        this.inventory = inventory;
    }

    @Override
    public void onError(BillingManager.BillingError error) {
        StoreActivity.logger.info("queryUserInventory onQueryError ===> " + error.toString());
    }

    @Override
    public void onInventoryLoaded(Inventory result) {
        StoreActivity.onInventoryFinishedStatic(parent.activity, inventory, result, parent.list, parent.position, parent.callback);
    }
}
