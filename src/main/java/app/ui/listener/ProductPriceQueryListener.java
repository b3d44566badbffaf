/*
 * A billing price listener for the store. On success it copies the returned price details onto the
 * store adapter's pack item and props items, matched by product id, then redraws the list once.
 * Errors are only logged.
 */
package app.ui.listener;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.ui.activity.StoreActivity;

import app.ui.adapter.StoreAdapter;
import app.billing.BillingManager;
import app.lib.license.billing.model.PriceInfo;

import java.util.Iterator;
import java.util.Map;

/**
 * 商品价格查询监听器，查询到价格后更新商店列表。
 */
public class ProductPriceQueryListener implements BillingManager.PriceListener {

    public final RecyclerView list;

    public ProductPriceQueryListener(StoreActivity storeActivity, RecyclerView recyclerView) {
        this.list = recyclerView;
    }

    @Override
    public void onError(BillingManager.BillingError error) {
        StoreActivity.logger.info("queryMultipleIabProductsPrice onQueryError ===> " + error.toString());
    }

    @Override
    public void onSuccess(Map<String, PriceInfo.SkuDetailsInfo> priceInfoList) {
        // A null map is ignored, and all current prices stay as they were.
        if (priceInfoList == null) {
            return;
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        // Prices are applied only when the list's adapter is a StoreAdapter; with any other
        // adapter, or none, the result goes unused.
        if (adapter instanceof StoreAdapter) {
            StoreAdapter storeAdapter = (StoreAdapter) adapter;
            StoreAdapter.PackItem found = null;
            // Only the first PackItem in the items list is looked up; any later pack items keep
            // their current price.
            Iterator<StoreAdapter.Item> iterator = storeAdapter.items.iterator();
            while (iterator.hasNext()) {
                StoreAdapter.Item next = iterator.next();
                if (next instanceof StoreAdapter.PackItem) {
                    found = (StoreAdapter.PackItem) next;
                    break;
                }
            }
            if (found != null && !TextUtils.isEmpty(found.packInfo.getProduct_id())) {
                // Items whose product id is missing from the map keep their previous priceInfo
                // rather than being cleared. For example, a map holding only the pack's id updates
                // the pack and no props.
                PriceInfo.SkuDetailsInfo skuDetails = priceInfoList.get(found.packInfo.getProduct_id());
                if (skuDetails != null) {
                    found.priceInfo = skuDetails;
                }
            }
            // Every props item with a non-empty product id is looked up in the same way.
            Iterator<StoreAdapter.PropsItem> iterator2 = storeAdapter.getPropsItems().iterator();
            while (iterator2.hasNext()) {
                StoreAdapter.PropsItem next2 = iterator2.next();
                if (!TextUtils.isEmpty(next2.propsInfo.getProduct_id())) {
                    PriceInfo.SkuDetailsInfo skuDetails2 = priceInfoList.get(next2.propsInfo.getProduct_id());
                    if (skuDetails2 != null) {
                        next2.priceInfo = skuDetails2;
                    }
                }
            }
            // A single notifyDataSetChanged after all updates redraws every row, not only the rows
            // that changed.
            adapter.notifyDataSetChanged();
        }
    }
}
