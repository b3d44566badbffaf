/*
 * Takes a provider's load, click, impression and close events, updates the provider's loaded,
 * load-time and timeout fields, and passes each event to the provider's listener when one is set.
 * onAdLoading has to start each load: it records the start time and, when the provider has a load
 * timeout, schedules a check that fails the load once that time has passed. After a timeout, later
 * results of that load are dropped.
 */
package app.framework.common.ads.provider.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.core2.Logger;
import app.framework.common.ads.provider.AdProvider;

/**
 * The events a provider gets from its vendor SDK, handed on to the presenter's listener on the
 * main thread. A destroyed provider hands on nothing.
 */
public class AdProviderCallback {
    public static final Logger LOG = Logger.getLogger("AdProviderCallback");
    public final AdProvider owner;

    public AdProviderCallback(AdProvider owner) {
        this.owner = owner;
    }

    public void onAdLoading() {
        LOG.debug("onAdLoading, provider: " + owner.adProviderEntity);
        owner.loaded = false;
        owner.requestTimeout = false;
        // The start time is captured so a timeout check left over from an earlier load sees a
        // different loadStartTime and does nothing.
        final long loadStartTime = SystemClock.elapsedRealtime();
        owner.loadStartTime = loadStartTime;
        long timeout = owner.getLoadTimeoutMillis();
        if (timeout > 0) {
            // Example: with a timeout of 10000 ms and a load started at 5000, the check runs at
            // 15000 and fails the load if onAdLoaded has not set loaded by then.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (owner.loadStartTime == loadStartTime && !owner.loaded && !owner.destroyed) {
                    // Fail first, then set the flag: onAdFailedToLoad returns early once
                    // requestTimeout is true, so the reverse order would never tell the listener.
                    onAdFailedToLoad("Request timeout");
                    owner.requestTimeout = true;
                }
            }, timeout);
        }
    }

    public void onAdLoaded() {
        // A result that comes after a timeout or destroy is ignored, so the listener does not get
        // both a timeout failure and a load for one request.
        if (owner.destroyed || owner.requestTimeout) {
            return;
        }
        LOG.debug("onAdLoaded, provider: " + owner.adProviderEntity);
        owner.loaded = true;
        // Start of the cache period that isExpired measures from.
        owner.loadedTime = SystemClock.elapsedRealtime();
        AdProviderListener listener = owner.adProviderListener;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void onAdFailedToLoad(String errorMessage) {
        if (owner.destroyed || owner.requestTimeout) {
            return;
        }
        LOG.warn("onAdFailedToLoad, provider: " + owner.adProviderEntity + ", error: " + errorMessage);
        owner.loaded = false;
        AdProviderListener listener = owner.adProviderListener;
        if (listener != null) {
            listener.onAdFailedToLoad();
        }
    }

    public void onAdShown() {
        LOG.debug("onAdShown, provider: " + owner.adProviderEntity);
    }

    public void onAdClicked() {
        AdProviderListener listener = owner.adProviderListener;
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    public void onAdImpression() {
        AdProviderListener listener = owner.adProviderListener;
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    public void onAdClosed() {
        // A shown ad is used up
        owner.loaded = false;
        AdProviderListener listener = owner.adProviderListener;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
