/*
 * Relays native ad SDK events to a NativeAdProvider's callbacks through its static accessors.
 * Clicks, load failures and impressions are forwarded, and opening is only logged. onAdLoaded is
 * not overridden; UnifiedNativeAdLoadedListener is what reports loaded native ads.
 */
package app.ads.admob2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.base.text.util.StringUtils;

public class NativeAdListener2 extends AdListener {
    public final NativeAdProvider provider;

    public NativeAdListener2(NativeAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onAdClicked() {
        NativeAdProvider.LOG.info("==> onAdClicked, " + provider.adProviderEntity);
        NativeAdProvider.callbackForClick(provider).onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        StringUtils.logAppend(StringUtils.newBuilder("==> onAdFailedToLoad ").append(provider.adProviderEntity).append(", Message"),
                loadAdError == null
                        ? "null"
                        : loadAdError.getMessage(), NativeAdProvider.LOG);
        // A null error is reported with the text null.
        NativeAdProvider.callbackForLoad(provider).onAdFailedToLoad(loadAdError != null
                ? loadAdError.getMessage()
                : "null");
    }

    @Override
    public void onAdImpression() {
        NativeAdProvider.LOG.info("==> onAdImpression, " + provider.adProviderEntity);
        NativeAdProvider.callbackForImpression(provider).onAdImpression();
    }

    @Override
    public void onAdOpened() {
        NativeAdProvider.LOG.info("==> onAdOpened, " + provider.adProviderEntity);
    }

}
