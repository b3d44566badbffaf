/*
 * Shows an app-branded placeholder while an app-open ad is loaded and displayed, and finishes
 * itself when the ad is done or cannot appear. On create it either shows an ad the controller
 * already holds, or asks the controller to load one and arms a timeout. It then reacts on the main
 * thread to controller events posted over EventBus: loaded, load failed, closed and app
 * backgrounded. Delayed tasks scheduled on resume and on show provide further checks, and finish
 * suppresses the exit animation.
 */
package com.welvelix.common.ad;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core2.Logger;
import app.ad.splash.FinishActivityTask;
import app.ad.splash.FinishIfNotShownAfterDelayTask;
import app.ad.splash.FinishIfNotShownTask;
import lib.app.common.ads.R;
import app.config2.ConfigKey;
import app.config2.RemoteConfigInitializer;
import app.config2.RemoteConfigManager;
import app.ui.base.ThemeAwareActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shared Splash Activity for App Open Ad.
 */
public class AppOpenAdSplashActivity extends ThemeAwareActivity {

    public static final Logger logger = Logger.create("AppOpenAdSplashActivity");
    public Handler handler;
    /**
     * Armed in onCreate only on the load path, and cancelled by onAppOpenAdLoaded.
     */
    public Runnable timeoutRunnable = new FinishActivityTask(this);

    /**
     * Set by showAd. onResume combines it with firstResume to finish when the user comes back
     * after the ad covered this activity.
     */
    public boolean adShowing = false;
    /**
     * True until the first onResume ends, so the resume that follows onCreate never triggers the
     * finish-after-ad check.
     */
    public boolean firstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // super.onCreate may already have finished the activity; setup is skipped in that case.
        if (isFinishing()) {
            return;
        }

        this.handler = new Handler();

        setContentView(createSplashView());

        // Registered before loadAd because loadAd can post AdLoadFailedEvent synchronously, and
        // that event would otherwise be missed.
        EventBus.getDefault().register(this);

        // 如果已经加载过了，直接展示广告即可
        if (AppOpenAdController.getInstance().isAdLoaded()) {
            logger.info("Already loaded. Show Ad");
            showAd();
        } else {
            logger.info("Not loaded. Load Ad");
            AppOpenAdController.getInstance().loadAd();

            // 设置超时时长
            handler.postDelayed(timeoutRunnable, getWaitInterval());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppGoBack(AppOpenAdController.AppGoBackEvent event) {
        // Reached when the controller's onStop runs with showAdOnStop set.
        if (isFinishing()) {
            return;
        }

        logger.info("App go to background. Finish");
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppOpenAdError(AppOpenAdController.AdLoadFailedEvent event) {
        // Posted by loadAd when no presenter could be created for the placement.
        if (isFinishing()) {
            return;
        }

        logger.info("Ad Error. Finish");
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppOpenAdClosed(AppOpenAdController.AdClosedEvent event) {
        // Also posted by the controller's onStart when this activity itself returns to the
        // foreground.
        if (isFinishing()) {
            return;
        }

        logger.info("Ad Close. Finish Activity");
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppOpenAdLoaded(AppOpenAdController.AdLoadedEvent event) {
        if (isFinishing()) {
            return;
        }

        logger.info("Ad loaded. Show Ad");
        showAd();
        // The load-wait timeout is cancelled once the ad is shown; the follow-up task scheduled by
        // showAd still runs.
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        logger.info("onResume");

        // Example: the ad opens over this activity, which pauses, and the user closes the ad. The
        // second onResume sees firstResume false and adShowing true, so it finishes.
        if (!firstResume && adShowing) {
            logger.info("onResume after showing ad, finish");
            finish();
        }

        // A fresh check is scheduled on every resume, 200 ms after the wait interval; with the
        // default interval this is 2700 ms.
        new Handler().postDelayed(new FinishIfNotShownTask(this), getWaitInterval() + 200);

        firstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no event handler runs on a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Show the loaded ad and schedule a delayed check.
     */
    public final void showAd() {
        // If the controller has no loaded ad, this only logs. adShowing is still set below, and
        // the one-second follow-up task runs either way.
        AppOpenAdController.getInstance().showLoadedAd(this);

        new Handler().postDelayed(new FinishIfNotShownAfterDelayTask(this), 1000);

        adShowing = true;
    }

    /**
     * Default splash view
     *
     * @return View
     */
    public View createSplashView() {

        @SuppressLint("InflateParams")
        final View view = View.inflate(this, R.layout.activity_default_splash, null);
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        TextView tvName = view.findViewById(R.id.tv_name);

        // If the package lookup fails, the layout keeps its own default icon and name.
        PackageManager packageManager = getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            String appName = (String) packageManager.getApplicationLabel(applicationInfo);

            tvName.setText(appName);

            Drawable icon = packageManager.getApplicationIcon(getPackageName());
            ivIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        return view;
    }

    /**
     * 用于判断是否应该超时的等待时间间隔，默认使用远程配置的值，如果没有取到，使用默认值
     *
     * @return 超时的等待时间间隔
     */
    public final long getWaitInterval() {

        // Example: while remote config is not ready, or when the raw value is empty, the result is
        // 2500 ms. Otherwise the raw value is parsed with 2500 as the fallback.
        RemoteConfigInitializer instance = RemoteConfigInitializer.getInstance();
        ConfigKey key = instance.createKey("ads", "AppOpenAdSplashWaitInterval");
        long defaultValue = 2500L;

        if (!instance.isReady()) {
            RemoteConfigManager.logger.debug("getTime. RemoteConfigController is not ready, return "
                    + "default. Key: " + key + ", defaultValue: " + defaultValue);
            return defaultValue;
        }

        String strValue = instance.getRawValue(key);
        if (!TextUtils.isEmpty(strValue)) {
            defaultValue = instance.configReader.parseLong(strValue, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public void finish() {
        // Every finish path, including the event handlers, ends without an exit animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

}
