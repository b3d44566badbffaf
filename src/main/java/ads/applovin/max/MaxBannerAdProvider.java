package ads.applovin.max;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;

import app.common.text.util.StringUtils;
import app.core2.Logger;
import app.lib.ads.core.config.AdSize2;
import ad.entity.ProviderInfo;
import ad.presenter.ContainerAdPresenter;
import ad.presenter.ContainerProviderListener;
import app.lib.ads.core.provider.BaseAdProvider;
import app.lib.ads.core.provider.listener.AdProviderCallback;
import app.lib.res.ResourceIds;

/**
 * Banner or MREC provider backed by a MaxAdView. It needs an Activity context and a 320x50 or
 * 300x250 size.
 */
public class MaxBannerAdProvider extends BaseAdProvider {

    public static final Logger logger = Logger.getLogger("ApplovinMaxBannerAdProvider");
    public String adUnitId;
    public AdSize2 adSize;

    public MaxAdView adView;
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
    public boolean isAutoRefresh() {
        return true;
    }

    @Override
    public void loadAd(final Context context) {
        // Once destroyed, a load fails at once. The failure goes to adCallback only if one is
        // still set.
        if (destroyed) {
            logger.error(StringUtils.buildMessage("Provider is destroyed, loadAd:").append(providerInfo).toString());
            if (adCallback != null) {
                adCallback.onFailed();
            }
            return;
        }
        Activity activity;
        // MaxAdView needs an Activity. Other contexts are reported through
        // providerCallback.onError instead of adCallback.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            logger.warn("CurrentContext must be activity");
            providerCallback.onError("CurrentContext must be activity");
            return;
        }

        if (adSize == null) {
            logger.error("adSize should not be null, failed to load");
            if (adCallback != null) {
                adCallback.onFailed();
            }
            return;
        }

        // Only exact sizes map to a Max format: 320x50 gives BANNER and 300x250 gives MREC. Any
        // other size, such as 728x90, fails the load.
        if (adSize.width == 320 && adSize.height == 50) {
            adView = new MaxAdView(adUnitId, MaxAdFormat.BANNER, activity);
        } else if (adSize.width == 300 && adSize.height == 250) {
            adView = new MaxAdView(adUnitId, MaxAdFormat.MREC, activity);
        } else {
            logger.error(StringUtils.buildMessage("Unknown adSize, adSize: ").append(adSize).toString());
            if (adCallback != null) {
                adCallback.onFailed();
            }
            return;
        }

        adView.setBackgroundColor(context.getResources().getColor(ResourceIds.white));
        adViewListener = new MaxBannerListener(this);
        adView.setListener(adViewListener);

        if (providerListener != null) {
            // providerListener must be a ContainerProviderListener, or this cast throws. The view
            // is handed over only if the presenter has a container.
            ContainerProviderListener containerListener = (ContainerProviderListener) providerListener;
            if (ContainerAdPresenter.getAdContainer(containerListener.presenter) != null) {
                ContainerAdPresenter.getAdViewCallback(containerListener.presenter).onAdViewCreated(
                        containerListener.context, adView, ContainerAdPresenter.getAdContainer(containerListener.presenter));
            }
        }
        // The view is attached and the listener set before loadAd, so load callbacks find the
        // provider ready.
        providerCallback.onLoadStarted();
        adView.loadAd();
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public View getView(Context context) {
        return adView;
    }

    @Override
    public void destroy(Context context) {
        if (adView != null) {
            // Exceptions from the SDK destroy are swallowed so that the state below is still
            // reset.
            try {
                adView.destroy();
            } catch (Exception e) {
                logger.debug("destroy AdView throw exception", e);
            }
            adView = null;
        }
        adViewListener = null;
        destroyed = true;
        adCallback = null;

        loaded = false;
    }

    /**
     * All three getters return the same providerCallback.
     */
    public static AdProviderCallback getLoadCallback(MaxBannerAdProvider provider) {
        return provider.providerCallback;
    }

    public static AdProviderCallback getErrorCallback(MaxBannerAdProvider provider) {
        return provider.providerCallback;
    }

    public static AdProviderCallback getClickCallback(MaxBannerAdProvider provider) {
        return provider.providerCallback;
    }
}
