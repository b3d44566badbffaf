package ads.applovin.max;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

import app.base.text.util.StringUtils;

/**
 * Forwards banner load, failure and click events to the provider's callback. The other events are
 * only logged.
 */
public class MaxBannerListener implements MaxAdViewAdListener {

    public final MaxBannerAdProvider provider;

    public MaxBannerListener(final MaxBannerAdProvider provider) {
        this.provider = provider;
    }

    /**
     * Invoked when an ad is received for the MaxAdView.
     *
     * @param ad - The ad associated with this callback.
     */
    @Override
    public void onAdLoaded(final MaxAd ad) {
        MaxBannerAdProvider.logger.debug("==> onAdReceive");
        MaxBannerAdProvider.getLoadCallback(provider).onAdLoaded();
    }

    /**
     * Invoked when MaxAdView was unable to load an ad.
     *
     * @param error - the error code describing the failure.
     */
    @Override
    public void onAdLoadFailed(final String s, final int error) {
        // The error is always reported to the provider callback; 204 only adds a no-fill warning
        // first.
        StringUtils.log("==> onAdLoadFailed, errorCode: ", error, MaxBannerAdProvider.logger);
        if (error == 204) {
            MaxBannerAdProvider.logger.warn("AppLovinMax ErrorCode - NO Fill");
        }
        MaxBannerAdProvider.getErrorCallback(provider).onAdFailedToLoad("Error code: " + error);
    }

    /**
     * Invoked when an ad is tapped.
     */
    @Override
    public void onAdClicked(MaxAd ad) {
        MaxBannerAdProvider.logger.debug("onAdClicked");
        // Clicks are the only user interaction passed on; expand, collapse, display and hide are
        // log-only.
        MaxBannerAdProvider.getClickCallback(provider).onAdClicked();
    }

    /**
     * Invoked when an ad is expanded.
     */
    @Override
    public void onAdExpanded(MaxAd ad) {
        MaxBannerAdProvider.logger.debug("onAdExpanded");
    }

    /**
     * Invoked when an ad is collapsed.
     */
    @Override
    public void onAdCollapsed(MaxAd ad) {
        MaxBannerAdProvider.logger.debug("onAdCollapsed");
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        MaxBannerAdProvider.logger.debug("onAdDisplayed");

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        // Display failures are logged but not reported to any callback.
        StringUtils.log("onAdDisplayFailed, errorCode:", errorCode, MaxBannerAdProvider.logger);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        MaxBannerAdProvider.logger.debug("onAdHidden");
    }
}
