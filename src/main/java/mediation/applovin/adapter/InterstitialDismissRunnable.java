/*
 * Runs on the interstitial provider's handler after the ad is hidden, and reports onAdClosed to
 * its callback.
 */
package mediation.applovin.adapter;

public class InterstitialDismissRunnable implements Runnable {

    public final InterstitialDisplayListener provider;

    public InterstitialDismissRunnable(InterstitialDisplayListener provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        provider.provider.callback.onAdClosed();
    }
}
