package app.ads.admob2;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import app.core2.Logger;
import ad.entity.ProviderInfo;
import app.sdk.core.ad.provider.BaseAdProvider;
import app.sdk.core.ad.provider.callback.AdProviderCallback;

/**
 * Native Banner Ad
 */
public class NativeBannerProvider extends BaseAdProvider {

    public static final Logger log = Logger.create(Logger.tagOf(""));

    public String adUnitId;
    public AdSize adSize;

    public NativeExpressAdView bannerView;

    public NativeBannerProvider(Context ctx, ProviderInfo info,
                                String adUnitId, AdSize adSize) {
        super(ctx, info);
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }

    // Accessors used by NativeBannerAdListener
    public static AdProviderCallback callbackForLoad(NativeBannerProvider provider) {
        return provider.adCallback;
    }

    public static AdProviderCallback callbackForClick(NativeBannerProvider provider) {
        return provider.adCallback;
    }

    public static AdProviderCallback callbackForImpression(NativeBannerProvider provider) {
        return provider.adCallback;
    }

    @Override
    public View getAdView(Context ctx) {
        return bannerView;
    }

    @Override
    public void destroy(Context ctx) {
        if (bannerView != null) {
            bannerView.setAdListener(null);
            bannerView.destroy();
            bannerView = null;
        }
        destroyed = true;
        callback = null;
        active = false;
    }

    public static AdProviderCallback callbackForDestroy(NativeBannerProvider provider) {
        return provider.adCallback;
    }

    @Override
    public void loadAd(Context ctx) {
        if (destroyed) {
            log.warn("Provider is destroyed, loadAd:" + providerInfo);
            return;
        }
        log.debug("");
        if (bannerView != null) {
            bannerView.setAdListener(null);
            bannerView.destroy();
        }
        bannerView = new NativeExpressAdView(appContext);
        bannerView.setAdUnitId(adUnitId);
        bannerView.setAdSize(adSize);
        NativeBannerAdListener adListener = new NativeBannerAdListener(this);
        bannerView.setAdListener(adListener);

        try {
            adCallback.onAdLoading();
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerView.loadAd(adRequest);
        } catch (Exception e) {
            log.logException(e);
            adCallback.onAdFailedToLoad("Exception happened when loadAd, ErrorMsg: " +
                            e.getMessage());
        }
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getAdType() {
        return "NativeBanner";
    }

    @Override
    public boolean isLoaded() {
        return false;
    }
}
