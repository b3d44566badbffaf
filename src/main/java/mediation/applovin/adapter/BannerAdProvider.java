/*
 * Wraps an AppLovin banner view as an ad provider. loadAd maps the configured AdSize2 to an
 * AppLovin size, builds an AppLovinAdView for the ad unit, attaches BannerLoadListener and
 * BannerClickListener, and starts the load. Those listeners post runnables to this provider's
 * handler. The runnables then reach the inherited callback through the static getters, so SDK
 * events arrive on the handler's thread. destroy tears the view down and marks the provider
 * destroyed, after which loadAd refuses to build a new view.
 */
package mediation.applovin.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAdSize;

import app.core2.Logger;
import app.framework.common.ads.config.AdSize2;
import ad.entity.ProviderInfo;
import app.framework.common.ads.provider.BaseAdProvider;
import app.framework.common.ads.provider.callback.AdProviderCallback;

public class BannerAdProvider extends BaseAdProvider {

    public static final Logger LOG = Logger.getLogger("ApplovinBannerAdProvider");

    public AppLovinAdView bannerView;
    /**
     * Bound to the Looper of the thread that constructs the provider; every SDK event for the
     * banner is re-posted through it.
     */
    public Handler handler = new Handler();

    public String adUnitId;
    public AdSize2 adSize;

    public BannerAdProvider(Context context, ProviderInfo providerInfo, String adUnitId, AdSize2 adSize) {
        super(context, providerInfo);
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }

    /**
     * getAdListener, getErrorListener and getClickListener all return the same callback.
     */
    public static AdProviderCallback getAdListener(BannerAdProvider provider) {
        return provider.callback;
    }

    public static Handler getHandler(BannerAdProvider provider) {
        return provider.handler;
    }

    public static AdProviderCallback getErrorListener(BannerAdProvider provider) {
        return provider.callback;
    }

    public static AdProviderCallback getClickListener(BannerAdProvider provider) {
        return provider.callback;
    }

    @Override
    public void loadAd(Context context) {
        // A destroyed provider never builds a new view. The failure goes to adProviderListener only when
        // one is set.
        if (destroyed) {
            LOG.error("Provider is destroyed, loadAd:" + adProviderEntity);
            if (adProviderListener != null) {
                adProviderListener.onAdFailedToLoad();
            }
            return;
        }

        final AppLovinAdSize appLovinAdSize;

        // Only two sizes are accepted: 300x250 becomes MREC and 320x50 becomes BANNER. Any other,
        // such as 728x90, fails the load before a view is created.
        if (adSize.width == 300 && adSize.height == 250) {
            appLovinAdSize = AppLovinAdSize.MREC;
        } else if (adSize.width == 320 && adSize.height == 50) {
            appLovinAdSize = AppLovinAdSize.BANNER;
        } else {
            LOG.error("Unknown adSize, adSize: " + adSize);
            if (adProviderListener != null) {
                adProviderListener.onAdFailedToLoad();
            }
            return;
        }

        // An empty or null ad unit id passes null as the zone instead of an empty string.
        if (TextUtils.isEmpty(adUnitId)) {
            bannerView = new AppLovinAdView(appLovinAdSize, null, context);
        } else {
            bannerView = new AppLovinAdView(appLovinAdSize, adUnitId, context);
        }

        bannerView.setAdLoadListener(new BannerLoadListener(this));
        bannerView.setAdClickListener(new BannerClickListener(this));

        // onAdLoading goes out before loadNextAd, so it precedes the loaded or failed callback
        // that the listeners post later.
        callback.onAdLoading();
        bannerView.loadNextAd();
    }

    @Override
    public View getAdView(Context context) {
        return bannerView;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void destroy(Context context) {
        if (bannerView != null) {
            try {
                bannerView.destroy();
            } catch (Exception exception) {
                LOG.debug("destroy AdView throw exception", exception);
            }
            // Cleared even when the view's destroy threw, so getAdView returns null afterwards.
            bannerView = null;
        }

        // Set only after the view is released; loadAd checks this flag first.
        destroyed = true;
        adProviderListener = null;
        loaded = false;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }
}
