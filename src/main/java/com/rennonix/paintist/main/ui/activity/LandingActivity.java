/*
 * Runs the launch screen. In onCreate it sets up a fullscreen layout, updates the day range and
 * starts the user profile request. It also registers for EventBus, pushes pending data, starts a
 * background sync and refreshes remote config. It then schedules an interstitial preload 150 ms
 * later and downloads the feeds and featured tag files when they are stale. On resume it either
 * waits for an app open ad, as InsideLandingActivity does, or fades a view in with a
 * LandingAnimatorListener attached. openMainActivity passes the launch intent on to MainActivity,
 * closes this screen and then tries the preloaded interstitial; all posted work goes through one
 * main-looper handler that onDestroy clears.
 */
package com.rennonix.paintist.main.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.rennonix.paintist.ads.AppOpenAdManager;

import app.ads.ui.AdRemoteConfig;
import app.core.MainPrefs;
import app.ui.base.mvp.BaseMvpActivity;
import app.core.helper.AppUtils;
import app.challenge.net.DayRangeUtil;
import app.picture.server.DailyPictureApi;
import app.picture.server.PictureServer;
import app.coloring.core.main.download.FileDownloader;
import app.data.SessionHolder;
import app.media.util.StoragePaths;
import app.ui.listener.LandingAdCallback;
import app.ui.listener.LandingAnimatorListener;
import app.ui.listener.LandingDownloadCallback;
import app.ui.listener.LandingDownloadListener;
import app.core2.Logger;
import app.ad.splash.AdRules;
import app.ad.splash.FeatureToggles;
import common.framework.core.ad.InterstitialAdManager;
import ad.entity.AdPresenterEntity;
import ad.presenter.AdPresenter;
import ad.presenter.AdType;
import app.core2.analytics.Analytics;
import app.config2.RemoteConfigInitializer;
import app.billing.ProStatus;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * Chuyển tới trung tâm của ứng dụng ngay sau đó.
 */
public class LandingActivity extends BaseMvpActivity {

    public static final Logger logger = Logger.forClass(LandingActivity.class);

    /**
     * Every delayed or cross-thread task of this activity is posted here, which lets onDestroy
     * drop whatever is still pending in one call.
     */
    public final MainLooperHandler mainHandler = new MainLooperHandler();

    public static void openMainActivity(LandingActivity activity) {
        activity.openMainActivity();
    }

    /**
     * Each gate returns with a log line instead of showing: toggles not initialized, the
     * I_EnterApp placement disabled, AdRules refusing, no loaded ad, or a loaded ad that has timed
     * out. Only a loaded ad that has not timed out is shown.
     */
    public void showInterstitialAd() {
        FeatureToggles featureToggles = FeatureToggles.getInstance();
        if (!featureToggles.inited) {
            FeatureToggles.logger.warn("Is not inited, cancel showInterstitialAd: " + "I_EnterApp");
            return;
        }
        if (!featureToggles.isEnabled("I_EnterApp")) {
            FeatureToggles.logger.debug("Not enabled. Cancel showInterstitialAd. AdPresenter: " + "I_EnterApp");
            return;
        }
        AdPresenterEntity entity = new AdPresenterEntity("I_EnterApp", AdType.Interstitial);

        if (!AdRules.canShow(entity)) {
            FeatureToggles.logger.debug("Should not show by AdLoadShowPolicyHelper. AdPresenter: " + entity);
            return;
        }

        if (!InterstitialAdManager.getInstance(this).isLoaded(entity)) {
            FeatureToggles.logger.info("Not loaded. Cancel to show.  AdPresenter Entity: " + entity);
            return;
        }

        if (InterstitialAdManager.getInstance(this).isTimeout(entity)) {
            FeatureToggles.logger.debug("Already timeout. Cancel to show. AdPresenter: " + entity);
            return;
        }

        InterstitialAdManager.getInstance(this).show(entity, this);
    }

