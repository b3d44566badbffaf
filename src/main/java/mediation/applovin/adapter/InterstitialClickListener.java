/*
 * Receives clicks on a shown interstitial and posts an InterstitialClickRunnable to the provider's
 * handler, so the click reaches the callback on the thread that built the provider.
 */
package mediation.applovin.adapter;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

public class InterstitialClickListener implements AppLovinAdClickListener {

    public final InterstitialAdProvider provider;

    public InterstitialClickListener(InterstitialAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        // This method is invoked when an ad is clicked.
        InterstitialAdProvider.LOG.debug("==> onAdClicked");
        InterstitialAdProvider.getHandler(provider).post(new InterstitialClickRunnable(this));
    }
}
