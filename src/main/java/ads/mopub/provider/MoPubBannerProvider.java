/*
 * Wraps a MoPub banner view as a framework ad provider. The constructor maps the requested height
 * to one of MoPub's fixed banner heights. Each loadAd call tears down any earlier view, builds a
 * fresh one wired to a new MixBannerAdListener, reports loading and starts the request. Results
 * arrive later through that listener, which reaches the shared callback via the static getters
 * here. After destroy frees the view and marks the provider destroyed, loadAd only logs a warning.
 */
package ads.mopub.provider;

import android.content.Context;
import android.view.View;

import com.mopub.mobileads.MoPubView;

import app.core2.Logger;
import app.framework.common.ads.config.AdSize2;
import ad.entity.ProviderInfo;
import app.framework.common.ads.provider.BaseAdProvider;
import app.framework.common.ads.provider.callback.AdProviderCallback;

public class MoPubBannerProvider extends BaseAdProvider {

    public static final Logger LOGGER = Logger.getLogger(Logger.formatTag(""));

    public MoPubView bannerView;

    public String adUnitId;

    public MoPubView.BannerAdListener bannerAdListener;

    public MoPubView.MoPubAdSize adSize;

    public MoPubBannerProvider(Context context, ProviderInfo providerInfo, String adUnitId, AdSize2 expectAdSize) {
        super(context, providerInfo);
        this.adUnitId = adUnitId;
        // Height defaults to 50 and steps up to the largest bucket not above the request. For
        // example, a requested height of 260 is at least 250 but below 280, so HEIGHT_250 is
        // chosen. A null size or a height under 90 keeps HEIGHT_50.
        MoPubView.MoPubAdSize mopubAdSize = MoPubView.MoPubAdSize.HEIGHT_50;
        if (expectAdSize != null) {
            if (expectAdSize.height >= 280) {
                mopubAdSize = MoPubView.MoPubAdSize.HEIGHT_280;
            } else if (expectAdSize.height >= 250) {
                mopubAdSize = MoPubView.MoPubAdSize.HEIGHT_250;
            } else if (expectAdSize.height >= 90) {
                mopubAdSize = MoPubView.MoPubAdSize.HEIGHT_90;
            }
        }
        this.adSize = mopubAdSize;
    }

    /**
     * All three getters return the same callback, and MixBannerAdListener uses them to reach it.
     */
    public static AdProviderCallback getLoadListener(MoPubBannerProvider provider) {
        return provider.callback;
    }

    public static AdProviderCallback getFailListener(MoPubBannerProvider provider) {
        return provider.callback;
    }

    public static AdProviderCallback getClickListener(MoPubBannerProvider provider) {
        return provider.callback;
    }

    @Override
    public void loadAd(Context context) {
        if (destroyed) {
            LOGGER.warn("Provider is destroyed, loadAd:" + adProviderEntity);
            return;
        }
        // The view is built from the provider's stored context, not from the context passed in.
        Context applicationContext = this.context;

        if (this.bannerView != null) {
            // Detaching the listener first keeps the old view from firing events into the callback
            // while a new load starts. A failure in destroy is only logged, so the reload still
            // goes ahead.
            this.bannerView.setBannerAdListener(null);
            try {
                this.bannerView.destroy();
            } catch (Exception e) {
                LOGGER.debug("destroy AdView throw exception", e);
            }
        }
        this.bannerView = new MoPubView(applicationContext, null);
        this.bannerView.setAdUnitId(this.adUnitId);
        this.bannerView.setAdSize(this.adSize);
        bannerAdListener = new MixBannerAdListener(this);
        this.bannerView.setBannerAdListener(bannerAdListener);

        try {
            // onAdLoading is signalled before the request. If either call throws, the exception
            // message is reported as a load failure instead of propagating.
            this.callback.onAdLoading();
            this.bannerView.loadAd();
        } catch (Exception e) {
            LOGGER.logException(e);
            this.callback.onAdFailedToLoad("LoadAd error:" + e.getMessage());
        }
    }


    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public long getLoadTimeoutMillis() {
        return 60L * 1000L;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public View getAdView(Context context) {
        return this.bannerView;
    }

    @Override
    public void destroy(Context applicationContext) {
        if (bannerView != null) {
            bannerView.setBannerAdListener(null);
            try {
                bannerView.destroy();
            } catch (Exception e) {
                LOGGER.debug("destroy AdView throw exception", e);
            }
            bannerView = null;
        }
        bannerAdListener = null;
        this.destroyed = true;
        this.adProviderListener = null;
        this.loaded = false;
    }

}
