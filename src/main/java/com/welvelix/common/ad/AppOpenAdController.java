/*
 * Coordinates app-open ads as a process-wide singleton that watches the whole app's foreground and
 * background transitions through ProcessLifecycleOwner. When the app returns to the foreground,
 * onStart applies the activity filter and calls showAd. showAd either shows an already loaded ad
 * on the current activity or launches the splash activity, which loads and shows one. loadAd
 * replaces the presenter, wires its callback and reports progress over EventBus, and destroyAd
 * tears the presenter down. The application, placement key and mode fields are public and must be
 * set by the caller; both lifecycle hooks return early while application is null.
 */
package com.welvelix.common.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.core2.Logger;
import app.ad.splash.AppOpenAdListener;
import app.ad.splash.FeatureToggles;
import ad.presenter.AdType;
import ad.presenter.AppOpenPresenter;
import ad.presenter.LoadAndShowPresenter;
import app.framework.common.ads.provider.AdProvider;
import app.framework.common.ads.provider.LoadableAdProvider;
import app.framework.common.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller for App Open Ad
 */
public class AppOpenAdController implements LifecycleObserver {

    public static final Logger logger = Logger.create("AppOpenAdController");
    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads see a
     * fully constructed instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile AppOpenAdController instance;

    /**
     * Null means not initialized: onStart, onStop and showAd all return early until it is set. It
     * is also the fallback context when no activity is tracked.
     */
    public Application application;
    /**
     * Preferred context for loading and showing, with getContext falling back to application when
     * this is null. Nothing in this class assigns it, so callers must keep it current.
     */
    public Activity currentActivity;

    /**
     * Replaced on each loadAd and nulled by destroyAd, so isAdLoaded and showLoadedAd only ever
     * look at the latest presenter.
     */
    public AppOpenPresenter adPresenter;

    /**
     * Passed to FeatureToggles both to create the presenter and to decide whether this placement
     * is enabled and should show.
     */
    public String adPlacementKey;

    /**
     * Consulted by onStart only when allActivityMode is false. Matching is by exact class, so a
     * subclass of a listed activity does not qualify.
     */
    public List<Class<? extends Activity>> activityWhiteList = new ArrayList<>();

    /**
     * When true, onStart skips the current-activity and white-list checks and always goes on to
     * showAd.
     */
    public boolean allActivityMode;

    /**
     * When true, showAd first tries to show an already loaded ad in place instead of launching the
     * splash activity.
     */
    public boolean preloadAd;

    /**
     * While true, going to the background destroys the ad and posts AppGoBackEvent. loadAd clears
     * it once loading has started.
     */
    public boolean showAdOnStop;

    /**
     * Activity launched by showAd when no loaded ad can be shown directly.
     */
    public Class<? extends Activity> splashActivityClass = AppOpenAdSplashActivity.class;

    /**
     * Registering with the process lifecycle makes onStart and onStop fire when the whole app
     * enters the foreground or background, not once per activity.
     */
    public AppOpenAdController() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public static AppOpenAdController getInstance() {
        // The outer check avoids locking once the instance exists; the inner check inside the lock
        // stops two threads from both constructing one.
        if (instance == null) {
            synchronized (AppOpenAdController.class) {
                if (instance == null) {
                    instance = new AppOpenAdController();
                }
            }
        }
        return instance;
    }

    public void loadAd() {
        logger.info("Load Ad, context: " + getContext());
        // The previous presenter is destroyed before it is replaced, so its resources are released
        // first.
        if (adPresenter != null) {
            adPresenter.destroy(getContext());
        }
        adPresenter = FeatureToggles.getInstance().createPresenter(application, adPlacementKey);
        // A null presenter means nothing can be loaded for this placement. The failure event lets
        // a waiting splash activity finish.
        if (adPresenter == null) {
            logger.warn("Failed to create Ad presenter for " + adPlacementKey);
            EventBus.getDefault().post(new AdLoadFailedEvent());
            return;
        }

        // The callback is set before loadAd so that any callback fired during loading reaches this
        // controller.
        adPresenter.callback = new AppOpenAdListener(this);

        adPresenter.loadAd(getContext());
        EventBus.getDefault().post(new AdLoadStartedEvent());
        // Cleared so that going to the background while this load runs does not destroy the new
        // presenter.
        showAdOnStop = false;
    }

    public boolean isAdLoaded() {
        return adPresenter != null && adPresenter.isLoaded();
    }

