/*
 * Preloads and shows an AppLovin incentivized interstitial. loadAd needs an Activity context; it
 * creates the ad for the zone in adUnitId, or without a zone when adUnitId is empty, and preloads
 * it with a RewardedLoadListener. showAd shows the ad only when the SDK reports it ready, and
 * attaches reward, display and click listeners. Each listener posts to this provider's handler, so
 * events reach the callback on the thread that built the provider.
 */
package mediation.applovin.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinSdk;

import app.core2.Logger;
import ad.entity.ProviderInfo;
import app.framework.common.ads.provider.BaseRewardedAdProvider;

public class RewardedVideoProvider extends BaseRewardedAdProvider {

    public static final Logger LOG = Logger.getLogger("ApplovinRewardedVideoAdProvider");

    public AppLovinIncentivizedInterstitial rewardedAd;
    public Handler handler = new Handler();

    public String adUnitId;

    public RewardedVideoProvider(Context context, ProviderInfo providerInfo, String adUnitId) {
        super(context, providerInfo);
        this.adUnitId = adUnitId;
    }

    public static Handler getHandler(RewardedVideoProvider provider) {
        return provider.handler;
    }

    @Override
    public void loadAd(Context context) {
        // A non-Activity context fails at once through adProviderListener. No ad is created and
        // onLoadStart is not sent.
        if (!(context instanceof Activity)) {
            LOG.warn("currentContext must be Activity");
            if (adProviderListener != null) {
                adProviderListener.onAdFailedToLoad();
            }
            return;
        }

        if (TextUtils.isEmpty(adUnitId)) {
            rewardedAd = AppLovinIncentivizedInterstitial.create(AppLovinSdk.getInstance(context));
        } else {
            rewardedAd = new AppLovinIncentivizedInterstitial(adUnitId, AppLovinSdk.getInstance(context));
        }

        callback.onAdLoading();
        rewardedAd.preload(new RewardedLoadListener(this));
    }

    @Override
    public boolean isLoaded() {
        // Readiness is asked of the SDK on each call rather than read from the inherited loaded
        // flag. It is false before loadAd and after destroy.
        return rewardedAd != null && rewardedAd.isAdReadyToDisplay();
    }

    @Override
    public void showAd(Context context) {
        if (rewardedAd == null) {
            LOG.warn("mRewardedVideoAd is null");
            return;
        }

        if (rewardedAd.isAdReadyToDisplay()) {
            rewardedAd.show(context, new RewardedRewardListener(this), null, new RewardedDisplayListener(this), new RewardedClickListener(this));
            // onAdShown is reported right after show returns. If the ad was not ready, neither
            // show nor onAdShown happens and only a warning is logged.
            callback.onAdShown();
        } else {
            LOG.warn("RewardedVideoAd not loaded. Failed to show.");
        }
    }

    @Override
    public void pause(Context context) {

    }

    @Override
    public void resume(Context context) {

    }

    /**
     * Clears the ad and resets state. With adProviderListener gone, a later rejected load reports
     * nothing.
     */
    @Override
    public void destroy(Context context) {
        if (rewardedAd != null) {
            rewardedAd = null;
        }

        destroyed = true;
        adProviderListener = null;
        loaded = false;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public long getAdCacheDuration() {
        // 1,800,000 ms, that is 30 minutes.
        return 1800000L;
    }

}
