package mediation.applovin.adapter;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;

import java.util.List;

import app.base.text.util.StringUtils;

/**
 * Native load results from the SDK. Both outcomes are posted to the provider's handler, where the
 * ad is chosen or the message is built.
 */
public class NativeLoadListener implements AppLovinNativeAdLoadListener {

    public final NativeAdProvider provider;

    public NativeLoadListener(NativeAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onNativeAdsFailedToLoad(int errorCode) {
        // This method is invoked when an error occurred while loading ads.
        StringUtils.logWithCode("==> onAdFailedToLoad: ", errorCode, NativeAdProvider.LOG);
        NativeAdProvider.getHandler(provider).post(new NativeErrorRunnable(this, errorCode));
    }

    @Override
    public void onNativeAdsLoaded(List<AppLovinNativeAd> appLovinNativeAdList) {
        // This method is invoked when an ad was successfully loaded.
        NativeAdProvider.LOG.debug("==> onAdLoaded");
        // The list is passed on as received, and its emptiness is checked only when the runnable
        // runs.
        NativeAdProvider.getHandler(provider).post(new NativeLoadedRunnable(this, appLovinNativeAdList));
    }
}
