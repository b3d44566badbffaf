/*
 * Runs on the banner provider's handler and forwards a click to the provider's callback, reached
 * through getClickListener on the listener's provider.
 */
package mediation.applovin.adapter;

import app.framework.common.ads.provider.callback.AdProviderCallback;

public class BannerClickedRunnable implements Runnable {

    public final BannerClickListener provider;

    public BannerClickedRunnable(BannerClickListener provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        AdProviderCallback listener = BannerAdProvider.getClickListener(provider.provider);
        listener.onAdClicked();
    }
}
