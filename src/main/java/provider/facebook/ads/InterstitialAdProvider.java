/*
 * Drives one Facebook SDK interstitial per placement. loadAd replaces any earlier InterstitialAd
 * with a new one and a new InterstitialAdListener2, reports loading and starts the request.
 * Results come back through the listener, isLoaded asks the SDK object, and showAd displays the ad
 * and reports it shown. destroy drops the ad and listener references, marks the provider destroyed
 * and clears the timeout flag.
 */
package provider.facebook.ads;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

import app.core2.Logger;
import app.framework.common.ads.provider.BaseInterstitialAdProvider;
import ad.entity.ProviderInfo;
import app.base.text.util.StringUtils;

public class InterstitialAdProvider extends BaseInterstitialAdProvider {

    public static final Logger logger = Logger.create("FacebookInterstitialAdProvider");

    public String placementId;
    public InterstitialAd interstitialAd;
    public com.facebook.ads.InterstitialAdListener interstitialAdListener;

    public InterstitialAdProvider(Context ctx, ProviderInfo entity, String placementId) {
        super(ctx, entity);
        this.placementId = placementId;
    }

    @Override
    public void loadAd(Context ctx) {
        StringUtils.appendAndLog(new StringBuilder().append("loadAd, provider entity: ").append(this.adProviderEntity)
                .append(", ad unit id:"), this.placementId, logger);
        // The previous ad is destroyed before its field is overwritten, so only one SDK
        // interstitial is held at a time.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        this.interstitialAd = new InterstitialAd(this.context, this.placementId);
        this.interstitialAdListener = new InterstitialAdListener2(this);
        this.callback.onAdLoading();
        InterstitialAd ad = this.interstitialAd;
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(this.interstitialAdListener).build());
    }

    @Override
    public void showAd(Context ctx) {
        StringUtils.appendAndLog(new StringBuilder().append("showAd, provider entity: ").append(this.adProviderEntity)
                .append(", ad unit id:"), this.placementId, logger);
        // Does nothing when loadAd was never called or destroy has run; onAdShown follows the show
        // call directly rather than waiting for a display event.
        if (this.interstitialAd != null) {
            this.interstitialAd.show();
            this.callback.onAdShown();
        }
    }

    @Override
    public long getAdCacheDuration() {
        // 60*60*1000 is 3,600,000, which is one hour when read as milliseconds.
        return 60*60*1000;
    }

    @Override
    public boolean isLoaded() {
        if (this.interstitialAd != null) {
            return this.interstitialAd.isAdLoaded();
        }
        return false;
    }

    @Override
    public String getAdUnitId() {
        return this.placementId;
    }

    @Override
    public void destroy(Context ctx) {
        if (this.interstitialAd != null) {
            this.interstitialAd = null;
        }
        this.interstitialAdListener = null;

        this.destroyed = true;
        this.adProviderListener = null;
        this.requestTimeout = false;
    }
}
