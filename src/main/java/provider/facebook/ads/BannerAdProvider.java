/*
 * Loads and owns one Facebook SDK banner AdView for a placement, and picks the SDK banner size
 * once, from the requested height, in the constructor. Each loadAd tears down any earlier view,
 * builds a fresh AdView and BannerAdListener, reports loading to the callback and starts the SDK
 * request; results then arrive through the listener. destroy releases the view and marks the
 * provider destroyed, after which loadAd returns without loading.
 */
package provider.facebook.ads;

import android.content.Context;
import android.view.View;

import com.facebook.ads.AdView;

import app.core2.Logger;
import app.framework.common.ads.provider.BaseAdProvider;
import app.framework.common.ads.config.AdSize2;
import ad.entity.ProviderInfo;

public class BannerAdProvider extends BaseAdProvider {

    public static final Logger logger = Logger.create(Logger.tagOf(""));

    public String placementId;
    public AdView adView;
    public com.facebook.ads.AdListener adListener;
    public com.facebook.ads.AdSize adSize;

    public BannerAdProvider(Context ctx, ProviderInfo entity, String placementId, AdSize2 adSize) {
        super(ctx, entity);
        this.placementId = placementId;
        if (adSize != null) {
            com.facebook.ads.AdSize size;
            // Heights round down to the nearest SDK size: 300 gives RECTANGLE_HEIGHT_250, 100
            // gives BANNER_HEIGHT_90 and 60 gives BANNER_HEIGHT_50; a null size also falls back to
            // the 50 height.
            if (adSize.height >= 250) {
                size = com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;
            } else if (adSize.height >= 90) {
                size = com.facebook.ads.AdSize.BANNER_HEIGHT_90;
            } else {
                size = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
            }
            this.adSize = size;
        } else {
            this.adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        }

    }

    @Override
    public void loadAd(Context ctx) {

        // 当广告提供者已经被销毁时，阻断广告加载
        if (this.destroyed) {
            logger.warn(new StringBuilder().append("Provider is destroyed, loadAd:").append(this.adProviderEntity).toString());
            return;
        }

        // Errors from destroying the old view are only logged, so a failing teardown does not stop
        // the new load.
        if (this.adView != null) {
            try {
                this.adView.destroy();
            } catch (Exception localException) {
                logger.debug("destroy AdView throw exception", localException);
            }
        }

        this.adView = new AdView(this.context, this.placementId, this.adSize);

        this.adListener = new BannerAdListener(this);

        // onAdLoading fires before the request starts; an exception thrown synchronously here is
        // reported to adProviderListener only while it is still set, since destroy clears it.
        try {
            this.callback.onAdLoading();
            this.adView.loadAd(this.adView.buildLoadAdConfig().withAdListener(this.adListener).build());
        } catch (Exception e) {
            logger.logException(e);
            if (this.adProviderListener != null) {
                this.adProviderListener.onAdFailedToLoad();
            }
        }
    }

    @Override
    public View getAdView(Context ctx) {
        // Null before the first loadAd and after destroy.
        return this.adView;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public String getAdUnitId() {
        return this.placementId;
    }

    @Override
    public void destroy(Context ctx) {
        if (this.adView != null) {
            try {
                this.adView.destroy();
            } catch (Exception localException) {
                logger.debug("destroy AdView throw exception", localException);
            }
            this.adView = null;
        }

        this.adListener = null;

        this.destroyed = true;
        this.adProviderListener = null;
        this.requestTimeout = false;
    }
}
