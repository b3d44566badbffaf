/*
 * Wraps a PublisherAdView for banner ads. Each loadAd tears down any previous view, builds a new
 * one with the unit id and size, optionally switches to an adaptive size, attaches a
 * BannerAdListener and requests an ad. The listener routes SDK events back to this provider's
 * callback through the four static getters. getAdView hands the current view to the caller for
 * display, and destroy releases it and marks the provider destroyed so that later loads return
 * early.
 */
package app.ads.admob2;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import app.core2.Logger;
import app.framework.common.ads.provider.BaseAdProvider;
import app.framework.common.ads.provider.callback.AdProviderCallback;
import ad.entity.ProviderInfo;

/**
 * Banner AdProviderImpl for Admob, based on PublisherAdView.
 */
public class AdmobBannerAdProvider extends BaseAdProvider {
    ///////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////
    public static final Logger LOG = Logger.create("AdmobBannerAdProvider");

    public String adUnitId;

    public AdSize adSize;

    public PublisherAdView adView;
    public AdListener adListener;

    ///////////////////////////////////////////////////////////////////////////
    // Ctor Fragment
    ///////////////////////////////////////////////////////////////////////////
    public AdmobBannerAdProvider(
            Context context,
            ProviderInfo providerInfo,
            String adUnitId,
            AdSize adSize
    ) {
        super(context, providerInfo);
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }

    /**
     * All four getters return the same inherited callback; BannerAdListener uses a different one
     * for each kind of event.
     */
    public static AdProviderCallback getClickCallback(AdmobBannerAdProvider provider) {
        return provider.callback;
    }

    public static AdProviderCallback getFailedCallback(AdmobBannerAdProvider provider) {
        return provider.callback;
    }

    public static AdProviderCallback getImpressionCallback(AdmobBannerAdProvider provider) {
        return provider.callback;
    }

    public static AdProviderCallback getLoadedCallback(AdmobBannerAdProvider provider) {
        return provider.callback;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Overrides
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void loadAd(Context context) {
        // Once destroy has run, every later load is refused here.
        if (destroyed) {
            LOG.warn("Provider is destroyed, loadAd:" + adProviderEntity);
            return;
        }

        if (adView != null) {
            // Destroy the previous ad view before creating a new one
            adView.setAdListener(null);
            try {
                adView.destroy();
            } catch (Exception e) {
                LOG.debugException("destroy AdView throw exception", e);
            }
        }

        adView = new PublisherAdView(context);
        adView.setAdUnitId(adUnitId);

        // Check if we need to use adaptive banner ad
        if (adWidth > 0 && adProviderEntity.config.getBoolean("use_adaptive_width", false)) {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,
                    adWidth
            );
        }
        adView.setAdSizes(adSize);

        adListener = new BannerAdListener(this);
        adView.setAdListener(adListener);

        try {
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            // onAdLoading is reported before the request is sent; success or failure then arrives
            // asynchronously through BannerAdListener.
            callback.onAdLoading();
            adView.loadAd(adRequest);
        } catch (Exception e) {
            LOG.exception(e);
            callback.onAdFailedToLoad("Exception throws when loadAd. Msg: " + e.getMessage());
        }
    }

    @Override
    public void destroy(Context context) {
        if (adView != null) {
            adView.setAdListener(null);
            try {
                adView.destroy();
            } catch (Exception e) {
                LOG.debugException("destroy AdView throw exception", e);
            }

            adView = null;
        }
        adListener = null;

        // Setting destroyed stops future loads; the listener and the timeout flag inherited from
        // the base class are reset as well.
        destroyed = true;
        adProviderListener = null;
        requestTimeout = false;
    }

    @Override
    public boolean isLoaded() {
        // Always false whatever the load state; load success is reported only through the
        // callback's onAdLoaded.
        return false;
    }

    @Override
    public View getAdView(Context context) {
        // Null before the first load and after destroy; every loadAd replaces the view object, so
        // callers need to fetch it again after each load.
        return adView;
    }

}
