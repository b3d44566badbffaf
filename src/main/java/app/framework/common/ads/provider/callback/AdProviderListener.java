package app.framework.common.ads.provider.callback;

import app.common.core.ads.nativead.model.NativeAdData;

/**
 * Listener a presenter sets on a provider: the provider's load, click, impression and close events.
 * Each listener takes the events it needs.
 */
public interface AdProviderListener {
    default void onAdLoaded() {
    }

    default void onNativeAdLoaded(NativeAdData adData) {
    }

    default void onAdFailedToLoad() {
    }

    default void onAdClicked() {
    }

    default void onAdImpression() {
    }

    default void onAdClosed() {
    }

    default void onRewarded() {
    }
}
