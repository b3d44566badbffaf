/*
 * Loads a Max banner or MREC view for one ad unit and reports its progress through the base
 * provider's callback. loadAd checks the destroyed flag, the context type and the size, then
 * builds a MaxAdView whose MaxBannerListener sends load, failure and click events back to callback
 * through the static getters. If a container presenter is present, the view is placed in it before
 * the load starts. destroy tears down the view and sets destroyed, so any later load fails at
 * once.
 */
package ads.applovin.max;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;

import app.base.text.util.StringUtils;
import app.core2.Logger;
import app.framework.common.ads.config.AdSize2;
import ad.entity.ProviderInfo;
import ad.presenter.ContainerAdPresenter;
import ad.presenter.ContainerProviderListener;
import app.framework.common.ads.provider.BaseAdProvider;
import app.framework.common.ads.provider.callback.AdProviderCallback;

public class MaxBannerAdProvider extends BaseAdProvider {

    public static final Logger logger = Logger.getLogger("ApplovinMaxBannerAdProvider");
    public String adUnitId;
    /**
     * Only 320x50 and 300x250 lead to a load. Any other size, or null, ends loadAd with a failure.
     */
    public AdSize2 adSize;

    public MaxAdView adView;
    /**
     * Kept as a field so destroy can drop the listener that points back at this provider.
     */
    public MaxAdViewAdListener adViewListener;


    public MaxBannerAdProvider(final Context context, final ProviderInfo providerInfo,
                               String adUnitId, AdSize2 adSize) {
        super(context, providerInfo);
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public boolean needsContainerCallback() {
        return true;
    }

    @Override
    public void loadAd(final Context context) {
        // Once destroyed, a load fails at once. The failure goes to adProviderListener only if one is
        // still set.
        if (destroyed) {
            logger.error(StringUtils.buildMessage("Provider is destroyed, loadAd:").append(adProviderEntity).toString());
            if (adProviderListener != null) {
                adProviderListener.onAdFailedToLoad();
            }
            return;
        }
        Activity activity;
        // MaxAdView needs an Activity. Other contexts are reported through
        // callback.onAdFailedToLoad instead of adProviderListener.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            logger.warn("CurrentContext must be activity");
            callback.onAdFailedToLoad("CurrentContext must be activity");
            return;
        }

        if (adSize == null) {
            logger.error("adSize should not be null, failed to load");
            if (adProviderListener != null) {
                adProviderListener.onAdFailedToLoad();
            }
            return;
        }

        // Sizes map exactly: 320x50 gives BANNER and 300x250 gives MREC. A size such as 728x90 is
        // logged, reported to adProviderListener if one is set, and no view is built.
        if (adSize.width == 320 && adSize.height == 50) {
            adView = new MaxAdView(adUnitId, MaxAdFormat.BANNER, activity);
        } else if (adSize.width == 300 && adSize.height == 250) {
            adView = new MaxAdView(adUnitId, MaxAdFormat.MREC, activity);
        } else {
            logger.error(StringUtils.buildMessage("Unknown adSize, adSize: ").append(adSize).toString());
            if (adProviderListener != null) {
                adProviderListener.onAdFailedToLoad();
            }
            return;
        }

        // The view gets a white background before it is added to any container.
        adView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        adViewListener = new MaxBannerListener(this);
        adView.setListener(adViewListener);

        if (containerCallback != null) {
            // containerCallback must be a ContainerProviderListener, or this cast throws. The view
            // is handed over only if the presenter has a container.
            ContainerProviderListener containerListener = (ContainerProviderListener) containerCallback;
            if (ContainerAdPresenter.getContainer(containerListener.presenter) != null) {
                ContainerAdPresenter.getContainerHelper(containerListener.presenter).addAdToContainer(
                        containerListener.context, adView, ContainerAdPresenter.getContainer(containerListener.presenter));
            }
        }
        // onAdLoading is reported after the listener is attached and the view is placed, and
        // before adView.loadAd sends the request.
        callback.onAdLoading();
        adView.loadAd();
    }

    @Override
    public boolean isLoaded() {
        // Always false, even after onAdLoaded, because this provider stores no loaded state.
        return false;
    }

    @Override
    public View getAdView(Context context) {
        // Null until loadAd builds a view, and null again after destroy.
        return adView;
    }

    @Override
    public void destroy(Context context) {
        if (adView != null) {
            // An exception from the SDK's destroy is logged and swallowed, so the remaining fields
            // are still reset.
            try {
                adView.destroy();
            } catch (Exception e) {
                logger.debug("destroy AdView throw exception", e);
            }
            adView = null;
        }
        adViewListener = null;
        // After this, loadAd fails at its first check. Because adProviderListener is cleared next,
        // that failure is delivered nowhere.
        destroyed = true;
        adProviderListener = null;

        loaded = false;
    }

    /**
     * All three getters return the same callback.
     */
    public static AdProviderCallback getLoadCallback(MaxBannerAdProvider provider) {
        return provider.callback;
    }

    public static AdProviderCallback getErrorCallback(MaxBannerAdProvider provider) {
        return provider.callback;
    }

    public static AdProviderCallback getClickCallback(MaxBannerAdProvider provider) {
        return provider.callback;
    }
}
