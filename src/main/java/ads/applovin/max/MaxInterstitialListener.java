package ads.applovin.max;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import app.base.text.util.StringUtils;

/**
 * Forwards interstitial load, failure and click events to callback. Display, hide and
 * display failure are only logged.
 */
public class MaxInterstitialListener implements MaxAdListener {

    public final MaxInterstitialAdProvider provider;

    public MaxInterstitialListener(final MaxInterstitialAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        MaxInterstitialAdProvider.logger.debug("onAdDisplayed");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        MaxInterstitialAdProvider.logger.debug("onAdHidden");
        provider.callback.onAdClosed();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        MaxInterstitialAdProvider.logger.debug("onAdClicked");
        provider.callback.onAdClicked();
    }

    @Override
    public void onAdLoadFailed(final String s, final int error) {
        StringUtils.log("==> onAdLoadFailed, errorCode: ", error, MaxInterstitialAdProvider.logger);
        // Every load failure, including 204, is reported to callback as "Error code: <n>".
        provider.callback.onAdFailedToLoad("Error code: " + error);
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        MaxInterstitialAdProvider.logger.debug("==> onAdReceive");
        // Load success goes through callback, not adProviderListener.
        provider.callback.onAdLoaded();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        StringUtils.log("onAdDisplayFailed, errorCode:", errorCode, MaxInterstitialAdProvider.logger);

    }
}
