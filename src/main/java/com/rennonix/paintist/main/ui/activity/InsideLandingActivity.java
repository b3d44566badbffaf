/*
 * Acts as a short screen for an app open ad. On resume, when app open ads are enabled, the app has
 * been launched before and the user is not pro, it starts fetching an ad. A worker thread then
 * polls for that ad, posting work back through the handler created in onCreate. It shows the ad
 * once one is available, or finishes after the configured wait. In every other case it simply
 * finishes after one second.
 */
package com.rennonix.paintist.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.rennonix.paintist.ads.AppOpenAdManager;

import app.ads.ui.AdRemoteConfig;
import app.core.MainPrefs;
import app.ui.base.mvp.BaseMvpActivity;
import app.ui.listener.InsideLandingAdCallback;
import app.core2.Logger;
import app.core2.analytics.Analytics;
import app.ui.mvp.presenter.BasePresenter;
import app.billing.ProStatus;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * Displays an app open ad if one can be shown.
 */
public class InsideLandingActivity extends BaseMvpActivity<BasePresenter> {

    public static final Logger logger = Logger.forClass(InsideLandingActivity.class);

    /**
     * Created in onCreate with the no-argument constructor, so it uses the main thread's looper
     * and posts from the worker thread run on the UI thread; onResume relies on it being set.
     */
    public Handler handler;

    /**
     * Static entry point that lets other classes close this activity.
     */
    public static void finishActivity(InsideLandingActivity activity) {
        activity.doFinish();
    }

    public final void doFinish() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        setContentView(R.layout.ap);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AdRemoteConfig.isAppOpenAdEnabled()
                && MainPrefs.getLaunchTimes(this) > 0
                && !ProStatus.getInstance(this).isPro()) {
            AppOpenAdManager.getInstance().fetchAds(this);
            long startTime = SystemClock.elapsedRealtime();
            // Wait for the app open ad, giving up after the configured duration
            new Thread(() -> {
                // Each 200 ms sleep is followed by another fetch request on the main thread; with
                // a configured limit of 3000 ms that gives about fifteen polls before the activity
                // finishes.
                while (!AppOpenAdManager.getInstance().isAdAvailable()) {
                    long loadDuration = SystemClock.elapsedRealtime() - startTime;
                    if (loadDuration < AdRemoteConfig.getLoadAppOpenAdDuration()) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            logger.error(e);
                        }
                        handler.post(() -> AppOpenAdManager.getInstance().fetchAds(InsideLandingActivity.this));
                    } else {
                        handler.post(InsideLandingActivity.this::finish);
                        return;
                    }
                }
                handler.post(() -> {
                    // The activity may have finished while the worker waited, so the ad is shown
                    // only if it has not.
                    if (!isFinishing()) {
                        AppOpenAdManager.getInstance().showAd(InsideLandingActivity.this,
                                new InsideLandingAdCallback(InsideLandingActivity.this));
                    }
                });
            }).start();
            Analytics.getInstance().logEvent("show_app_open_ads", null);
        } else {
            handler.postDelayed(() -> {
                if (!isFinishing()) {
                    finish();
                }
            }, 1000);
        }
    }
}
