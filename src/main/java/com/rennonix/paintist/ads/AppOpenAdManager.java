/*
 * Shows a full-screen app open ad when the app returns to the foreground, and loads that ad by
 * trying a list of ad unit ids in turn. The manager is a single instance that register() hooks
 * into activity and process lifecycles: onActivityStarted/onActivityStopped keep currentActivity
 * current, and the process ON_START event decides whether to open InsideLandingActivity.
 * fetchAds() checks its preconditions and hands the current unit id to loadLineItem().
 * loadLineItem() passes the result to loadCallback, which shares the manager's fields through the
 * static accessors. The fetch flag, line-item index and load time are the state shared across
 * these calls.
 */
package com.rennonix.paintist.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.rennonix.paintist.main.ui.activity.InsideLandingActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.base.text.util.StringUtils;
import app.ads.ui.AdRemoteConfig;
import app.ads.ui.AppOpenFullScreenCallback;
import app.ads.ui.AppOpenLoadCallback;
import app.core2.Logger;
import app.ad.splash.AdProviderFactory;
import app.ad.splash.FeatureToggles;
import app.core2.analytics.Analytics;
import app.framework.common.util.NetworkUtils;
import app.billing.ProStatus;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class AppOpenAdManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Callback that receives the result of loading an app open ad.
     */
    public final AppOpenAd.AppOpenAdLoadCallback loadCallback =
            new AppOpenLoadCallback(this);

    public static final Logger LOG = Logger.create(AppOpenAdManager.class);
    /**
     * Volatile so the double-checked locking in getInstance() never hands out a partly built
     * manager.
     */
    public static volatile AppOpenAdManager instance;

    /**
     * Set on each activity start and cleared on each activity stop, whichever activity it is, so
     * it can be null between activities.
     */
    public Activity currentActivity;
    public String[] unitIds = null;
    public AppOpenAd appOpenAd = null;
    public Context appContext;
    /**
     * Uses the SystemClock.elapsedRealtime() time base, which isAdAvailable() compares against.
     */
    public long loadTime = 0;

    /**
     * Guards against overlapping loads; set in fetchAds() and cleared when every line item has
     * been tried.
     */
    public boolean isFetching = false;

    /**
     * Position in unitIds of the line item to try next; it wraps to 0 in fetchAds() and after all
     * items fail.
     */
    public int lineItemIndex = 0;

    // Accessors used by the ad callbacks.
    public static AppOpenAd setAppOpenAd(AppOpenAdManager manager, AppOpenAd appOpenAd) {
        manager.appOpenAd = appOpenAd;
        return appOpenAd;
    }

    public static int incrementLineItemIndex(AppOpenAdManager manager) {
        // Post-increment: the caller gets the old index while the field moves on by one.
        return manager.lineItemIndex++;
    }

    public static String[] getUnitIds(AppOpenAdManager manager) {
        return manager.unitIds;
    }

    public static long setLoadTime(AppOpenAdManager manager, long loadTime) {
        manager.loadTime = loadTime;
        return loadTime;
    }

    public static boolean setFetching(AppOpenAdManager manager, boolean isFetching) {
        manager.isFetching = isFetching;
        return isFetching;
    }

    public static int getLineItemIndex(AppOpenAdManager manager) {
        return manager.lineItemIndex;
    }

    public static int setLineItemIndex(AppOpenAdManager manager, int lineItemIndex) {
        manager.lineItemIndex = lineItemIndex;
        return lineItemIndex;
    }

    public static void requestLineItem(AppOpenAdManager manager, String unitId) {
        manager.loadLineItem(unitId);
    }

    /**
     * Returns the instance of AppOpenAdManager.
     */
    public static AppOpenAdManager getInstance() {
        // The first check skips the lock once the instance exists, and the second stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AppOpenAdManager.class) {
                if (instance == null) {
                    instance = new AppOpenAdManager();
                }
            }
        }

        return instance;
    }

    /**
     * Registers the activity and process lifecycle callbacks.
     */
    public void register(final Application application) {
        // Both registrations are needed: without the first currentActivity is never set, and
        // without the second onLifecycleEventStart never runs.
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    public void setUnitIds(String[] unitIdsInput) {
        unitIds = unitIdsInput;
    }

    /**
     * Request an ad.
     */
    public void fetchAds(Context context) {
        // Keeps the application context rather than the caller's activity, because AppOpenAd.load
        // later uses it.
        appContext = context.getApplicationContext();
        FeatureToggles featureToggles = FeatureToggles.getInstance();
        AdProviderFactory admobProviderFactory = featureToggles.providerFactories.get("Admob");
        if (admobProviderFactory == null || !admobProviderFactory.isInitialized()) {
            LOG.error("AdmobAdProviderFactory is not initialized");
            return;
        }

        // A null or empty list stops here, before isFetching is set, so a later call can still
        // fetch once ids are supplied.
        if (unitIds == null || unitIds.length <= 0) {
            LOG.warn("UnitIds is not set");
            return;
        }

        if (isFetching) {
            LOG.debug("Already fetching, skip fetching");
            return;
        }
        // Set before loading, so a second call made while this load runs returns at the check
        // above.
        isFetching = true;
        LOG.debug("Fetch ads");

        // For example, with three ids and an index left at 3, loading restarts at index 0 instead
        // of going out of bounds.
        if (lineItemIndex >= unitIds.length) {
            lineItemIndex = 0;
        }
        loadLineItem(unitIds[lineItemIndex]);
    }

    public final void loadLineItem(String unitId) {
        // Empty ids are skipped by recursion: with {"", "b"} index 0 is skipped and "b" is loaded
        // at index 1; if every id is empty, the state resets and nothing loads.
        if (TextUtils.isEmpty(unitId)) {
            LOG.warn("UnitId is empty");
            lineItemIndex++;
            if (lineItemIndex < unitIds.length) {
                LOG.debug(StringUtils.newBuilder("Load next line item, index: ").append(lineItemIndex).toString());
                loadLineItem(unitIds[lineItemIndex]);
            } else {
                LOG.critical("All line items tried and failed");
                lineItemIndex = 0;
                isFetching = false;
            }
            return;
        }

        LOG.debug("Fetch ad line item, unitId: " + unitId);
        AdRequest request = new AdRequest.Builder().build();
        // Loading is asynchronous, and the outcome reaches loadCallback rather than the return
        // value.
        AppOpenAd.load(
                appContext, unitId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onLifecycleEventStart() {
        LOG.debug("==> lifecycleEvent, onStart");

        // Each guard returns early, so the ad is shown only if both remote switches are on, a
        // foreground activity of this app is known, it is not a landing screen, and the user is
        // not Pro.
        if (!AdRemoteConfig.isAppOpenAdEnabled()) {
            LOG.debug("app open ad is not enabled, just skip");
            return;
        }

        if (!AdRemoteConfig.isAppOpenAdForBackToFrontEnabled()) {
            LOG.debug("Avoid showing app open ad for back to front");
            return;
        }

        if (currentActivity == null) {
            LOG.debug("currentActivity is null");
            return;
        }

        // The package-prefix check leaves out activities from other packages running in this
        // process.
        if (!currentActivity.getComponentName().getClassName().startsWith("com.rennonix.paintist")) {
            LOG.debug("currentActivity does not belong to the app");
            return;
        }

        // Any class name ending in LandingActivity matches here, so the landing screens opened by
        // openInsideLanding never trigger another one.
        if (currentActivity.getComponentName().getClassName().endsWith("LandingActivity")
                || currentActivity.getComponentName().getClassName().endsWith("InsideLandingActivity")) {
            LOG.debug("Skip LandingActivity");
            return;
        }

        if (ProStatus.getInstance(appContext).isPro()) {
            LOG.debug("Avoid show ads for Pro user");
            return;
        }

        LOG.debug(StringUtils.newBuilder("currentActivity: ").append(currentActivity.getComponentName().getClassName()).toString());

        // show the ad when user brings the state of the app from the background to the foreground.
        if (isAdAvailable()) {
            openInsideLanding();

            Analytics analytics;
            analytics = Analytics.getInstance();
            analytics.logEvent("show_aod_back_to_front", null);

        } else {
            // With no ad ready, the landing screen still opens when the network is up and the
            // always-show-splash switch is on.
            if (NetworkUtils.isNetworkAvailable(currentActivity) && AdRemoteConfig.isAlwaysShowSplashEnabled()) {
                openInsideLanding();
            }
            LOG.debug("App ads is not AdAvailable, skip this time app open ads");
        }
    }

    /**
     * Shows the ad if one is available, otherwise fetches a new one.
     */
    public void showAd(Activity activity, final ShowCallback callback) {

        LOG.debug("==> showAd");

        if (!isAdAvailable()) {
            LOG.warn("Ad not available");

            // The caller hears that no ad is available before the refetch starts, and it gets no
            // further callback from this call.
            callback.onAdNotAvailable();

            fetchAds(activity);

            return;
        }

        LOG.debug("Will show ad");

        AppOpenFullScreenCallback fullScreenCallback = new AppOpenFullScreenCallback(this, activity, callback);
        // The callback object gets this manager, the activity and the caller's ShowCallback so it
        // can pass show events back.
        appOpenAd.show(activity, fullScreenCallback);
    }

    /**
     * Utility method that checks if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // A loaded ad is only used within 4 hours.
        return appOpenAd != null && SystemClock.elapsedRealtime() - loadTime < 14400000L;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clearing the reference makes onLifecycleEventStart stop early when no started activity
        // is known.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Callback to notify caller of events.
     */
    public interface ShowCallback {
        void onAdShown();

        void onAdShowFailed();

        void onAdNotAvailable();

        void onAdClosed();
    }

    public final void openInsideLanding() {
        // Requires a non-null currentActivity; both callers reach this only after checking it.
        Intent intent = new Intent(currentActivity, InsideLandingActivity.class);
        currentActivity.startActivity(intent);
        // The custom enter and exit animations replace the default transition for the landing
        // screen.
        currentActivity.overridePendingTransition(R.anim.a7, R.anim.a8);
    }
}
