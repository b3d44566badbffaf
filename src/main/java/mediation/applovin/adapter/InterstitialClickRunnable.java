/*
 * Runs on the interstitial provider's handler and reports a click to that provider's callback.
 */
package mediation.applovin.adapter;

public class InterstitialClickRunnable implements Runnable {

    public final InterstitialClickListener provider;

    public InterstitialClickRunnable(InterstitialClickListener provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        provider.provider.callback.onAdClicked();
    }
}