    /**
     * Runs when the app as a whole stops. It acts only when showAdOnStop is set, dropping the ad
     * and asking a showing splash activity to finish.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        logger.info("App goes to background, current Activity: " + currentActivity);

        if (this.application == null) {
            logger.info("Not inited. Do nothing.");
            return;
        }

        if (this.showAdOnStop) {
            destroyAd();
            EventBus.getDefault().post(new AppGoBackEvent());
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        logger.info("App goes to foreground, current Activity: " + currentActivity);

        if (this.application == null) {
            logger.info("Not inited. Do nothing.");
            return;
        }

        // Posted before any filtering, so subscribers hear about every foreground return,
        // including those that show no ad.
        EventBus.getDefault().post(new ActivityChangedEvent(currentActivity));

        // If the splash itself is in front, the user left while it was up. Reporting a close makes
        // it finish, and returning here keeps showAd from launching another splash on top.
        if (currentActivity != null && currentActivity instanceof AppOpenAdSplashActivity) {
            logger.warn("AppOpenSplashActivity go back to foreground. It happens when user press "
                    + "home while showing AppOpenSplash and go back. Report Ad Closed");

            EventBus.getDefault().post(new AdClosedEvent());
            destroyAd();
            return;
        }


        // Example: with allActivityMode false and a white list holding only a main activity,
        // returning to a settings activity logs "Not in white list" and shows nothing.
        if (!allActivityMode) {
            if (currentActivity == null) {
                logger.warn("No current activity");
                return;
            }

            // With an empty list and allActivityMode false, no ad is shown at all.
            if (activityWhiteList.size() <= 0) {
                logger.warn("Please set ActivityWhiteList or set AllActivityMode to true.");
                return;
            }

            if (!activityWhiteList.contains(currentActivity.getClass())) {
                logger.warn("Not in white list");
                return;
            }
        }

        showAd();

    }

    public void showAd() {
        // The checks run in this order: initialization, connectivity, then the placement's enabled
        // and should-show toggles. Any failed check returns silently.
        logger.info("showAd, context: " + getContext());

        if (this.application == null) {
            logger.info("Not inited. Do nothing.");
            return;
        }


        if (!NetworkUtils.isNetworkConnected(this.application)) {
            logger.info("No network");
            return;
        }

        if (!FeatureToggles.getInstance().isEnabled(adPlacementKey)) {
            logger.info(adPlacementKey + " not enabled.");
            // 如果广告位不可用，则一定不显示广告
            return;
        }

        if (!FeatureToggles.getInstance().shouldShow(adPlacementKey, AdType.AppOpen)) {
            logger.info(adPlacementKey + " should not show.");
            return;
        }


        // A provider counts as loaded only if the presenter recognizes it; only then is it cast to
        // LoadableAdProvider and asked isLoaded.
        if (preloadAd && adPresenter != null) {
            boolean loaded;
            AdProvider loadedProvider = adPresenter.getLoadedProvider();
            if (loadedProvider == null) {
                LoadAndShowPresenter.LOG3.info("No Loaded Provider\uff0cisLoaded return false");
                loaded = false;
            } else if (adPresenter.isRecognizedProvider(loadedProvider)) {
                loaded = ((LoadableAdProvider) loadedProvider).isLoaded();
            } else {
                LoadAndShowPresenter.LOG3.info("Unrecognized adProvider\uff0cisLoaded return false. AdProvider: "
                        + loadedProvider);
                loaded = false;
            }
            // Without a current activity there is nothing to show the ad in, so control falls
            // through to launching the splash.
            if (loaded && currentActivity != null) {
                showLoadedAd(currentActivity);
                return;
            }
        }

        Context context = getContext();
        Intent intent = new Intent(context, splashActivityClass);
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK. When
        // the context is an activity, its transition animation is suppressed instead.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            ((Activity) context).overridePendingTransition(0, 0);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /**
     * Shows the ad only when the presenter's loaded provider is recognized and reports loaded.
     * Otherwise it only logs, and the caller gets no failure signal.
     */
    public void showLoadedAd(Activity activity) {
        logger.info("Do show ad, context: " + activity);
        if (adPresenter != null) {
            AdProvider loadedProvider = adPresenter.getLoadedProvider();
            boolean loaded = false;
            if (loadedProvider == null) {
                LoadAndShowPresenter.LOG3.info("No Loaded Provider\uff0cisLoaded return false");
            } else if (!adPresenter.isRecognizedProvider(loadedProvider)) {
                LoadAndShowPresenter.LOG3.info("Unrecognized adProvider\uff0cisLoaded return false. AdProvider: "
                        + loadedProvider);
            } else {
                loaded = ((LoadableAdProvider) loadedProvider).isLoaded();
            }
            if (loaded) {
                adPresenter.showAd(activity);
                return;
            }
        }
        logger.info("Ad not loaded");
    }

    /**
     * Destroy current ad and clear the presenter.
     */
    public final void destroyAd() {
        logger.info("destroyAd");
        if (adPresenter != null) {
            adPresenter.destroy(getContext());
            // The callback is nulled so the destroyed presenter keeps no listener pointing back at
            // this controller.
            adPresenter.callback = null;
            adPresenter = null;
        }
    }

    /**
     * Prefers the tracked activity; returns null only if both it and application are null.
     */
    public final Context getContext() {
        return currentActivity == null ? application : currentActivity;
    }

    public static class AppGoBackEvent {
        // Tell Activity finish and go back to background when app is going back to background.
    }

    public static class ActivityChangedEvent {

        public ActivityChangedEvent(Activity activity) {
        }

    }

    /**
     * These marker events carry no data and are posted on the default EventBus. The splash
     * activity subscribes to the loaded, load-failed, closed and go-back events.
     */
    public static class AdShowEvent {
    }

    public static class AdLoadStartedEvent {
    }

    public static class AdLoadedEvent {
    }

    public static class AdLoadFailedEvent {
    }

    public static class AdClosedEvent {
    }

}
