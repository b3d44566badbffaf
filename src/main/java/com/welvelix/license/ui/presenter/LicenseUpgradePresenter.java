/*
 * Ties the upgrade view to a BillingManager that exists only between attachView and detachView.
 * showUpgradeOptions queries prices and passes the view the products Play returned, in the given
 * order. showProduct starts a purchase, and setProgressVisible restores from owned purchases. A
 * successful purchase is mapped back to PRO_PRODUCTS by id and stored through ProStatus as the
 * licence. Every callback re-reads getView(), because the view may be detached by the time billing
 * answers.
 */
package com.welvelix.license.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.Purchase;

import app.ads.util.AndroidUtils;
import app.billing.BillingManager;
import app.billing.ProStatus;
import app.billing.data.Inventory;
import app.core2.Logger;
import app.kit.common.ui.mvp.presenter.MvpPresenter;
import app.kit.license.billing.model.ProductEntry;
import app.kit.license.billing.model.ProductType;
import app.lib.license.billing.model.BillingPeriod;
import app.lib.license.billing.model.PriceInfo;
import app.license.ui.LicenseCheckHelper;
import app.license.view.IabUpgradeView;
import app.license.view.LicenseUpgradeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * Presenter of the upgrade screen: loads the Play prices of the pro products, buys the one the
 * user picks and restores owned ones. Only a purchase Play reports makes the licence pro.
 */
public class LicenseUpgradePresenter extends MvpPresenter<IabUpgradeView> implements LicenseUpgradeView {
    public static final Logger LOG = Logger.create("LicenseUpgradePresenter");

    /** The pro subscriptions, in the order of the upgrade screen's tiles. */
    public static final List<ProductEntry> PRO_PRODUCTS = Arrays.asList(
            new ProductEntry("paintist_pro_weekly", 0, new BillingPeriod(BillingPeriod.Unit.WEEK, 1), 3),
            new ProductEntry("paintist_pro_yearly", 0.6, new BillingPeriod(BillingPeriod.Unit.YEAR, 1), 7),
            new ProductEntry("paintist_pro_monthly", 0, new BillingPeriod(BillingPeriod.Unit.MONTH, 1), 3));
    /**
     * Index 1 of PRO_PRODUCTS is the yearly entry.
     */
    public static final int RECOMMENDED_POSITION = 1;

    public BillingManager billingManager;

    /** The products the screen offers, and which of them it selects first. */
    public static class UpgradeOptions {
        public final List<ProductEntry> products;
        public final int selectedPosition;

        public UpgradeOptions(List<ProductEntry> products, int selectedPosition) {
            this.products = products;
            this.selectedPosition = selectedPosition;
        }
    }

    /** The pro product of a Play product id, or null when it is none. */
    public static ProductEntry findProProduct(String sku) {
        // A linear search by sku; an id outside this list, such as that of an unrelated purchase,
        // yields null.
        for (ProductEntry product : PRO_PRODUCTS) {
            if (product.sku.equals(sku)) {
                return product;
            }
        }
        return null;
    }

    /** The licence type a pro product gives. */
    public static int licenseTypeOf(ProductEntry product) {
        // Subscription products map to the Play subscription licence; any other type is treated as
        // a one-time in-app purchase.
        return product.getType() == ProductType.SUBS ? ProStatus.LICENSE_PLAY_SUBS : ProStatus.LICENSE_PLAY_INAPP;
    }

    @Override
    public void attachView(IabUpgradeView view) {
        super.attachView(view);
        // A new manager is made on each attach, with the session token and id, and started at
        // once; the other calls use this field.
        billingManager = new BillingManager(view.getContext(), AndroidUtils.getSessionToken(), AndroidUtils.getSessionId());
        billingManager.start2();
    }

    @Override
    public void detachView() {
        // dispose releases the billing connection, and nulling the field makes showProduct and
        // setProgressVisible return early after detach.
        if (billingManager != null) {
            billingManager.dispose();
            billingManager = null;
        }
        super.detachView();
    }

