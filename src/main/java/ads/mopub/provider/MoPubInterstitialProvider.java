/*
 * Adapts a MoPub interstitial to the framework's interstitial provider. loadAd builds a new
 * interstitial with a MoPubInterstitialListener, signals loading and starts the request. showAd
 * displays the interstitial and reports it shown, and destroy detaches the listener and frees the
 * interstitial. isLoaded asks the interstitial whether it is ready, so it is false before any load
 * and after destroy.
 */
package ads.mopub.provider;

import android.content.Context;

import com.mopub.mobileads.MoPubInterstitial;

import app.core2.Logger;
import ad.entity.ProviderInfo;
import app.framework.common.ads.provider.BaseInterstitialAdProvider;
import app.base.text.util.StringUtils;

public class MoPubInterstitialProvider extends BaseInterstitialAdProvider {

    public static final Logger LOGGER = Logger.getLogger(Logger.formatTag(""));

    public MoPubInterstitial interstitialAd;

    public MoPubInterstitial.InterstitialAdListener interstitialListener;

    public String adUnitId;

    public MoPubInterstitialProvider(Context context, ProviderInfo providerInfo, String adUnitId) {
        super(context, providerInfo);
        this.adUnitId = adUnitId;
    }

    @Override
    public void loadAd(Context context) {
        LOGGER.debug("loadAd, provider entity: " + adProviderEntity + ", ad unit id:" + adUnitId);
        // Unlike the banner provider, this uses the context passed in.
        interstitialAd = new MoPubInterstitial(context, adUnitId);
        interstitialListener = new MoPubInterstitialListener(this);
        interstitialAd.setInterstitialAdListener(interstitialListener);
        callback.onAdLoading();
        interstitialAd.load();
    }

    @Override
    public void showAd(Context context) {
        StringUtils.appendAndLog(new StringBuilder("showAd, provider entity: ").append(adProviderEntity)
                .append(", ad unit id:"), adUnitId, LOGGER);
        // Without a prior loadAd, nothing is shown and no onAdShown is reported.
        if (interstitialAd != null) {
            interstitialAd.show();
            callback.onAdShown();
        }
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void destroy(Context applicationContext) {
        if (interstitialAd != null) {
            interstitialAd.setInterstitialAdListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialListener = null;
        this.destroyed = true;
        this.adProviderListener = null;
        this.loaded = false;
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public long getLoadTimeoutMillis() {
        return 60L * 1000L;
    }

    @Override
    public long getAdCacheDuration() {
        // Loaded ads are kept for 30 × 60 × 1000 = 1,800,000 ms, or 30 minutes, while the load
        // timeout above is 60,000 ms.
        return 30L * 60L * 1000L;
    }
}
