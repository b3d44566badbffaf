/*
 * Keeps the pro licence in ProStatus in step with the purchases Play reports owned, and shows a
 * dialog once when a Play licence has lapsed. setup creates and starts the BillingManager that
 * queryLicense uses, so it must run before verifyLicense or queryLicense. applyInventory leaves a
 * DowngradeType flag in the ProStatus config, which hasDowngraded reads and clears; once
 * registered on EventBus, a change from pro to not pro also triggers hasDowngraded.
 */
package app.license.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.Purchase;
import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ads.util.AndroidUtils;
import app.billing.BillingManager;
import app.billing.ProStatus;
import app.billing.data.Inventory;
import app.core2.Logger;
import app.kit.license.billing.model.ProductEntry;
import app.license.dialog.LicenseDowngradedDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the licence in step with the purchases Play reports owned, at most once a day, and tells
 * the user when a Play licence has lapsed.
 */
public class LicenseCheckHelper {
    public static final Logger LOG = Logger.create("LicenseCheckHelper");
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public static final long CHECK_INTERVAL = 24 * 60 * 60 * 1000L;

    public final FragmentActivity activity;
    public BillingManager billingManager;

    public LicenseCheckHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Pro while Play reports a pro product owned; a Play licence with none owned becomes free, and
     * the lapse is kept to be shown. Returns whether the licence is pro.
     */
    public static boolean applyInventory(Context context, Inventory inventory) {
        ProStatus proStatus = ProStatus.getInstance(context);
        // The check time is written before anything else, so even an empty inventory puts off the
        // next check by a day.
        proStatus.setLicenseCheckTime(System.currentTimeMillis());
        // Subscriptions come first, so when both lists hold a pro product, the first owned
        // subscription decides what is recorded.
        List<Purchase> owned = new ArrayList<>(inventory.subscriptions);
        owned.addAll(inventory.purchases);
        for (Purchase purchase : owned) {
            ProductEntry product = LicenseUpgradePresenter.findProProduct(purchase.getSku());
            if (product != null) {
                // A licence that is already pro is left as it is, even when it names another
                // product.
                if (!proStatus.isPro()) {
                    proStatus.setLicenseInfo(new ProStatus.LicenseInfo(
                            LicenseUpgradePresenter.licenseTypeOf(product), product.sku));
                }
                return true;
            }
        }
        // No pro product is owned: only a Play licence is taken away, and any other licence type
        // is kept.
        int type = proStatus.getLicenseInfo().type;
        if (type == ProStatus.LICENSE_PLAY_SUBS || type == ProStatus.LICENSE_PLAY_INAPP) {
            proStatus.config.putInt(context, "DowngradeType", type);
            proStatus.setLicenseInfo(new ProStatus.LicenseInfo(ProStatus.LICENSE_FREE, null));
        }
        return false;
    }

    public void initController() {
        billingManager = new BillingManager(activity, AndroidUtils.getSessionToken(), AndroidUtils.getSessionId());
        billingManager.start2();
    }

    public void setup() {
        initController();
    }

    /** Checks the licence when the last check is a day old or more. */
    public void verifyLicense() {
        long lastCheck = ProStatus.getInstance(activity).getLicenseCheckTime();
        // Math.abs also makes a stored time more than a day in the future count as due, for
        // example after the clock was set back.
        if (Math.abs(System.currentTimeMillis() - lastCheck) >= CHECK_INTERVAL) {
            queryLicense();
        }
    }

    public void queryLicense() {
        // A failure is only logged and applyInventory does not run, so the check time stays old
        // and the next verifyLicense queries again.
        billingManager.queryPurchases(new BillingManager.QueryListener() {
            @Override
            public void onError(BillingManager.BillingError billingError) {
                LOG.warn("Query licence purchases failed: " + billingError);
            }

            @Override
            public void onSuccess(Inventory inventory) {
                applyInventory(activity, inventory);
            }
        });
    }

    /** Shows the lapse of a Play licence once, if there is one; returns whether it was shown. */
    public boolean hasDowngraded() {
        ProStatus proStatus = ProStatus.getInstance(activity);
        int downgradeType = proStatus.config.getInt(activity, "DowngradeType", 0);
        // Nothing is shown when no lapse is stored, or after the activity has saved its state,
        // where showing a fragment would throw; the flag then stays for a later call.
        if (downgradeType == 0 || activity.getSupportFragmentManager().isStateSaved()) {
            return false;
        }
        // The flag is cleared before showing, so each lapse is shown at most once.
        proStatus.config.putInt(activity, "DowngradeType", 0);
        LicenseDowngradedDialog dialog = new LicenseDowngradedDialog();
        Bundle args = new Bundle();
        args.putInt("downgradeType", downgradeType);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "LicenseDowngradedDialog");
        return true;
    }

    public void registerEvents() {
        // EventBus throws on a second register, so this check makes repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProStatus.ProStatusChanged event) {
        // Only a change from pro to not pro shows the lapse; an event with no previous status is
        // ignored.
        if (event.previous != null && event.previous.isPro() && !event.current.isPro()) {
            hasDowngraded();
        }
    }
}
