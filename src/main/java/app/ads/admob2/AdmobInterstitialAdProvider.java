/*
 * Loads and shows a PublisherInterstitialAd. Each loadAd creates a fresh ad object, attaches an
 * InterstitialAdListener2 that relays load, failure, impression, click and close events to the
 * provider callback, and sends a request. showAd shows the ad only once the SDK reports it loaded.
 * destroy detaches the listener and drops the ad, after which isLoaded is false and showAd does
 * nothing.
 */
package app.ads.admob2;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import app.core2.Logger;
import app.framework.common.ads.provider.BaseInterstitialAdProvider;
import ad.entity.ProviderInfo;
import app.base.text.util.StringUtils;

/**
 * DoubleClick Interstitial ads
 */
public class AdmobInterstitialAdProvider extends BaseInterstitialAdProvider {

    ///////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////
    public static final Logger LOG = Logger.create("AdmobInterstitialAdProvider");

    public String adUnitId;

    public PublisherInterstitialAd interstitialAd;

    public AdListener adListener;

    ///////////////////////////////////////////////////////////////////////////
    // Ctor Fragment
    ///////////////////////////////////////////////////////////////////////////
    public AdmobInterstitialAdProvider(Context context, ProviderInfo providerInfo, String adUnitId) {
        super(context, providerInfo);
        this.adUnitId = adUnitId;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Overrides
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void loadAd(Context context) {
        StringUtils.logAppend(StringUtils.newBuilder("loadAd, provider entity: ").append(this.adProviderEntity)
                .append(", ad unit id:"), adUnitId, LOG);

        try {
            // Lifecycle for Admob Interstitial:
            // 1. new PublisherInterstitialAd
            // 2. InterstitialAd.loadAd(request)
            // 3. AdmobListener.onAdLoaded
            // 4. InterstitialAd.show()
            // 5. AdmobListener.onAdClosed
            interstitialAd = new PublisherInterstitialAd(context);
            interstitialAd.setAdUnitId(adUnitId);

            adListener = new InterstitialAdListener2(this);
            interstitialAd.setAdListener(adListener);

            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            // onAdLoading comes before the request; the listener later delivers onAdLoaded or
            // onAdFailedToLoad.
            callback.onAdLoading();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            LOG.exception(e);
            callback.onAdFailedToLoad("Exception happened when loadAd, ErrorMsg: " + e.getMessage());
        }
    }

    @Override
    public void showAd(Context context) {
        StringUtils.logAppend(StringUtils.newBuilder("showAd, provider entity: ").append(this.adProviderEntity)
                .append(", ad unit id:"), adUnitId, LOG);

        // Both checks are needed. interstitialAd is null before any load and after destroy, and it
        // is non-null but not loaded while a request is pending or after it failed. A skipped show
        // fires no callback.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            callback.onAdShown();
        } else {
            LOG.debug("InterstitialAd is not loaded, cancel showing");
        }
    }

    @Override
    public void destroy(Context context) {
        if (interstitialAd != null) {
            // Admob interstitial ad destroy, plz make sure:
            // 1. Set ad listener to null
            // 2. May set ad obj to null
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
        adListener = null;
    }

    @Override
    public long getAdCacheDuration() {
        // One hour: 60 × 60 × 1000 = 3,600,000 ms.
        return 60 * 60 * 1000;
    }

    @Override
    public boolean isLoaded() {
        // Same condition that gates showAd.
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }
}
