/*
 * Loads and shows one Facebook SDK rewarded video per placement. loadAd builds a new
 * RewardedVideoAd from the passed context with a new RewardedVideoAdListener2, reports loading and
 * starts the request. showAd plays the video only after the SDK reports it loaded. Reward delivery
 * happens in the listener, which reads requestTimeout and adProviderListener; destroy resets both.
 */
package provider.facebook.ads;

import android.content.Context;

import com.facebook.ads.RewardedVideoAd;

import app.core2.Logger;
import app.framework.common.ads.provider.BaseRewardedAdProvider;
import ad.entity.ProviderInfo;

public class RewardedVideoAdProvider extends BaseRewardedAdProvider {

    public static final Logger logger = Logger.create(Logger.tagOf(""));

    public String placementId;
    public com.facebook.ads.RewardedVideoAd rewardedVideoAd;
    public com.facebook.ads.RewardedVideoAdListener rewardedVideoAdListener;

    public RewardedVideoAdProvider(Context ctx, ProviderInfo entity, String placementId) {
        super(ctx, entity);
        this.placementId = placementId;
    }

    @Override
    public void loadAd(Context ctx) {
        // Uses the ctx argument, unlike the other providers here, which use the stored context.
        this.rewardedVideoAd = new com.facebook.ads.RewardedVideoAd(ctx, this.placementId);
        this.rewardedVideoAdListener = new RewardedVideoAdListener2(this);
        this.callback.onAdLoading();
        RewardedVideoAd ad = this.rewardedVideoAd;
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(this.rewardedVideoAdListener).build());
    }

    @Override
    public void showAd(Context context) {
        if (this.rewardedVideoAd == null) {
            logger.error("mRewardedVideoAd is null");
            return;
        }
        // An unloaded ad is only logged and no callback fires, so the caller gets no signal about
        // the failed show.
        if (!this.rewardedVideoAd.isAdLoaded()) {
            logger.error("RewardedVideoAd not loaded. Failed to show.");
        } else {
            this.rewardedVideoAd.show();
            this.callback.onAdShown();
        }
    }

    @Override
    public void pause(Context context) {
    }

    @Override
    public void resume(Context context) {
    }

    @Override
    public long getAdCacheDuration() {
        // 1,800,000, which is thirty minutes when read as milliseconds and half the interstitial
        // and native durations.
        return 30*60*1000;
    }

    @Override
    public boolean isLoaded() {
        // False before loadAd and after destroy.
        return this.rewardedVideoAd != null && this.rewardedVideoAd.isAdLoaded();
    }

    @Override
    public String getAdUnitId() {
        return this.placementId;
    }

    @Override
    public void destroy(Context ctx) {
        if (this.rewardedVideoAd != null) {
            this.rewardedVideoAd.destroy();
            this.rewardedVideoAd = null;
        }
        this.rewardedVideoAdListener = null;

        this.destroyed = true;
        this.adProviderListener = null;
        this.requestTimeout = false;
    }
}
