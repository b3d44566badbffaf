package app.framework.common.ads.provider;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import ad.entity.AdLoadConfig;
import ad.entity.AdPresenterEntity;
import ad.entity.AdViewHolder;
import ad.entity.ProviderInfo;
import app.common.core.ads.nativead.model.NativeAdData;
import app.framework.common.ads.provider.callback.AdProviderCallback;
import app.framework.common.ads.provider.callback.AdProviderListener;
import app.core2.analytics.Analytics;

/**
 * A native ad: its texts and images are loaded, then bound into the app's own layout (or, for a
 * template render, into the vendor's view of the layout the presenter gives).
 */
public abstract class BaseNativeAdProvider extends AdProvider {
    public NativeAdData nativeAdData;
    public String uniqueId;
    public AdRenderContext renderContext;
    public int layoutId;
    public AdLoadConfig viewIds;
    public boolean cardLayout = true;
    public boolean useWideMediaView;

    public BaseNativeAdProvider(Context context, ProviderInfo adProviderEntity) {
        super(context, adProviderEntity);
    }

    @Override
    public AdProviderCallback createCallback() {
        return new NativeCallback(this);
    }

    @Override
    public void loadAd(Context context) {
        if (destroyed) {
            LOG.warn("Provider is destroyed, cancel loadAd: " + adProviderEntity);
            callback.onAdFailedToLoad("Provider is destroyed");
            return;
        }
        nativeAdData = null;
        requestNativeAd();
    }

    public abstract void requestNativeAd();

    public abstract NativeAdData getNativeAdData();

    /** Registers the loaded ad on the given views and returns the view to add to the container. */
    public abstract View createAdView(Context context, AdViewHolder views);

    public boolean isTemplateRender() {
        return false;
    }

    public boolean supportsVideo() {
        return false;
    }

    public String getExtraInfo() {
        return null;
    }

    /** Width by height of the ad's media; 0 when unknown. */
    public float getMediaRatio() {
        return 0;
    }

    public void applyPresenter(Context context, AdPresenterEntity presenterEntity) {
    }

    public void rebindView() {
    }

    /** Shows the ad that was added to its container, then runs the presenter's decoration. */
    public void show(Context context, Runnable afterShown) {
        if (afterShown != null) {
            afterShown.run();
        }
    }

    /** The host activity resumed or paused; a video ad may follow it. */
    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void reportEvent(String eventName, String message) {
        Map<String, String> params = new HashMap<>();
        params.put("provider", String.valueOf(adProviderEntity));
        params.put("message", message);
        Analytics.getInstance().track(eventName, params);
    }

    /** On load the ad data is read once and handed to the listener with the event. */
    public static class NativeCallback extends AdProviderCallback {
        public NativeCallback(BaseNativeAdProvider owner) {
            super(owner);
        }

        @Override
        public void onAdLoaded() {
            BaseNativeAdProvider provider = (BaseNativeAdProvider) owner;
            if (provider.destroyed) {
                return;
            }
            provider.nativeAdData = provider.getNativeAdData();
            super.onAdLoaded();
            AdProviderListener listener = provider.adProviderListener;
            if (listener != null) {
                listener.onNativeAdLoaded(provider.nativeAdData);
            }
        }
    }
}