    public final void openMainActivity() {
        // Returns at once if the activity is already finishing, so a repeat call after the first
        // one has called finish does nothing.
        if (isFinishing()) {
            return;
        }

        if (!isFinishing()) {
            Intent intent = new Intent(this, MainActivity.class);
            if (getIntent() != null) {
                // All extras of the launch intent are copied to MainActivity; a data Uri adds link
                // handling on top.
                intent.putExtras(getIntent());
                Uri uri = getIntent().getData();
                if (uri != null) {
                    String host = uri.getQueryParameter("linktype");
                    String picId = uri.getQueryParameter("picid");
                    Analytics.getInstance()
                            .logEvent("jump_from_fb", Analytics.AnalyticsParams.of(picId));
                    // Only a linktype of "bonus" changes the action and passes the picture id; any
                    // other link is logged but opens MainActivity normally.
                    if (host != null && "bonus".equals(host)) {
                        intent.setAction("action_jump_facebook_bonus");
                        intent.putExtra("extra_pic_id", picId);
                    }
                }
            }
            startActivity(intent);
            finish();
            // The transition override follows startActivity and finish so it applies to this
            // switch; the interstitial is then attempted over the closing activity.
            overridePendingTransition(R.anim.a7, R.anim.a8);
            showInterstitialAd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ap);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DayRangeUtil.updateDayRange(this);

        PictureServer pictureServer = DailyPictureApi.getInstance(this).api;
        if (pictureServer != null) {
            if (pictureServer.appContext == null) {
                PictureServer.log.warn("requestCheckCursorAction ===> onResponse: mAppContext == null");
            } else {
                // Cancel a pending call before starting a new one
                if (pictureServer.userProfileCall != null) {
                    // A pending profile call is cancelled only if it is not already cancelled, and
                    // the reference is cleared in both cases so later checks see no call in
                    // flight.
                    if (!pictureServer.userProfileCall.isCanceled()) {
                        pictureServer.userProfileCall.cancel();
                    }
                    pictureServer.userProfileCall = null;
                }
                // The profile request needs the track uid, so it starts from the uid callback
                // rather than in parallel.
                pictureServer.fetchTrackUid(trackUid -> {
                    pictureServer.fetchUserProfile(trackUid);
                });
            }
        }
        // Registration is undone in onDestroy; until then, any SessionHolder event posted on the
        // default bus finishes this screen.
        EventBus.getDefault().register(this);
        DailyPictureApi.getInstance(this).api.postPendingData();
        DailyPictureApi.getInstance(this).api.syncInBackground();

        RemoteConfigInitializer.getInstance().refreshFromServer();

        // The preload runs 150 ms after creation on the main handler and is dropped if the screen
        // is already finishing by then.
        if (mainHandler != null) mainHandler.postDelayed(() -> {
            if (isFinishing()) {
                return;
            }
            FeatureToggles featureToggles = FeatureToggles.getInstance();
            if (!featureToggles.inited) {
                FeatureToggles.logger.warn("Is not inited, cancel loadInterstitialAd: " + "I_EnterApp");
                return;
            }
            if (!FeatureToggles.isNetworkAvailable(this)) {
                FeatureToggles.logger.warn("Network is not available, cancel preload");
                return;
            }
            if (!featureToggles.isEnabled("I_EnterApp")) {
                FeatureToggles.logger.warn("Not enabled. Cancel loadInterstitialAd. AdPresenterStr:" + "I_EnterApp");
                return;
            }
            AdPresenterEntity adPresenterEntity = new AdPresenterEntity("I_EnterApp", AdType.Interstitial);
            if (!AdRules.canLoad(adPresenterEntity)) {
                FeatureToggles.logger.debug(adPresenterEntity + " should not show ads");
                return;
            }
            // Works out whether the I_EnterApp interstitial is already loading: false when toggles
            // are not initialized, the placement is disabled, or no presenter exists for it;
            // otherwise the presenter's loading flag.
            FeatureToggles featureToggles1 = FeatureToggles.getInstance();
            String adPresenterStr = adPresenterEntity.displayId;
            boolean isLoading;
            if (!featureToggles1.inited) {
                FeatureToggles.logger.warn("Is not inited, return false for isInterstitialAdLoading");
                isLoading = false;
            } else if (!featureToggles1.isEnabled(adPresenterStr)) {
                FeatureToggles.logger.debug("Not enabled. Return false for isInterstitialAdLoading. AdPresenter: "
                        + adPresenterStr);
                isLoading = false;
            } else {
                AdPresenterEntity loadingEntity = new AdPresenterEntity(adPresenterStr, AdType.Interstitial);
                AdPresenter adPresenter = InterstitialAdManager.getInstance(this)
                        .adPresenters.get(loadingEntity.displayId);
                if (adPresenter != null) {
                    isLoading = adPresenter.loading;
                } else {
                    isLoading = false;
                }
            }
            if (isLoading) {
                FeatureToggles.logger.debug(adPresenterEntity + " is already loading.");
                return;
            }
            // A loaded ad that has not timed out is kept; a timed-out one is logged to analytics
            // and replaced by a new load.
            if (InterstitialAdManager.getInstance(this).isLoaded(adPresenterEntity)) {
                if (!InterstitialAdManager.getInstance(this).isTimeout(adPresenterEntity)) {
                    FeatureToggles.logger.debug(adPresenterEntity + " is already loaded " +
                            "and not time out. Don't load again.");
                    return;
                }
                Analytics.getInstance()
                        .logEvent("ad_timeout_Interstitial", null);
                FeatureToggles.logger.debug(adPresenterEntity + " is already loaded but" +
                        " timeout. Load new ads again");
            }
            InterstitialAdManager.getInstance(this).load(adPresenterEntity);
        }, 150);

        // Download the tag files again when they were not updated today
        File directory = StoragePaths.getTagSubDir(this, "feeds");
        // Staleness is judged by comparing the formatted dates of now and of the directory's
        // last-modified time, and a missing directory also triggers the download; a directory last
        // written yesterday gives a different date string and is fetched again.
        String todayDate = AppUtils.formatDate(System.currentTimeMillis());
        if (!todayDate.equals(AppUtils.formatDate(directory.lastModified()))
                || !directory.exists()) {
            logger.debug("download file from server ===> " + "feeds");
            // The feeds URL appends "feeds" as a path segment to the pictures URL, adds the common
            // query parameters, and saves the result under the tag directory as "feeds".
            Uri.Builder builder = Uri.parse(DailyPictureApi.getInstance(this).api.getPicturesUrl()).buildUpon();
            builder.appendPath("feeds");
            DailyPictureApi.getInstance(this).api.appendCommonQuery(builder);
            FileDownloader.download(builder.build().toString(), "feeds", false,
                    new File(StoragePaths.getTagDir(this), "feeds"),
                    new LandingDownloadListener(this));
        }

        // need to download featured tag
        String tag = "featured";
        logger.debug("tag name ==> " + tag);

        File directoryFeatured = StoragePaths.getTagSubDir(this, tag);
        String todayDateFeatured = AppUtils.formatDate(System.currentTimeMillis());
        if (!todayDateFeatured.equals(AppUtils.formatDate(directoryFeatured.lastModified()))
                || !directoryFeatured.exists()) {
            logger.debug("download file from server ===> " + tag);
            // The featured file uses the same base URL but passes the tag as a query parameter
            // instead of a path segment, and it has its own download callback.
            Uri.Builder builder = Uri.parse(DailyPictureApi.getInstance(this).api.getPicturesUrl()).buildUpon();
            builder.appendQueryParameter("tag", tag);
            DailyPictureApi.getInstance(this).api.appendCommonQuery(builder);
            FileDownloader.download(builder.build().toString(), tag, false,
                    new File(StoragePaths.getTagDir(this), tag),
                    new LandingDownloadCallback(this));
        }
        AppCompatTextView text = (AppCompatTextView) findViewById(R.id.a6_);
        // Appends one trailing space to the text already set in the layout.
        text.setText(String.format("%s ", text.getText().toString()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mainHandler != null) {
            // A null token removes every pending runnable and message, including the 150 ms
            // preload if it has not run yet.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLandingActivityDestroyEvent(SessionHolder sessionHolder) {
        // Delivered on the main thread; the checks avoid finishing a screen that is already
        // closing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same conditions and polling as InsideLandingActivity, except that running out
        // of time opens MainActivity instead of only finishing.
        if (AdRemoteConfig.isAppOpenAdEnabled()
                && MainPrefs.getLaunchTimes(this) > 0 && !ProStatus.getInstance(this).isPro()) {
            AppOpenAdManager.getInstance().fetchAds(this);
            long startTime = SystemClock.elapsedRealtime();
            // Wait for the app open ad, giving up after the configured duration
            new Thread(() -> {
                while (!AppOpenAdManager.getInstance().isAdAvailable()) {
                    long loadDuration = SystemClock.elapsedRealtime() - startTime;
                    if (loadDuration < AdRemoteConfig.getLoadAppOpenAdDuration()) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            logger.error(e);
                        }
                        if (mainHandler != null) {
                            mainHandler.post(() -> AppOpenAdManager.getInstance().fetchAds(LandingActivity.this));
                        }
                    } else {
                        if (mainHandler != null) {
                            mainHandler.post(this::openMainActivity);
                        }
                        return;
                    }
                }
                if (mainHandler != null) {
                    mainHandler.post(() -> {
                        if (!isFinishing()) {
                            AppOpenAdManager.getInstance().showAd(LandingActivity.this,
                                    new LandingAdCallback(LandingActivity.this));
                        }
                    });
                }
            }).start();
            Analytics.getInstance().logEvent("show_app_open_ads", null);
        } else {
            // Without an app open ad, the view fades from fully transparent to opaque over one
            // second; the animator set plays only that animation, with LandingAnimatorListener
            // attached.
            final View alphaView = findViewById(R.id.mv);
            alphaView.setAlpha(0.0f);
            ObjectAnimator transparentAnim = ObjectAnimator.ofFloat(alphaView, View.ALPHA, 0.0f, 1.0f);
            transparentAnim.setDuration(1000);
            AnimatorSet set = new AnimatorSet();
            set.playSequentially(transparentAnim);
            set.addListener(new LandingAnimatorListener(this));
            set.start();
        }
    }

    /**
     * Bound explicitly to the main looper, so its runnables run on the UI thread whichever thread
     * posts them.
     */
    private static class MainLooperHandler extends Handler {
        public MainLooperHandler() {
            super(Looper.getMainLooper());
        }
    }

    /**
     * Static helper that lets other classes schedule work on this activity's handler; it does
     * nothing if the handler is null.
     */
    public static void postDelayedOnHandler(LandingActivity activity, Runnable runnable, long delayMillis) {
        Handler handler = activity.mainHandler;
        if (handler != null) {
            handler.postDelayed(runnable, delayMillis);
        }
    }
}
