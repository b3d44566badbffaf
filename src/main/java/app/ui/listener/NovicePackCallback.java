/*
 * Purchase callback for the novice gift pack in the store. When the purchase starts, it stores
 * that the pack was bought and passes the pack's items to the assets manager to raise prop counts.
 * When it succeeds, it shows the received dialog and removes the pack entry from the store list.
 */
package app.ui.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.business.feature.UserAssetsManager;
import com.rennonix.paintist.main.ui.activity.StoreActivity;

import app.core.UserProfilePrefs;
import app.ui.adapter.StoreAdapter;

import java.util.List;

public class NovicePackCallback implements StoreActivity.PurchaseCallback {
    public final StoreAdapterHolder holder;

    public final List items;

    public NovicePackCallback(StoreAdapterHolder holder, List items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public void onPurchaseSucceeded() {
        StoreActivity.showPackReceivedDialog(holder.activity, items);

        RecyclerView.Adapter adapter = holder.recyclerView.getAdapter();
        // The list update runs only when the recycler view's adapter is a StoreAdapter.
        if (adapter instanceof StoreAdapter) {
            StoreAdapter storeAdapter = (StoreAdapter) adapter;

            // Holds the first pack item's position; -1 means none was found and nothing is
            // removed.
            int index = -1;

            int count = storeAdapter.items.size();

            for (int i=0;i<count;++i) {
                StoreAdapter.Item item = storeAdapter.items.get(i);
                if (item instanceof StoreAdapter.PackItem) {
                    index = i;
                    break;
                }
            }

            if (index == -1) {
                return;
            }

            // Remove the pack item and the item right before it
            storeAdapter.items.remove(index);
            storeAdapter.notifyItemRemoved(index);
            // After the removal, the item that was before the pack is still at index - 1. For a
            // pack at 5, items 5 and then 4 go, each with its own removal notice. At index 0 only
            // the pack is removed.
            if (index > 0) {
                storeAdapter.items.remove(index - 1);
                storeAdapter.notifyItemRemoved(index - 1);
            }
        }
    }

    @Override
    public void onPurchaseStarted() {
        UserProfilePrefs.prefs.putBoolean(holder.activity, "purchased_novice_gift_pack", true);
        UserAssetsManager.UserAssetsManagerHolder.INSTANCE.increasePropsCountWithCommit(holder.activity, items, true);
    }
}
