/*
 * Reports an interstitial load error on the provider's handler; for example, a code of 5 reaches
 * the callback as "Error code: 5".
 */
package mediation.applovin.adapter;

public class InterstitialErrorRunnable implements Runnable {

    public final InterstitialLoadListener provider;
    public final int errorCode;

    public InterstitialErrorRunnable(InterstitialLoadListener provider, int errorCode) {
        this.provider = provider;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        provider.provider.callback.onAdFailedToLoad("Error code: " + errorCode);
    }
}
