/*
 * Loads one ad placement by trying an ordered array of providers, moving to the next on failure
 * unless one-provider mode pins the first. loadAd resets the state and starts at index 0. The
 * PresenterListener made for that load receives provider results and either marks success,
 * advances providerIndex through loadNextProvider, or ends in onLoadFailed. The flags loaded,
 * loading and failed, together with providerIndex, are state shared with that listener, and each
 * outcome is also reported to the callback, analytics and AdEventDispatcher listeners.
 */
package ad.presenter;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import app.core2.Logger;
import app.ad.splash.AdConfigHelper;
import app.ad.splash.AdEventDispatcher;
import app.ad.splash.AdEventListener;
import app.ad.splash.AdRules;
import app.framework.common.ads.config.AdConfigManager;
import app.framework.common.ads.config.AdDebugSettings;
import ad.entity.AdPresenterEntity;
import app.framework.common.ads.presenter.callback.PresenterEvents;
import app.framework.common.ads.provider.AdProvider;
import app.config2.ConfigObject;
import app.core2.analytics.Analytics;
import app.framework.common.util.ArrayUtils;
import app.framework.common.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class AdPresenter<PresenterCallback extends PresenterEvents> implements AdPresenterContract<PresenterCallback> {
    protected static final long ONE_SECOND = 1000;
    protected static final String PREF_KEY_LAST_SHOW_TIME = "ad_last_show_time";
    public static final Logger LOG = Logger.getLogger(Logger.formatTag(""));
    public Context context;
    public AdPresenterEntity presenterInfo;
    public AdProvider[] adProviders;
    public PresenterCallback callback;
    public AdPresenterCallback listener;
    /**
     * Position in adProviders of the provider being tried; currentProvider ignores it in
     * one-provider mode and returns element 0.
     */
    public int providerIndex;
    /**
     * Limits the debug toast to once per load; loadAd clears it.
     */
    public boolean toastShown;
    public boolean oneProviderMode;
    public volatile boolean loaded;
    public volatile boolean loading;
    public volatile boolean failed;
    /**
     * Captured at every loadAd call before any early return, so a second call during a load moves
     * the start that trackRequestTime subtracts.
     */
    public long loadStartTime;
    public volatile boolean skipTracking;
    public boolean destroyed;

    public AdPresenter(Context context, AdPresenterEntity type, AdProvider[] providers) {
        this.context = context.getApplicationContext();
        this.presenterInfo = type;
        this.adProviders = providers;

        // Process one-provider-mode
        this.oneProviderMode = AdConfigHelper.isOneProviderModeEnabled(presenterInfo, false);
        LOG.debug("mOneProviderModeEnabled: " + oneProviderMode + ", AdPresenter: " + "[" + type.displayId
                + (type.resolved ? "(" + type.sourceId + ")" : "") + ", Type: " + type.adType.label + "]");
    }

    @Override
    public void destroy(Context context) {
        // After this, listener is null, so provider listeners that check it only log later events.
        if (adProviders != null) {
            for (AdProvider adProvider : adProviders) {
                adProvider.destroy(context);
            }
        }

        destroyed = true;
        listener = null;
    }

    public void loadAd(Context context) {
        LOG.debug("loadAd, AdPresenterStr: " + presenterInfo);
        loadStartTime = SystemClock.elapsedRealtime();

        // A destroyed presenter still goes through onLoadFailed, so the callback and dispatcher
        // listeners receive onAdFailedToLoad.
        if (destroyed) {
            LOG.warn("Is destroyed already. just return");
            onLoadFailed();
            return;
        }

        if (true != AdRules.canLoad(presenterInfo)) {
            LOG.error("Should not load");
            onLoadFailed();
            return;
        }

        // The listener is replaced before the loading check, so events from a load already running
        // reach this new listener, because provider listeners read presenter.listener when each
        // event arrives.
        this.listener = new PresenterListener(this, context);

        if (loading) {
            LOG.debug("Is loading ad, wait for the loading");
            return;
        }

        // Check if already loaded
        if (isLoaded()) {
            // When already loaded, the callback hears onAdLoaded again with the provider at
            // providerIndex, and no new request is made or tracked.
            LOG.debug("Already loaded. Just call the onAdLoaded of the Presenter callback");
            // Just call callback and return
            if (callback != null && adProviders[providerIndex] != null) {
                callback.onAdLoaded(adProviders[providerIndex].adProviderEntity.getProvider());
            }
            return;
        }

        // Notify ad event: request
        trackAdEvent("");
        AdEventDispatcher dispatcher = AdEventDispatcher.getInstance();
        AdPresenterEntity entity = presenterInfo;
        for (AdEventListener listener : dispatcher.listeners) {
            listener.onAdRequested(entity);
        }

        // Not loaded, start from the beginning
        loaded = false;
        // Resetting here lets a presenter that failed or finished be loaded again from the first
        // provider.
        loading = true;
        failed = false;
        toastShown = false;
        providerIndex = 0;
        loadProvider(context, providerIndex);
    }

    /**
     * The current provider is destroyed before the index moves on. When currentProvider gives
     * null, as with no providers or an index already past the end, nothing more happens.
     */
    public final void loadNextProvider(Context context) {
        AdProvider currentAdProvider = currentProvider();
        if (currentAdProvider == null) {
            return;
        }

        // Destroy the current provider
        currentAdProvider.destroy(context);

        // Load next provider
        providerIndex++;
        // With three providers, a failure at index 2 sets the index to 3 and loadProvider(3) calls
        // onLoadFailed.
        loadProvider(context, providerIndex);
    }

    public AdProvider getLoadedProvider() {
        if (!loaded) {
            LOG.warn("Is not loaded");
            return null;
        }

        return currentProvider();
    }

    public final void loadProvider(Context context, int index) {
        if (index < 0) {
            throw new IllegalArgumentException("Argument index should not be negative. Index: " + index);
        }

        if (index >= adProviders.length) {
            LOG.warn("All providers has been tried to load, no one succeeded. AdPresenter: " + presenterInfo);
            onLoadFailed();
            return;
        }

        // Load ads with the provider
        AdProvider provider = adProviders[index];
        // canLoadProvider also attaches the provider listener; a refusal fails the load in
        // one-provider mode and otherwise moves to the next index.
        if (!canLoadProvider(provider)) {
            if (oneProviderMode) {
                LOG.error("Failed to set ad provider callback. AdPresenter: " + presenterInfo);
                onLoadFailed();
            } else {
                loadNextProvider(context);
            }
            return;
        }
        loadWithProvider(context, provider);
    }

    public abstract void loadWithProvider(Context context, AdProvider provider);

    public abstract boolean canLoadProvider(AdProvider provider);

    /**
     * Gives null for a null or empty array, element 0 in one-provider mode, null for an index at
     * or past the end, and otherwise the element at providerIndex.
     */
    public final AdProvider currentProvider() {
        if (adProviders != null && adProviders.length > 0) {
            if (oneProviderMode) {
                return adProviders[0];
            }
        } else {
            LOG.error("AdProviders is null");
            return null;
        }

        if (providerIndex >= adProviders.length) {
            LOG.error("AdProviderIndex overflowed");
            return null;
        }

        return adProviders[providerIndex];
    }

    /**
     * Clears loading and loaded and sets failed before notifying the callback, analytics and
     * dispatcher listeners in that order.
     */
    public final void onLoadFailed() {
        failed = true;
        loading = false;
        loaded = false;
        if (callback != null) {
            callback.onAdFailedToLoad();
        }
        trackAdEvent("");

        // Notify the registered ad event listeners
        AdEventDispatcher dispatcher = AdEventDispatcher.getInstance();
        AdPresenterEntity entity = presenterInfo;
        for (AdEventListener listener : dispatcher.listeners) {
            listener.onAdFailedToLoad(entity);
        }
    }

    /**
     * Sends up to two events: event plus "_" plus sourceId when the rules allow source tracking,
     * and event plus "_" plus the type label when they allow type tracking. For example,
     * "ad_pre_impression" on an Interstitial placement gives "ad_pre_impression_Interstitial".
     */
    public final void trackAdEvent(String event) {
        if (skipTracking) {
            return;
        }

        ConfigObject config = AdConfigHelper.getConfig();
        // Without network the event is dropped unless the config sets TrackWithoutNetwork; no
        // config counts as false.
        boolean trackWithoutNetwork = config != null && config.getBoolean("TrackWithoutNetwork", false);
        if (!trackWithoutNetwork && !NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        AdConfigManager sourceConfigManager = AdConfigManager.getInstance();
        sourceConfigManager.prepare();
        if (sourceConfigManager.rules.shouldTrackSource(presenterInfo)) {
            Analytics.getInstance().track(event + "_" + presenterInfo.sourceId, null);
        }
        AdConfigManager typeConfigManager = AdConfigManager.getInstance();
        typeConfigManager.prepare();
        if (typeConfigManager.rules.shouldTrackType()) {
            Analytics.getInstance().track(event + "_" + presenterInfo.adType.label, null);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    // Shows the presenter and its loaded provider in a toast once per load, when enabled in the debug settings
    public static void showToastOnce(AdPresenter presenter) {
        if (!presenter.toastShown) {
            if (AdDebugSettings.isShowToastWhenShowAd(presenter.context)) {
                // Returning here leaves toastShown false, so a later call can still show the
                // toast; with the debug setting off the flag is set anyway.
                if (presenter.getLoadedProvider() == null) {
                    return;
                }
                Toast.makeText(presenter.context, presenter.presenterInfo + ", "
                        + presenter.getLoadedProvider().adProviderEntity, Toast.LENGTH_LONG).show();
            }
            presenter.toastShown = true;
        }
    }

    public void trackRequestTime() {
        boolean shouldTrack = false;
        String sourceId = presenterInfo.sourceId;
        ConfigObject config = AdConfigHelper.getConfig();
        if (config != null) {
            String[] sourceIdFilterList = config.getStringArray("TrackAdPresenterRequestTimeList", (String[]) null);
            if (sourceIdFilterList != null) {
                // A list holding only the single entry ALL matches every source; ALL beside other
                // entries counts as an ordinary source id. A missing config or list means no
                // tracking.
                if (sourceIdFilterList.length == 1 && sourceIdFilterList[0].equals("ALL")) {
                    shouldTrack = true;
                } else {
                    shouldTrack = ArrayUtils.contains(sourceIdFilterList, sourceId);
                }
            }
        }

        if (shouldTrack) {
            Analytics analytics = Analytics.getInstance();
            String eventName = "ad_pre_request_time_" + sourceId;
            Map<String, String> params = new HashMap<>();
            // Elapsed time since loadStartTime; for example, a load started at 5000 and finished
            // at 5750 sends "750".
            params.put("request_time", String.valueOf(SystemClock.elapsedRealtime() - loadStartTime));
            analytics.track(eventName, params);
        }
    }
}
