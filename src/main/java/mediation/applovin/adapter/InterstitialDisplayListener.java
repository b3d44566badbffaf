package mediation.applovin.adapter;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

/**
 * Display callbacks for a shown interstitial. Display is only logged, and hiding is forwarded as
 * onAdClosed.
 */
public class InterstitialDisplayListener implements AppLovinAdDisplayListener {

    public final InterstitialAdProvider provider;

    public InterstitialDisplayListener(InterstitialAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        // This method is invoked when an ad is displayed.
        InterstitialAdProvider.LOG.debug("==> onAdPresent");
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        // This method is invoked when an ad is hidden.
        InterstitialAdProvider.LOG.debug("==> onAdDismissed");
        // Posted so that onAdClosed runs on the provider's handler thread, not in the SDK
        // callback.
        InterstitialAdProvider.getHandler(provider).post(new InterstitialDismissRunnable(this));
    }
}
