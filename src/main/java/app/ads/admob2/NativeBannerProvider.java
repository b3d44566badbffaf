/*
 * Shows an AdMob native express banner of a fixed size. loadAd tears down any previous view,
 * builds a new NativeExpressAdView with this provider's unit and size, and attaches a
 * NativeBannerAdListener that reports events through the shared callback. It then starts the
 * request, and getAdView hands out that view. destroy detaches and releases the view and marks the
 * provider destroyed, after which loadAd only logs a warning.
 */
package app.ads.admob2;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import app.core2.Logger;
import ad.entity.ProviderInfo;
import app.framework.common.ads.provider.BaseAdProvider;
import app.framework.common.ads.provider.callback.AdProviderCallback;

/**
 * Native Banner Ad
 */
public class NativeBannerProvider extends BaseAdProvider {

    public static final Logger log = Logger.create(Logger.tagOf(""));

    public String adUnitId;
    public AdSize adSize;

    /**
     * Null before the first loadAd and after destroy, so getAdView returns null at those times.
     */
    public NativeExpressAdView bannerView;

    public NativeBannerProvider(Context ctx, ProviderInfo info,
                                String adUnitId, AdSize adSize) {
        super(ctx, info);
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }

    // Accessors used by NativeBannerAdListener
    public static AdProviderCallback callbackForLoad(NativeBannerProvider provider) {
        return provider.callback;
    }

    public static AdProviderCallback callbackForClick(NativeBannerProvider provider) {
        return provider.callback;
    }

    public static AdProviderCallback callbackForImpression(NativeBannerProvider provider) {
        return provider.callback;
    }

    @Override
    public View getAdView(Context ctx) {
        return bannerView;
    }

    @Override
    public void destroy(Context ctx) {
        if (bannerView != null) {
            // The listener is removed before destroying, so the old view sends no further events
            // to this provider.
            bannerView.setAdListener(null);
            bannerView.destroy();
            bannerView = null;
        }
        destroyed = true;
        adProviderListener = null;
        loaded = false;
    }

    public static AdProviderCallback callbackForDestroy(NativeBannerProvider provider) {
        return provider.callback;
    }

    @Override
    public void loadAd(Context ctx) {
        if (destroyed) {
            log.warn("Provider is destroyed, loadAd:" + adProviderEntity);
            return;
        }
        log.debug("");
        // Each load replaces the view. The old one is detached and destroyed first, and any view
        // already handed out by getAdView is that destroyed one.
        if (bannerView != null) {
            bannerView.setAdListener(null);
            bannerView.destroy();
        }
        bannerView = new NativeExpressAdView(context);
        bannerView.setAdUnitId(adUnitId);
        bannerView.setAdSize(adSize);
        NativeBannerAdListener adListener = new NativeBannerAdListener(this);
        bannerView.setAdListener(adListener);

        // An exception thrown while building or starting the request becomes a load failure
        // carrying the exception's message.
        try {
            callback.onAdLoading();
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerView.loadAd(adRequest);
        } catch (Exception e) {
            log.logException(e);
            callback.onAdFailedToLoad("Exception happened when loadAd, ErrorMsg: " +
                            e.getMessage());
        }
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdType() {
        return "NativeBanner";
    }

    @Override
    public boolean isLoaded() {
        // Always returns false, whatever state the banner view is in.
        return false;
    }
}
