package mediation.applovin.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAdSize;

import app.core2.Logger;
import app.lib.common.ads.config.AdSize;
import ad.entity.ProviderInfo;
import app.lib.common.ads.provider.BaseAdProvider;
import app.lib.common.ads.provider.event.AdProviderCallback;

public class BannerAdProvider extends BaseAdProvider {

    public static final Logger LOG = Logger.getLogger("ApplovinBannerAdProvider");

    public AppLovinAdView bannerView;
    /**
     * This handler is bound to the constructing thread's Looper. The load and click listeners post
     * every callback here.
     */
    public Handler handler = new Handler();

    public String adUnitId;
    public AdSize adSize;

    public BannerAdProvider(Context context, ProviderInfo providerInfo, String adUnitId, AdSize adSize) {
        super(context, providerInfo);
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }

    /**
     * getAdListener, getErrorListener and getClickListener all return the same providerCallback.
     */
    public static AdProviderCallback getAdListener(BannerAdProvider provider) {
        return provider.providerCallback;
    }

    public static Handler getHandler(BannerAdProvider provider) {
        return provider.handler;
    }

    public static AdProviderCallback getErrorListener(BannerAdProvider provider) {
        return provider.providerCallback;
    }

    public static AdProviderCallback getClickListener(BannerAdProvider provider) {
        return provider.providerCallback;
    }

    @Override
    public void load(Context context) {
        // A destroyed provider never builds a new view. The failure goes to failCallback only when
        // one is set.
        if (destroyed) {
            LOG.error("Provider is destroyed, loadAd:" + providerInfo);
            if (failCallback != null) {
                failCallback.onFailed();
            }
            return;
        }

        final AppLovinAdSize appLovinAdSize;

        // Only 300x250 (MREC) and 320x50 (BANNER) map to SDK sizes. Any other size fails the load
        // before a view exists.
        if (adSize.width == 300 && adSize.height == 250) {
            appLovinAdSize = AppLovinAdSize.MREC;
        } else if (adSize.width == 320 && adSize.height == 50) {
            appLovinAdSize = AppLovinAdSize.BANNER;
        } else {
            LOG.error("Unknown adSize, adSize: " + adSize);
            if (failCallback != null) {
                failCallback.onFailed();
            }
            return;
        }

        // An empty unit id is passed to the view as a null zone.
        if (TextUtils.isEmpty(adUnitId)) {
            bannerView = new AppLovinAdView(appLovinAdSize, null, context);
        } else {
            bannerView = new AppLovinAdView(appLovinAdSize, adUnitId, context);
        }

        bannerView.setAdLoadListener(new BannerLoadListener(this));
        bannerView.setAdClickListener(new BannerClickListener(this));

        // onLoadStart is sent before loadNextAd, so it comes before the loaded or failed callback.
        providerCallback.onLoadStart();
        bannerView.loadNextAd();
    }

    @Override
    public View getView(Context context) {
        return bannerView;
    }

    @Override
    public boolean isReady() {
        // Always false. A banner reports its load only through providerCallback.onAdLoaded.
        return false;
    }

    @Override
    public void destroy(Context context) {
        if (bannerView != null) {
            // Exceptions from the SDK's destroy are logged and swallowed, so the view reference
            // and state below are always reset.
            try {
                bannerView.destroy();
            } catch (Exception exception) {
                LOG.debug("destroy AdView throw exception", exception);
            }
            bannerView = null;
        }

        destroyed = true;
        failCallback = null;
        loaded = false;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }
}
