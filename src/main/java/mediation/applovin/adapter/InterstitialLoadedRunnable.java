/*
 * Runs on the handler after the ad was stored, and tells the callback that the interstitial
 * loaded.
 */
package mediation.applovin.adapter;

public class InterstitialLoadedRunnable implements Runnable {

    public final InterstitialLoadListener provider;

    public InterstitialLoadedRunnable(InterstitialLoadListener provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        provider.provider.callback.onAdLoaded();
    }
}
