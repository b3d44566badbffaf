/*
 * Forwards MoPub interstitial events to the callback of the owning MoPubInterstitialProvider.
 * Load, failure, click and dismissal each map to one callback method. The shown event does nothing
 * here, since the provider reports onAdShown itself right after calling show.
 */
package ads.mopub.provider;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialListener implements MoPubInterstitial.InterstitialAdListener {

    public final MoPubInterstitialProvider provider;

    public MoPubInterstitialListener(MoPubInterstitialProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        MoPubInterstitialProvider.LOGGER.debug("==> onAdLoaded");
        provider.callback.onAdLoaded();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode moPubErrorCode) {
        // A null error code is logged as the text null, and in that case the failure message reads
        // "Error code: null".
        MoPubInterstitialProvider.LOGGER.error("==> onError, " + (moPubErrorCode == null ? "null" : moPubErrorCode.toString()));
        provider.callback.onAdFailedToLoad("Error code: " + moPubErrorCode);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        MoPubInterstitialProvider.LOGGER.info("==> onAdClicked");
        provider.callback.onAdClicked();
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        MoPubInterstitialProvider.LOGGER.debug("==> onInterstitialDismissed");
        provider.callback.onAdClosed();
    }
}
