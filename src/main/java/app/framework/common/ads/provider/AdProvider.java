package app.framework.common.ads.provider;

import android.content.Context;
import android.os.SystemClock;

import ad.entity.ProviderInfo;
import app.core2.Logger;
import app.framework.common.ads.provider.callback.AdProviderCallback;
import app.framework.common.ads.provider.callback.AdProviderListener;

/**
 * One vendor's ad of one format, as a presenter loads it. Vendor events arrive through
 * {@link #callback} and go on to the presenter's {@link #adProviderListener}.
 */
public abstract class AdProvider {
    public static final Logger LOG = Logger.getLogger("AdProvider");
    public Context context;
    public ProviderInfo adProviderEntity;
    public AdProviderCallback callback;
    public AdProviderListener adProviderListener;
    public volatile boolean loaded;
    public volatile boolean destroyed;
    public volatile boolean requestTimeout;
    public long loadStartTime;
    public long loadedTime;

    public AdProvider(Context context, ProviderInfo adProviderEntity) {
        this.context = context.getApplicationContext();
        this.adProviderEntity = adProviderEntity;
        this.callback = createCallback();
    }

    public AdProviderCallback createCallback() {
        return new AdProviderCallback(this);
    }

    public void setListener(AdProviderListener listener) {
        this.adProviderListener = listener;
    }

    public abstract void loadAd(Context context);

    public abstract String getAdUnitId();

    public void destroy(Context context) {
        destroyed = true;
        loaded = false;
        adProviderListener = null;
        requestTimeout = false;
    }

    /** How long a load may take before it counts as failed, in ms; 0 for no limit. */
    public long getLoadTimeoutMillis() {
        return 0;
    }

    /** How long a loaded ad stays good to show, in ms; 0 for no limit. */
    public long getAdCacheDuration() {
        return 0;
    }

    public boolean isLoaded() {
        return loaded && !isExpired();
    }

    public boolean isExpired() {
        long duration = getAdCacheDuration();
        return duration > 0 && loadedTime > 0 && SystemClock.elapsedRealtime() - loadedTime > duration;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + adProviderEntity + "]";
    }
}
