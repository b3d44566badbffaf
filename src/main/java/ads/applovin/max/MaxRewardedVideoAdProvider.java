/*
 * Wraps a MaxRewardedAd for one ad unit. loadAd obtains the SDK ad for the unit and Activity and
 * attaches a MaxRewardedListener. That listener reports load, failure, click and close to
 * callback, and sends rewards and display failures to the presenter through adProviderListener.
 * showAd plays the ad only when it is ready, and isLoaded asks the SDK rather than a stored flag.
 * destroy clears adProviderListener, which cuts off the presenter-bound events.
 */
package ads.applovin.max;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import app.base.text.util.StringUtils;
import app.core2.Logger;
import ad.entity.ProviderInfo;
import app.framework.common.ads.provider.BaseRewardedAdProvider;

public class MaxRewardedVideoAdProvider extends BaseRewardedAdProvider {

    public static final Logger logger = Logger.getLogger("ApplovinMaxRewardedVideoAdProvider");
    public String adUnitId;

    public MaxRewardedAd rewardedAd;
    public MaxRewardedAdListener listener;

    public MaxRewardedVideoAdProvider(Context context, ProviderInfo providerInfo, String adUnitId) {
        super(context, providerInfo);
        this.adUnitId = adUnitId;
    }


    @Override
    public long getAdCacheDuration() {
        // 60 * 30 * 1000 = 1,800,000 ms, a 30-minute cache lifetime.
        return 60 * 30 * 1000;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void loadAd(final Context context) {
        StringUtils.log(StringUtils.buildMessage("loadAd, provider entity: ").append(adProviderEntity).append(", ad unit id:"), adUnitId, logger);
        Activity activity;
        // MaxRewardedAd needs an Activity. Other contexts end the load with
        // callback.onAdFailedToLoad.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            logger.warn("CurrentContext must be activity");
            callback.onAdFailedToLoad("CurrentContext must be activity");
            return;
        }
        // Obtained through the SDK's getInstance factory, unlike the interstitial, which is
        // constructed directly.
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        listener = new MaxRewardedListener(this);
        rewardedAd.setListener(listener);
        callback.onAdLoading();
        rewardedAd.loadAd();
    }

    @Override
    public void showAd(Context context) {
        StringUtils.log(StringUtils.buildMessage("showAd, provider entity: ").append(adProviderEntity).append(", ad unit id:"), adUnitId, logger);
        // If no ad was loaded, destroy ran, or the ad is not ready, the call does nothing and no
        // shown event is reported.
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.showAd();
            // onAdShown is reported only when isReady allowed showAd.
            callback.onAdShown();
        }
    }

    @Override
    public void destroy(Context context) {
        logger.debug("destroy RewardedAd");
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
        // Clearing adProviderListener stops later reward and display-failure events from reaching the
        // presenter.
        destroyed = true;
        adProviderListener = null;
        loaded = false;
    }

    @Override
    public boolean isLoaded() {
        // False after destroy, because rewardedAd is null. Otherwise it follows the SDK's ready
        // state.
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    public void pause(Context context) {

    }

    @Override
    public void resume(Context context) {

    }
}
