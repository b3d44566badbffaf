/*
 * Presenter contract for in-app purchases. It shows products with a price listener and launches
 * the billing flow for chosen SKU details from an Activity. It also handles purchase updates
 * through a query listener and processes single purchases with an ack result listener.
 */
package app.ui.contract;

import android.app.Activity;

import app.billing.BillingManager;
import app.lib.license.billing.model.PriceInfo;
import app.kit.license.billing.model.ProductEntry;
import app.ui.mvp.presenter.BasePresenter;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingView extends BasePresenter {
    void showProducts(List<ProductEntry> productList, BillingManager.PriceListener priceListener);
    void launchBilling(Activity activity, PriceInfo.SkuDetailsInfo skuDetails, BillingManager.PurchaseListener purchaseListener);

    void onPurchasesUpdated(BillingManager.QueryListener queryListener);

    void onPurchase(Purchase purchase, BillingManager.AckResultListener ackResultListener);
}
