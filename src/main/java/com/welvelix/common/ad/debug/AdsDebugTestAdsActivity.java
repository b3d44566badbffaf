/*
 * Debug screen for exercising each ad format with the test units R_TEST, I_TEST, N_TEST, B_TEST
 * and S_TEST. Seven rows with ids 10 to 16 share TestAdsItemListener. Each format keeps a single
 * presenter field. Loading native or banner destroys the previous presenter, loading an
 * interstitial may reuse the existing one, and the lifecycle methods pass pause, resume and
 * destroy to whichever presenters exist. The splash test launches SplashAdActivity instead of
 * holding a presenter.
 */
package com.welvelix.common.ad.debug;

import android.Manifest;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welvelix.common.ad.SplashAdActivity;
import com.welvelix.common.ui.thinklist.ThinkList;
import com.welvelix.common.ui.view.TitleBar;

import app.core2.Logger;
import app.lib.common.ad.AdIds;
import app.lib.common.ad.AdLayouts;
import app.ad.splash.FeatureToggles;
import ad.debug.listener.TestAdsCloseListener;
import ad.debug.listener.TestAdsItemListener;
import ad.debug.listener.TestBannerAdListener;
import ad.debug.listener.TestBannerAdLogListener;
import ad.debug.listener.TestInterstitialAdListener;
import ad.presenter.ContainerAdPresenter;
import ad.presenter.InterstitialPresenter;
import ad.presenter.RewardedAdManager;
import app.framework.common.ads.presenter.callback.AdListenerBase;
import app.framework.common.ads.provider.AdProvider;
import app.framework.common.ads.provider.BaseNativeAdProvider;
import app.framework.common.ads.provider.BaseRewardedAdProvider;
import app.ui.base.ThemeAwareActivity;
import app.framework.common.ui.list.ItemListAdapter;
import app.framework.common.ui.list.ItemListView;
import app.framework.common.ui.list.ListItem;
import app.framework.common.ui.list.ItemListTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdsDebugTestAdsActivity extends ThemeAwareActivity {

    public static final Logger LOGGER = Logger.create("AdsDebugTestAdsActivity");
    /**
     * Each presenter field is null until its load runs and is set back to null when FeatureToggles
     * returns null for a disabled unit.
     */
    public RewardedAdManager rewardedVideoPresenter;
    public InterstitialPresenter interstitialPresenter;
    public ContainerAdPresenter nativePresenter;
    public ContainerAdPresenter bannerPresenter;
    public ItemListView.OnItemClickListener itemClickListener = new TestAdsItemListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AdLayouts.activity_ads_debug_test_page);
        TitleBar titleBar = findViewById(AdIds.title_bar);
        TitleBar.Configure configure = titleBar.getConfigure();
        configure.setTitle(TitleBar.TitleMode.View, "Test Ads");
        configure.setBackListener(new TestAdsCloseListener(this));
        configure.apply();
        List<ListItem> itemList = new ArrayList<>();
        ItemListView loadRewardVideoItem = new ItemListTextView(this, 10, "Load Reward Video");
        loadRewardVideoItem.setThinkItemClickListener(itemClickListener);
        itemList.add(loadRewardVideoItem);
        ItemListView showRewardVideoItem = new ItemListTextView(this, 11, "Show Reward Video");
        showRewardVideoItem.setThinkItemClickListener(itemClickListener);
        itemList.add(showRewardVideoItem);
        ItemListView loadInterstitialItem = new ItemListTextView(this, 12, "Load Interstitial Ad");
        loadInterstitialItem.setThinkItemClickListener(itemClickListener);
        itemList.add(loadInterstitialItem);
        ItemListView showInterstitialItem = new ItemListTextView(this, 13, "Show Interstitial Ad");
        showInterstitialItem.setThinkItemClickListener(itemClickListener);
        itemList.add(showInterstitialItem);
        ItemListView showNativeAdItem = new ItemListTextView(this, 14, "Show Native Ad");
        showNativeAdItem.setThinkItemClickListener(itemClickListener);
        itemList.add(showNativeAdItem);
        ItemListView showBannerAdItem = new ItemListTextView(this, 15, "Show Banner Ad");
        showBannerAdItem.setThinkItemClickListener(itemClickListener);
        itemList.add(showBannerAdItem);
        ItemListView showAppOpenItem = new ItemListTextView(this, 16, "Show Splash Ad");
        showAppOpenItem.setThinkItemClickListener(itemClickListener);
        itemList.add(showAppOpenItem);
        ItemListAdapter itemListAdapter = new ItemListAdapter(itemList);
        ThinkList thinkList = findViewById(AdIds.tlv_diagnostic);
        thinkList.setAdapter(itemListAdapter);
    }

    @Override
    public void onDestroy() {
        // Every live presenter is destroyed before super.onDestroy() runs.
        if (rewardedVideoPresenter != null) {
            rewardedVideoPresenter.destroy(this);
        }
        if (interstitialPresenter != null) {
            interstitialPresenter.destroy(this);
        }
        if (nativePresenter != null) {
            nativePresenter.destroy(this);
        }
        if (bannerPresenter != null) {
            bannerPresenter.destroy(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only the rewarded presenter is paused; native and banner presenters get no pause call
        // here.
        if (rewardedVideoPresenter != null) {
            rewardedVideoPresenter.pause(this);
        }
        super.onPause();
    }

    /**
     * Native and banner ads are resumed only when their loaded provider is a native BaseNativeAdProvider.
     * A null provider fails the instanceof check and is skipped.
     */
    @Override
    public void onResume() {
        // The rewarded presenter is resumed whenever it exists, whatever its provider.
        if (rewardedVideoPresenter != null) {
            rewardedVideoPresenter.onResume(this);
        }
        if (nativePresenter != null) {
            AdProvider adProvider = nativePresenter.getLoadedProvider();
            if (adProvider instanceof BaseNativeAdProvider) {
                ((BaseNativeAdProvider) adProvider).onResume(this);
            }
        }
        if (bannerPresenter != null) {
            AdProvider adProvider = bannerPresenter.getLoadedProvider();
            if (adProvider instanceof BaseNativeAdProvider) {
                ((BaseNativeAdProvider) adProvider).onResume(this);
            }
        }
        super.onResume();
    }

    /**
     * Logs the text at debug level and also shows it as a short toast.
     */
    public final void showMessage(String content) {
        LOGGER.debug(content);
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    public void loadRewardedVideo() {
        showMessage("loading rewardedVideo...");
        // Each call asks FeatureToggles for a new manager. A null result means R_TEST is not
        // enabled, and showRewardedVideo then does nothing.
        rewardedVideoPresenter = FeatureToggles.getInstance()
                .createRewardedAdManager(this, "R_TEST");
        if (rewardedVideoPresenter == null) {
            showMessage("R_TEST is not enabled.");
        } else {
            rewardedVideoPresenter.callback = new RewardedVideoListener();
            rewardedVideoPresenter.loadAd(this);
        }
    }

    public void showRewardedVideo() {
        if (rewardedVideoPresenter != null) {
            LOGGER.debug("Rewarded Video isLoading State " + rewardedVideoPresenter.loading);
            RewardedAdManager presenter = rewardedVideoPresenter;
            AdProvider adProvider = presenter.getLoadedProvider();
            boolean loaded;
            // Readiness has three cases: no loaded provider, an unrecognized provider, or a
            // recognized one. Only the recognized case asks the provider's isLoaded, and only a
            // true answer shows the ad.
            if (adProvider == null) {
                RewardedAdManager.logger.debug("No Loaded Provider\uff0cisLoaded return false");
                loaded = false;
            } else if (presenter.isRecognizedProvider(adProvider)) {
                loaded = ((BaseRewardedAdProvider) adProvider).isLoaded();
            } else {
                RewardedAdManager.logger.debug("Unrecognized adProvider\uff0cisLoaded return false. AdProvider: " + adProvider);
                loaded = false;
            }
            if (loaded) {
                rewardedVideoPresenter.showAd(this);
            } else {
                Toast.makeText(this, "Rewarded Video is not loaded", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void loadInterstitial() {
        showMessage("loading interstitial");
        // There are four cases. With no presenter, one is created. If a load is in progress or an
        // ad is already loaded, nothing is done. Otherwise the existing presenter is destroyed,
        // then gets a new callback and loadAd below.
        if (interstitialPresenter == null) {
            interstitialPresenter = FeatureToggles.getInstance()
                    .createInterstitialPresenter(this, "I_TEST");
        } else if (interstitialPresenter.loading) {
            showMessage("Is loading, pass");
            return;
        } else if (interstitialPresenter.isLoaded()) {
            showMessage("Is loaded, pass");
            return;
        } else {
            interstitialPresenter.destroy(this);
        }
        // Null here only when creation just returned null, meaning I_TEST is disabled.
        if (interstitialPresenter == null) {
            showMessage("I_TEST is not enabled.");
        } else {
            interstitialPresenter.callback = new TestInterstitialAdListener(this);
            interstitialPresenter.loadAd(this);
        }
    }

    public void showInterstitial() {
        if (interstitialPresenter != null) {
            LOGGER.debug("Interstitial isLoading State " + interstitialPresenter.loading);
            // The ad is shown only once the presenter reports it is loaded; otherwise a toast says
            // so.
            if (interstitialPresenter.isLoaded()) {
                interstitialPresenter.showAd(this);
            } else {
                Toast.makeText(this, "Interstitial is not loaded", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void loadNative() {
        showMessage("loading native....");
        // The old native presenter is destroyed and the container emptied before the new ad loads,
        // so only one native ad is ever attached.
        if (nativePresenter != null) {
            nativePresenter.destroy(this);
        }
        nativePresenter = FeatureToggles.getInstance()
                .createAdPresenter(this, "N_TEST");
        if (nativePresenter == null) {
            showMessage("N_TEST is not enabled.");
        } else {
            ViewGroup adContainer = findViewById(AdIds.ad_container);
            adContainer.removeAllViews();
            // getWidth() is 0 before the container has been laid out, so this width depends on
            // layout having finished.
            nativePresenter.setContainerWidth(adContainer.getWidth());
            // Unlike loadBanner, no setContainer call is made; the container is handed to
            // TestBannerAdListener instead.
            nativePresenter.callback = new TestBannerAdListener(this, adContainer);
            nativePresenter.loadAd(this);
        }
    }

    public void loadBanner() {
        showMessage("loading banner....");
        if (bannerPresenter != null) {
            bannerPresenter.destroy(this);
        }
        bannerPresenter = FeatureToggles.getInstance()
                .createAdPresenter(this, "B_TEST");
        // A null presenter means B_TEST is disabled; that is logged and a long toast is shown.
        if (bannerPresenter == null) {
            LOGGER.debug("Failed to create AdPresenter: B_Test");
            Toast.makeText(this, "B_TEST is not enabled.", Toast.LENGTH_LONG).show();
        } else {
            ViewGroup adContainer = findViewById(AdIds.ad_container);
            adContainer.removeAllViews();
            // The banner presenter is given the container directly and its logging listener.
            bannerPresenter.setContainer(adContainer);
            bannerPresenter.setContainerWidth(adContainer.getWidth());
            bannerPresenter.callback = new TestBannerAdLogListener(this, adContainer);
            bannerPresenter.loadAd(this);
        }
    }

    public void showSplashAd() {
        launchSplashAd();
    }

    public final void launchSplashAd() {
        // READ_PHONE_STATE goes through SplashAdActivity's permission check before the S_TEST ad
        // loads.
        ArrayList<String> requestedPermissions = new ArrayList<>(Collections.singletonList(Manifest.permission.READ_PHONE_STATE));
        // requestCode 0 with an Activity context means a plain startActivity with no result, and
        // logo id 0 hides the bottom logo.
        SplashAdActivity.start(this, 0, "S_TEST", 0,
                requestedPermissions);
        // Zero animation resources turn off the transition into the splash screen.
        overridePendingTransition(0, 0);
    }

    /**
     * Reports load, load-failure and reward events for the rewarded test as both a debug log line
     * and a short toast.
     */
    private class RewardedVideoListener extends AdListenerBase {

        @Override
        public void onAdLoaded(String unitId) {
            LOGGER.debug("onRewardedVideoAdLoaded");
            Toast.makeText(AdsDebugTestAdsActivity.this, "onRewardedVideoAdLoaded", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAdFailedToLoad() {
            LOGGER.debug("onRewardedVideoAdFailedToLoad");
            Toast.makeText(AdsDebugTestAdsActivity.this, "onRewardedVideoAdFailedToLoad", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRewarded() {
            LOGGER.debug("onRewarded");
            Toast.makeText(AdsDebugTestAdsActivity.this, "Rewarded", Toast.LENGTH_SHORT).show();
        }

    }

}
