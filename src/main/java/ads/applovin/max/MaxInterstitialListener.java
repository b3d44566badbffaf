package ads.applovin.max;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import app.common.text.util.StringUtils;

/**
 * Forwards interstitial load, failure and click events to providerCallback. Display, hide and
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
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        MaxInterstitialAdProvider.logger.debug("onAdClicked");
        provider.providerCallback.onAdClicked();
    }

    @Override
    public void onAdLoadFailed(final String s, final int error) {
        StringUtils.log("==> onAdLoadFailed, errorCode: ", error, MaxInterstitialAdProvider.logger);
        // Every load failure, including 204, is reported to providerCallback as "Error code: <n>".
        provider.providerCallback.onError("Error code: " + error);
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        MaxInterstitialAdProvider.logger.debug("==> onAdReceive");
        // Load success goes through providerCallback, not adCallback.
        provider.providerCallback.onAdLoaded();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        StringUtils.log("onAdDisplayFailed, errorCode:", errorCode, MaxInterstitialAdProvider.logger);

    }
}
