/*
 * Loads and shows AdMob rewarded video ads through the SDK's shared rewarded video instance.
 * loadAd gets that instance for the given context, attaches a RewardedVideoListener that sends
 * events back through this provider, and starts the request. showAd and isLoaded then query the
 * same instance, and pause, resume and destroy pass lifecycle calls to it when it exists.
 */
package app.ads.admob2;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import app.core2.Logger;
import ad.entity.ProviderInfo;
import app.framework.common.ads.provider.BaseRewardedAdProvider;

public class RewardedVideoProvider extends BaseRewardedAdProvider {

    public static final Logger log = Logger.create(Logger.tagOf(""));

    public String adUnitId;
    public RewardedVideoAd rewardedVideoAd;
    public RewardedVideoAdListener listener;

    public RewardedVideoProvider(Context ctx, ProviderInfo info, String adUnitId) {
        super(ctx, info);
        this.adUnitId = adUnitId;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void loadAd(Context ctx) {
        // A non-Activity context is only logged as an error, and the load still goes ahead.
        if (!(ctx instanceof Activity)) {
            log.error(" It's important to use an Activity context instead of an Application context when calling " +
                    "MobileAds.getRewardedVideoAdInstance(). If your ad placement is configured for medation, " +
                    "this context is passed to mediation adapters, and several adapters require an Activity context to load ads.");
        }
        // The instance reference and the listener are replaced on every load.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(ctx);
        listener = new RewardedVideoListener(this);
        rewardedVideoAd.setRewardedVideoAdListener(listener);
        callback.onAdLoading();
        rewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    @Override
    public void showAd(Context ctx) {
        if (rewardedVideoAd == null) {
            log.error("mRewardedVideoAd is null");
            return;
        }
        // Shown is reported right after show() and only when the SDK says an ad is ready.
        // Otherwise the failure is only logged and nothing reaches the callback.
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
            callback.onAdShown();
        } else {
            log.error("RewardedVideoAd not loaded. Failed to show.");
        }
    }

    @Override
    public void destroy(Context ctx) {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(ctx);
        }
        listener = null;
        destroyed = true;

        // Dropping the listener means rewards that arrive later are only logged, because
        // RewardedVideoListener checks it for null.
        adProviderListener = null;
        loaded = false;
    }

    @Override
    public void pause(Context ctx) {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(ctx);
        }
    }

    @Override
    public void resume(Context ctx) {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(ctx);
        }
    }

    @Override
    public long getAdCacheDuration() {
        // 30 minutes, or 30 × 60 × 1000 = 1,800,000 ms.
        return 30 * 60 * 1000L;
    }

    @Override
    public boolean isLoaded() {
        // Reads the SDK's own ready state rather than the loaded field. It is false before the
        // first loadAd.
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }
}
