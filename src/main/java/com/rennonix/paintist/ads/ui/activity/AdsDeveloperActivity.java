/*
 * Builds a developer screen for ad settings and tests. It shows toggles for test ads, always-show
 * ads and show-toast, and actions that clear ad show counts, open the mediation debugger, and load
 * or show interstitial and rewarded ads. Each list item carries a numeric id from 1 to 9 and
 * shares one of two listeners, both built with this activity. The listeners reach the activity's
 * state through the static accessors. Loading and showing the reward ad is done here by the two
 * static methods, which share the rewardAdManager field; onDestroy releases whatever presenters
 * are still held.
 */
package com.rennonix.paintist.ads.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.welvelix.common.ui.thinklist.ThinkList;
import com.welvelix.common.ui.view.TitleBar;

import app.base.text.util.StringUtils;
import app.ads.debug.AdsSwitchListener;
import app.ads.debug.DebugMenuListener;
import app.ads.debug.FinishOnClickListener;
import app.ads.debug.RewardAdListener;
import app.core.MainPrefs;
import app.ui.base.mvp.BaseMvpActivity;
import app.core2.Logger;
import app.ad.splash.FeatureToggles;
import app.framework.common.ads.config.AdDebugSettings;
import ad.presenter.AdPresenter;
import ad.presenter.InterstitialPresenter;
import ad.presenter.LoadAndShowPresenter;
import ad.presenter.RewardedAdManager;
import app.framework.common.ads.provider.AdProvider;
import app.framework.common.ads.provider.LoadableAdProvider;
import app.framework.common.ui.list.ItemListTextView;
import app.framework.common.ui.list.ItemListAdapter;
import app.framework.common.ui.list.ItemListView;
import app.framework.common.ui.list.ListItem;
import app.framework.common.ui.list.ToggleOptionDialog;

