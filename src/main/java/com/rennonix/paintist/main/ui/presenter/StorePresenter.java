/*
 * Connects a HostView to Google Play Billing through a BillingManager that is created on attach
 * and disposed on detach. Launching a purchase, querying purchases and querying product prices
 * pass straight to the manager, and are skipped while no manager exists. Acknowledging a purchase
 * depends on the manager's setup state.
 */
package com.rennonix.paintist.main.ui.presenter;

import android.app.Activity;

import app.ui.contract.BillingView;
import app.ui.contract.HostView;
import app.core2.Logger;
import app.kit.common.ui.mvp.presenter.MvpPresenter;
import app.billing.BillingManager;
import app.lib.license.billing.model.PriceInfo;
import app.kit.license.billing.model.ProductEntry;
import app.ads.util.AndroidUtils;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class StorePresenter extends MvpPresenter<HostView> implements BillingView {
    public static final Logger logger = Logger.getLogger("StorePresenter");

    public BillingManager iabHelper;

    @Override
    public void attachView(HostView view) {
        iabHelper = new BillingManager(view.getContext(),
                AndroidUtils.getSessionToken(), AndroidUtils.getSessionId());
        // Setup begins at attach with the session token and id from AndroidUtils; onPurchase reads
        // clientState to learn how far setup has got.
        iabHelper.start2();
    }

    @Override
    public void detachView() {
        try {
            // Any exception thrown by dispose is logged rather than propagated.
            iabHelper.dispose();
        } catch (Exception e) {
            logger.error(e);
        }
    }

    @Override
    public void launchBilling(Activity activity, PriceInfo.SkuDetailsInfo skuInfo, BillingManager.PurchaseListener listener) {
        // This delegate and the two after it do nothing until attachView has created the manager.
        if (iabHelper != null)
            iabHelper.launchPurchaseFlow(activity, skuInfo, listener);
    }

    @Override
    public void onPurchasesUpdated(BillingManager.QueryListener listener) {
        if (iabHelper != null)
            iabHelper.queryPurchases(listener);
    }

    @Override
    public void showProducts(List<ProductEntry> productList, BillingManager.PriceListener listener) {
        if (iabHelper != null)
            iabHelper.queryProductPrices(productList, listener);
    }

    @Override
    public void onPurchase(Purchase purchase, BillingManager.AckResultListener listener) {
        BillingManager helper = iabHelper;
        if (helper != null) {
            // The state decides the outcome: SetupFailed or Disposed reports onAckResult(null,
            // false); Inited or SettingUp stores the purchase and listener on the manager as
            // pending; SetupSucceeded acknowledges at once; any other state does nothing.
            if (helper.clientState != BillingManager.ClientState.SetupFailed
                    && helper.clientState != BillingManager.ClientState.Disposed) {
                if (helper.clientState != BillingManager.ClientState.Inited
                        && helper.clientState != BillingManager.ClientState.SettingUp) {
                    if (helper.clientState == BillingManager.ClientState.SetupSucceeded) {
                        helper.acknowledgePurchaseInternal(purchase, listener);
                    }
                } else {
                    // remembered until the setup completes
                    BillingManager.logger.debug("IabHelper is not setup, do query after setup complete");
                    helper.pendingPurchase = purchase;
                    helper.pendingAckListener = listener;
                }
            } else {
                BillingManager.logger.error("queryPrice failed, mIabClientState: " + helper.clientState);
                listener.onAckResult(null, false);
            }
        }
    }
}