    @Override
    public void showUpgradeOptions(UpgradeOptions upgradeOptions) {
        billingManager.queryProductPrices(upgradeOptions.products, new BillingManager.PriceListener() {
            @Override
            public void onError(BillingManager.BillingError billingError) {
                LOG.warn("Query pro prices failed: " + billingError);
                IabUpgradeView view = getView();
                if (view != null) {
                    // Billing being unavailable on the device gets its own message; every other
                    // error is shown as a network error.
                    if (billingError == BillingManager.BillingError.BillingUnavailable) {
                        view.showBillingError();
                    } else {
                        view.showNetworkError();
                    }
                }
            }

            @Override
            public void onSuccess(Map<String, PriceInfo.SkuDetailsInfo> map) {
                IabUpgradeView view = getView();
                if (view == null) {
                    return;
                }
                List<PriceInfo> products = new ArrayList<>();
                // Walking upgradeOptions.products rather than the map keeps the screen's order and
                // drops any product Play did not return.
                for (ProductEntry product : upgradeOptions.products) {
                    PriceInfo.SkuDetailsInfo skuDetailsInfo = map.get(product.sku);
                    if (skuDetailsInfo != null) {
                        PriceInfo priceInfo = new PriceInfo();
                        priceInfo.productId = product.sku;
                        priceInfo.billingPeriod = product.billingPeriod;
                        priceInfo.trialDays = product.trialDays;
                        // A free trial is flagged exactly when the entry has trial days.
                        priceInfo.hasFreeTrial = product.trialDays > 0;
                        priceInfo.discount = product.discount;
                        priceInfo.skuDetailsInfo = skuDetailsInfo;
                        products.add(priceInfo);
                    }
                }
                // No priced product at all is treated as a network failure, since there is nothing
                // to show.
                if (products.isEmpty()) {
                    view.showNetworkError();
                } else {
                    // The selected index is clamped to the list actually built: selectedPosition 1
                    // with only one priced product selects index 0.
                    view.showProducts(products, Math.min(upgradeOptions.selectedPosition, products.size() - 1));
                }
            }
        });
    }

    /** Starts Play's purchase flow for the product. */
    @Override
    public void showProduct(PriceInfo productItem) {
        IabUpgradeView view = getView();
        if (view == null || billingManager == null) {
            return;
        }
        // The application context is kept so the purchase callback can still save the licence
        // after the activity is gone.
        Context context = view.getContext().getApplicationContext();
        // The view's context must be an Activity, as this cast requires, to host Play's purchase
        // flow.
        billingManager.launchPurchaseFlow((Activity) view.getContext(), productItem.skuDetailsInfo,
                new BillingManager.PurchaseListener() {
                    @Override
                    public void onPurchaseError(int errorCode) {
                        LOG.info("Pro purchase not completed, code: " + errorCode);
                        IabUpgradeView view = getView();
                        // 1: the user left the purchase flow, which needs no message.
                        if (view != null && errorCode != 1) {
                            view.showMessage(view.getContext().getString(R.string.msg_purchase_not_completed));
                        }
                    }

                    @Override
                    public void onPurchaseSuccess(Purchase purchase) {
                        // A purchase whose id is not in PRO_PRODUCTS is ignored and grants
                        // nothing.
                        ProductEntry product = findProProduct(purchase.getSku());
                        if (product == null) {
                            return;
                        }
                        // The licence is saved before the view check, so a purchase finished after
                        // the screen closed still unlocks pro.
                        ProStatus.getInstance(context).setLicenseInfo(
                                new ProStatus.LicenseInfo(licenseTypeOf(product), product.sku));
                        IabUpgradeView view = getView();
                        if (view != null) {
                            view.showUpgradeSuccess();
                        }
                    }
                });
        // showContent runs right after the flow is launched, not after the purchase finishes.
        view.showContent();
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false, so activity results are never consumed here.
        return false;
    }

    /**
     * Restores the licence from the purchases Play reports owned; with showProgress, tells the user
     * when there is none.
     */
    @Override
    public void setProgressVisible(boolean showProgress) {
        if (billingManager == null) {
            return;
        }
        // showProgress marks a restore the user asked for. Only then are a billing error or an
        // inventory with no pro purchase reported; a silent check reacts only to success.
        billingManager.queryPurchases(new BillingManager.QueryListener() {
            @Override
            public void onError(BillingManager.BillingError billingError) {
                IabUpgradeView view = getView();
                if (view != null && showProgress) {
                    view.showBillingError();
                }
            }

            @Override
            public void onSuccess(Inventory inventory) {
                IabUpgradeView view = getView();
                if (view == null) {
                    return;
                }
                // applyInventory decides from the owned purchases whether the licence became pro;
                // true leads to the success screen.
                if (LicenseCheckHelper.applyInventory(view.getContext(), inventory)) {
                    view.showUpgradeSuccess();
                } else if (showProgress) {
                    view.showMessage(view.getContext().getString(R.string.msg_no_pro_purchase));
                }
            }
        });
    }
}