import java.util.ArrayList;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class AdsDeveloperActivity extends BaseMvpActivity {


    public Logger logger = Logger.create("AdsDeveloperActivity");
    /**
     * Stays null until a listener creates one through setInterstitialPresenter; onDestroy destroys
     * it if present.
     */
    public InterstitialPresenter interstitialPresenter;
    /**
     * Replaced on each loadRewardAd call and read by showRewardAd; null until the first successful
     * load.
     */
    public RewardedAdManager rewardAdManager;
    /**
     * One instance handles clicks on the action rows with ids 4 to 9.
     */
    public ItemListView.OnItemClickListener itemClickListener = new DebugMenuListener(this);

    /**
     * One instance handles all three toggle rows (ids 1 to 3).
     */
    public ToggleOptionDialog.ToggleListener toggleListener = new AdsSwitchListener(this);

    // Accessors used by the debug menu listeners.
    public static InterstitialPresenter getInterstitialPresenter(AdsDeveloperActivity activity) {
        return activity.interstitialPresenter;
    }

    public static Logger getLogger(AdsDeveloperActivity activity) {
        return activity.logger;
    }

    public static InterstitialPresenter setInterstitialPresenter(AdsDeveloperActivity activity, InterstitialPresenter interstitialPresenter) {
        activity.interstitialPresenter = interstitialPresenter;
        return interstitialPresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4);

        TitleBar.Configure titleBarConfigure = ((TitleBar) findViewById(R.id.title_bar)).getConfigure();
        titleBarConfigure.setTitle(TitleBar.TitleMode.View, "Ads");
        titleBarConfigure.setBackListener(new FinishOnClickListener(this));
        titleBarConfigure.apply();

        List<ListItem> listItems = new ArrayList<>();

        // Each toggle starts from the stored setting, so the screen shows the current state when
        // it opens.
        ToggleOptionDialog toggleItemView = new ToggleOptionDialog(this, 1, "Use Test Ads", AdDebugSettings.isUseTestAds(this));
        toggleItemView.setToggleButtonClickListener(toggleListener);
        listItems.add(toggleItemView);


        ToggleOptionDialog alwaysShowAdsToggleItemView = new ToggleOptionDialog(this, 2, "Always Show Ads", MainPrefs.isAlwaysShowAds(this));
        alwaysShowAdsToggleItemView.setToggleButtonClickListener(toggleListener);
        listItems.add(alwaysShowAdsToggleItemView);


        // Reads the "show_toast_when_show_ad" flag, which is false when it has never been stored.
        ToggleOptionDialog showToastWhenShowAdToggleItemView = new ToggleOptionDialog(this, 3, "Show Toast When Show Ad", MainPrefs.config.getBoolean(this, "show_toast_when_show_ad", false));
        showToastWhenShowAdToggleItemView.setToggleButtonClickListener(toggleListener);
        listItems.add(showToastWhenShowAdToggleItemView);


        ItemListView itemViewResetAdsShowTimes = new ItemListTextView(this, 4, "Clear Think Ad Show Times Cache");
        itemViewResetAdsShowTimes.setThinkItemClickListener(itemClickListener);
        listItems.add(itemViewResetAdsShowTimes);

        ItemListView itemViewApplovinDebug = new ItemListTextView(this, 5, "Applovin Max Mediation Debugger");
        itemViewApplovinDebug.setThinkItemClickListener(itemClickListener);
        listItems.add(itemViewApplovinDebug);

        ItemListView itemViewLoadInterstitialAd = new ItemListTextView(this, 6, "Load Interstitial Ad");
        itemViewLoadInterstitialAd.setThinkItemClickListener(itemClickListener);
        listItems.add(itemViewLoadInterstitialAd);

        ItemListView itemViewShowInterstitialAd = new ItemListTextView(this, 7, "Show Interstitial Ad");
        itemViewShowInterstitialAd.setThinkItemClickListener(itemClickListener);
        listItems.add(itemViewShowInterstitialAd);

        ItemListView itemViewLoadRewardAd = new ItemListTextView(this, 8, "Load Reward Ad");
        itemViewLoadRewardAd.setThinkItemClickListener(itemClickListener);
        listItems.add(itemViewLoadRewardAd);

        ItemListView itemViewShowRewardAd = new ItemListTextView(this, 9, "Show Reward Ad");
        itemViewShowRewardAd.setThinkItemClickListener(itemClickListener);
        listItems.add(itemViewShowRewardAd);

        // The adapter shows the rows in the order they were added to listItems.
        ItemListAdapter adapter = new ItemListAdapter(listItems);
        ThinkList thinkDataList = (ThinkList) findViewById(R.id.a2q);
        thinkDataList.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // Presenters are destroyed before super.onDestroy() so they release their hold on this
        // activity first.
        InterstitialPresenter interstitialPresenter = this.interstitialPresenter;
        if (interstitialPresenter != null) {
            interstitialPresenter.destroy(this);
        }

        RewardedAdManager rewardAdManager = this.rewardAdManager;
        if (rewardAdManager != null) {
            rewardAdManager.destroy(this);
        }

        super.onDestroy();
    }

    public static void loadRewardAd(AdsDeveloperActivity adsDeveloperActivity) {
        // The previous manager is destroyed before being replaced, so repeated taps on Load keep
        // no older instance alive.
        if (adsDeveloperActivity.rewardAdManager != null) {
            adsDeveloperActivity.rewardAdManager.destroy(adsDeveloperActivity);
        }
        // The factory may return null; in that case the field stays null and showRewardAd does
        // nothing.
        adsDeveloperActivity.rewardAdManager = FeatureToggles.getInstance().createRewardedAdManager(adsDeveloperActivity, "R_UnlockVipReward");
        AdPresenter rewardAdPresenter = adsDeveloperActivity.rewardAdManager;
        if (rewardAdPresenter == null) {
            adsDeveloperActivity.logger.warn("Failed to create mRewardAdPresenter");
            return;
        }
        // The listener is set before loadAd so it receives the outcome of this load.
        rewardAdPresenter.callback = new RewardAdListener(adsDeveloperActivity);
        adsDeveloperActivity.rewardAdManager.loadAd(adsDeveloperActivity);
        Toast.makeText(adsDeveloperActivity, "Loading reward ads...", Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the ad only when a loaded provider exists, isRecognizedProvider accepts it, and it
     * reports isLoaded. Otherwise only logging happens and nothing is shown.
     */
    public static void showRewardAd(AdsDeveloperActivity activity) {
        // If no reward ad has been loaded through loadRewardAd, the call does nothing.
        if (activity.rewardAdManager != null) {
            AdProvider lastLoadedAdProvider = activity.rewardAdManager.getLoadedProvider();

            // It starts false so that either failed check below skips showing.
            boolean isLoaded = false;

            if (lastLoadedAdProvider == null) {
                LoadAndShowPresenter.LOG.debug("No Loaded Provider\uff0cisLoaded return false");
            } else if (!activity.rewardAdManager.isRecognizedProvider(lastLoadedAdProvider)) {
                StringUtils.logWithObject("Unrecognized adProvider\uff0cisLoaded return false. AdProvider: ", lastLoadedAdProvider, LoadAndShowPresenter.LOG);
            } else {
                // The cast relies on isRecognizedProvider having accepted this provider.
                isLoaded = ((LoadableAdProvider) lastLoadedAdProvider).isLoaded();
            }

            if (isLoaded) {
                activity.rewardAdManager.showAd(activity);
            }
        }

    }

}
