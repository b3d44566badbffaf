/*
 * Runs on the banner provider's handler after the SDK received an ad, and tells the provider's
 * callback that the load succeeded.
 */
package mediation.applovin.adapter;

import app.framework.common.ads.provider.callback.AdProviderCallback;

public class BannerLoadedRunnable implements Runnable {

    public final BannerLoadListener provider;

    public BannerLoadedRunnable(BannerLoadListener provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        AdProviderCallback listener = BannerAdProvider.getAdListener(provider.provider);
        listener.onAdLoaded();
    }
}
