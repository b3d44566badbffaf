/*
 * Shows an app-open ad before handing off to a target screen. onCreate reads the launch extras and
 * shows or hides the bottom logo. With no network it goes straight to navigateToTarget; otherwise
 * it runs checkAndRequestPermissions, at once or, if FeatureToggles is not yet initialized,
 * through a PermissionCheckRunnable posted 500 ms later. Missing runtime permissions are requested
 * first, and loadSplashAd then builds an AppOpenPresenter from the toggles, binds it to the ad
 * container and records startTime. navigateToTarget keeps the ad on screen until at least
 * SKIP_AD_MILLIS after that start before LaunchNextRunnable runs, and adClicked survives
 * recreation through the saved state.
 */
package com.welvelix.common.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.core2.Logger;
import app.lib.common.ad.AdIds;
import app.lib.common.ad.AdLayouts;
import app.ad.splash.FeatureToggles;
import app.ad.splash.LaunchNextRunnable;
import app.ad.splash.MaxDurationRunnable;
import app.lib.common.ad.PermissionCheckRunnable;
import app.ad.splash.SplashAdListener;
import ad.entity.AdPresenterEntity;
import ad.presenter.AdType;
import ad.presenter.AppOpenPresenter;
import app.framework.common.ads.provider.AdProvider;
import app.ui.base.ThemeAwareActivity;
import app.framework.common.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashAdActivity extends ThemeAwareActivity {

    /**
     * Comes from the "request_permissions" extra and is null when the extra is absent;
     * checkAndRequestPermissions treats null the same as an empty list and loads the ad directly.
     */
    public ArrayList<String> mRequestedPermissions;

    /**
     * onRequestPermissionsResult loads the ad only for this code; any other code falls through to
     * navigation without an ad.
     */
    private static final int PERMISSIONS_CODE = 1024;
    /**
     * 4000 ms. It is the minimum time, measured from startTime, before an ad-driven navigation
     * goes ahead, and also the delay before MaxDurationRunnable is posted.
     */
    private static final int SKIP_AD_MILLIS = 1000 * 4; // 4 seconds
    /**
     * 180000 ms, handed to the presenter as its maxDuration.
     */
    private static final int MAX_AD_DURATION = 1000 * 60 * 3; // 3 mins

    public AppOpenPresenter adPresenter;
    public int bottomLogoResId;

    public Handler handler;

    public String targetClassName;
    public Bundle targetIntentBundle;
    /**
     * -1 means no flags were supplied and matches the default used when onCreate reads the extra.
     */
    public int targetIntentFlags = -1;
    public String targetIntentAction;

    public String adPresenterStr;

    public boolean adClicked;
    /**
     * SystemClock.elapsedRealtime() taken just after loadAd. It stays 0 until loadSplashAd gets
     * that far, and navigateToTarget then skips the minimum-display delay.
     */
    public long startTime;
    public boolean paused;

    public Logger logger = Logger.create("SplashActivity");

    /**
     * start sets only the logo, presenter and permission extras, so onCreate reads the target_*
     * extras as null or -1 unless the caller's intent carries them some other way. A positive
     * requestCode together with an Activity context starts for a result; any other Activity start
     * is plain.
     */
    public static void start(Context context, int requestCode, String adPresenterStr, int bottomLogoResId, ArrayList<String> requestedPermissions) {

        Intent intent = new Intent(context, SplashAdActivity.class);
        intent.putExtra("bottom_logo_res_id", bottomLogoResId);
        intent.putExtra("ad_presenter_str", adPresenterStr);
        intent.putStringArrayListExtra("request_permissions", requestedPermissions);

        if (context instanceof Activity) {
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // Android requires this flag when an activity is started from a non-Activity context,
            // because there is no caller task to join.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AdLayouts.activity_app_open_ad);

        handler = new Handler();

        targetClassName = getIntent().getStringExtra("target_class_name");
        targetIntentBundle = getIntent().getBundleExtra("target_intent_bundle");
        targetIntentAction = getIntent().getStringExtra("target_intent_action");
        targetIntentFlags = getIntent().getIntExtra("target_intent_flags", -1);

        bottomLogoResId = getIntent().getIntExtra("bottom_logo_res_id", 0);
        adPresenterStr = getIntent().getStringExtra("ad_presenter_str");
        mRequestedPermissions = getIntent().getStringArrayListExtra("request_permissions");

        // Restoring adClicked lets a recreated screen still hand off on its next onResume.
        if (savedInstanceState != null) {
            adClicked = savedInstanceState.getBoolean("ad_clicked");
        }

        // The comparison is strictly greater, so the gray status bar is applied from API 22
        // upward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.GRAY);
        }

        ImageView ivSplashBottom = findViewById(AdIds.iv_splash_bottom);
        // A resource id of 0 means the caller wants no logo, so the view is removed from layout
        // rather than left empty.
        if (bottomLogoResId != 0) {
            ivSplashBottom.setImageResource(bottomLogoResId);
            ivSplashBottom.setVisibility(View.VISIBLE);
        } else {
            ivSplashBottom.setVisibility(View.GONE);
        }

        boolean haveNetwork = NetworkUtils.isNetworkAvailable(this);
        // No ad can load without a connection, so the hand-off uses fromAd false and happens at
        // once, with no minimum display time.
        if (!haveNetwork) {
            navigateToTarget(false);
            return;
        }

        // just test the toggle is initialized
        FeatureToggles toggles = FeatureToggles.getInstance();
        boolean initialized = toggles.inited;
        // When the toggles are not ready, the check is deferred 500 ms on a fresh Handler instead
        // of running now.
        if (!initialized) {
            // not initialized
            new Handler().postDelayed(new PermissionCheckRunnable(this), 500);
        } else {
            // initialized. check and request permissions directly.
            checkAndRequestPermissions();
        }
    }

    public final void checkAndRequestPermissions() {
        // 检查SDK_INT
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Below Android M, permissions are granted at install time, so the ad loads without any
        // runtime check.
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            if (mRequestedPermissions != null && !mRequestedPermissions.isEmpty()) {
                List<String> needRequest = new ArrayList<>();
                // Only ungranted permissions are collected. For example, if READ_PHONE_STATE is
                // already granted, needRequest stays empty and the ad loads with no system dialog.
                for (String permission : mRequestedPermissions) {
                    int r = checkSelfPermission(permission);
                    if (r != PackageManager.PERMISSION_GRANTED) {
                        needRequest.add(permission);
                    }
                }
                int size = needRequest.size();
                if (size == 0) {
                    loadSplashAd();
                } else {
                    String[] permissions = new String[size];
                    needRequest.toArray(permissions);
                    requestPermissions(permissions, PERMISSIONS_CODE);
                }
            } else {
                loadSplashAd();
            }
        } else {
            loadSplashAd();
        }
    }

    /**
     * Any earlier presenter is destroyed before a new one replaces it. A presenter is created only
     * when the toggle for adPresenterStr is enabled as a Splash ad and at least one provider is
     * returned; any other outcome leaves it null and falls back to navigation.
     */
    public final void loadSplashAd() {

        // destroy old adPresenter
        if (adPresenter != null) {
            adPresenter.destroy(this);
        }

        // create new adPresenter
        FeatureToggles featureToggles = FeatureToggles.getInstance();
        AppOpenPresenter newAdPresenter = null;
        if (featureToggles.isEnabled(adPresenterStr, AdType.Splash)) {
            AdPresenterEntity entity = new AdPresenterEntity(adPresenterStr, AdType.Splash);
            AdProvider[] adProviders = featureToggles.createAdProviders(getApplicationContext(), entity);
            if (adProviders == null || adProviders.length <= 0) {
                FeatureToggles.LOG.warn("Failed to get or create adProviders of Presenter: " + entity);
            } else {
                // The cast relies on the factory returning an AppOpenPresenter for a Splash
                // entity.
                newAdPresenter = (AppOpenPresenter) featureToggles.adProviderFactory.createPresenter(getApplicationContext(), entity, adProviders);
            }
        }
        adPresenter = newAdPresenter;
        if (adPresenter == null) {
            // create failed, go to target activity
            logger.warn("Cannot create splashAdPresenter");
            // fromAd is true, but on a first attempt startTime is still 0, so navigateToTarget
            // launches at once.
            navigateToTarget(true);
            return;
        }

        ViewGroup adContainer = findViewById(AdIds.fl_ad_container);
        adPresenter.container = adContainer;
        adPresenter.maxDuration = MAX_AD_DURATION;
        adPresenter.callback = new SplashAdListener(this);
        adPresenter.loadAd(this);
        startTime = SystemClock.elapsedRealtime();
        // Posted on the activity's own handler, SKIP_AD_MILLIS after the load begins.
        handler.postDelayed(new MaxDurationRunnable(this), SKIP_AD_MILLIS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Navigate to target activity when ad page paused due to clicking
        if (adClicked) {
            navigateToTarget(false);
        }

        // paused follows the foreground state: false after onResume and true after onPause.
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save status
        outState.putBoolean("ad_clicked", adClicked);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_CODE) {
            // An empty grantResults array leaves allGranted true, so it also leads to
            // loadSplashAd.
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                loadSplashAd();
                return;
            }
        }
        // Reached on any denial or on a foreign request code; the target opens without an ad.
        logger.warn("Request permission failed.");
        navigateToTarget(false);
    }

    /**
     * Back is swallowed so the splash cannot be left before the hand-off.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 跳转
     */
    public final void navigateToTarget(boolean fromAd) {

        // Once the activity is finishing, later calls from timers, listeners or onResume do
        // nothing, which keeps a second launch from happening.
        if (isFinishing()) {
            return;
        }

        Runnable launchNext = new LaunchNextRunnable(this);

        // Non-ad paths, such as no network, a denied permission or a return after a click, launch
        // at once.
        if (!fromAd) {
            launchNext.run();
            return;
        }

        long now = SystemClock.elapsedRealtime();
        long duration = now - startTime;
        // For example, if the ad began loading at time T and this runs at T+1500 ms, launch is
        // posted 2500 ms later. At T+4000 ms or later, or with startTime still 0, it runs now.
        if (startTime > 0 && duration > 0 && duration < SKIP_AD_MILLIS) {
            new Handler().postDelayed(launchNext, SKIP_AD_MILLIS - duration);
        } else {
            launchNext.run();
        }
    }
}
