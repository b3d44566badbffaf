/*
 * Receives each loaded unified native ad, stores it on the NativeAdProvider and reports
 * onAdLoaded, unless the provider has already been destroyed.
 */
package app.ads.admob2;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class UnifiedNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final NativeAdProvider provider;

    public UnifiedNativeAdLoadedListener(NativeAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The ad may arrive after the provider was destroyed; release it in that case
        if (provider.destroyed) {
            unifiedNativeAd.destroy();
            return;
        }

        NativeAdProvider.LOG.debug("==> onUnifiedNativeAdLoaded");
        // The ad is stored before onAdLoaded fires, so listeners can read it straight away.
        NativeAdProvider.setNativeAd(provider, unifiedNativeAd);
        NativeAdProvider.callbackForDestroy(provider).onAdLoaded();
    }

}
