/*
 * Relays Facebook SDK native-ad events to the owning NativeAdProvider's callback, for both
 * NativeAd and NativeBannerAd requests. Media downloads are only logged.
 */
package provider.facebook.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

public class NativeAdListener2 implements NativeAdListener {

    public final NativeAdProvider provider;

    public NativeAdListener2(NativeAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onAdClicked(Ad ad) {
        NativeAdProvider.logger.info("==> onAdClicked");
        provider.callback.onAdClicked();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The load counts only when the event's ad is the same object the provider holds now; if
        // requestNativeAd has since replaced it, or destroy has nulled it, the load is reported as
        // a failure instead.
        if ((provider.nativeAd != null) && (provider.nativeAd == ad)) {
            NativeAdProvider.logger.debug("==> onAdLoaded");
            provider.callback.onAdLoaded();
        } else {
            provider.callback.onAdFailedToLoad("AD is null after ad loaded");
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        String errorMessage = error.getErrorMessage();
        NativeAdProvider.logger.error(new StringBuilder().append("==> onError, ").append(errorMessage).toString());
        // For this exact SDK message an extra hint is logged, naming the config flag that makes
        // requestNativeAd build a NativeBannerAd instead of a NativeAd.
        if ("MediaView is missing.".equals(errorMessage)) {
            NativeAdProvider.logger.error("If the NativeAdPlacement doesn't contain MediaView, you must add EnableFacebookNativeBanner to the provider config");
        }
        provider.callback.onAdFailedToLoad(errorMessage);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        NativeAdProvider.logger.info("==> onLoggingImpression");
        provider.callback.onAdImpression();
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        NativeAdProvider.logger.debug("==> onMediaDownloaded");
    }
}
