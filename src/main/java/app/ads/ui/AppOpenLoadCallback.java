/*
 * Handles the result of an app-open ad load for the manager by walking a list of unit ids in
 * order. A success stores the ad with its load time, ends fetching and resets the index. A failure
 * moves to the next unit id and requests it. After the last id fails, the index is reset and
 * fetching ends.
 */
package app.ads.ui;

import android.os.SystemClock;

import com.rennonix.paintist.ads.AppOpenAdManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback  {
    public final AppOpenAdManager manager;

    public AppOpenLoadCallback(AppOpenAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
        AppOpenAdManager.LOG.debug("==> [LoadAppOpenAdCallback], onAppOpenAdLoaded");
        AppOpenAdManager.setAppOpenAd(manager, appOpenAd);
        // elapsedRealtime counts from boot, so the stored load time is not affected by wall-clock
        // changes.
        AppOpenAdManager.setLoadTime(manager, SystemClock.elapsedRealtime());
        AppOpenAdManager.setFetching(manager, false);
        // Resetting the index makes the next fetch start again from the first unit id.
        AppOpenAdManager.setLineItemIndex(manager, 0);
    }

    @Override
    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
        AppOpenAdManager.LOG.error("==> [LoadAppOpenAdCallback], onAppOpenAdFailedToLoad, "
                + (loadAdError != null
                ? "errorCode: " + loadAdError.getCode() + ", " + loadAdError.getMessage()
                : "Unknown Error"));

        AppOpenAdManager.incrementLineItemIndex(manager);

        // Example with three unit ids: failures at index 0 and 1 request ids 1 and 2. A failure at
        // index 2 raises the index to 3, which is not below 3, so the chain stops.
        if (AppOpenAdManager.getLineItemIndex(manager) < AppOpenAdManager.getUnitIds(manager).length) {
            AppOpenAdManager.LOG.debug("Load next line item, index: " + AppOpenAdManager.getLineItemIndex(manager));
            AppOpenAdManager.requestLineItem(manager, AppOpenAdManager.getUnitIds(manager)[AppOpenAdManager.getLineItemIndex(manager)]);
        } else {
            AppOpenAdManager.LOG.warn("All line items tried and failed");
            AppOpenAdManager.setLineItemIndex(manager, 0);
            // fetching stays true while the chain continues, and is cleared only here or on a
            // successful load.
            AppOpenAdManager.setFetching(manager, false);
        }
    }
}
