/*
 * Runs on the native provider's handler with the list the SDK returned, and keeps only its first
 * ad.
 */
package mediation.applovin.adapter;

import com.applovin.nativeAds.AppLovinNativeAd;

import java.util.List;

import app.framework.common.ads.provider.callback.AdProviderCallback;

public class NativeLoadedRunnable implements Runnable {

    public final NativeLoadListener provider;
    public final List<AppLovinNativeAd> ads;

    public NativeLoadedRunnable(NativeLoadListener provider, List<AppLovinNativeAd> ads) {
        this.provider = provider;
        this.ads = ads;
    }

    @Override
    public void run() {
        // Success needs a non-null list whose first element is non-null, and any extra ads are
        // ignored. A null list, an empty list or a null first entry reports "Native Ads is null"
        // as a load failure.
        if (ads != null && ads.size() > 0 && ads.get(0) != null) {
            NativeAdProvider.setNativeAd(provider.provider, ads.get(0));
            AdProviderCallback loadListener = NativeAdProvider.getLoadListener(provider.provider);
            loadListener.onAdLoaded();
        } else {
            String errorMsg = "Native Ads is null";
            // getClickListener returns the same callback as getLoadListener, so the failure still
            // goes to the provider's callback.
            AdProviderCallback eventCallback = NativeAdProvider.getClickListener(provider.provider);
            eventCallback.onAdFailedToLoad(errorMsg);
        }
    }
}
