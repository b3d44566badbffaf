package ads.applovin.max;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import app.base.text.util.StringUtils;
import ad.presenter.RewardedAdListener;
import ad.presenter.RewardedAdManager;

/**
 * Bridges Max rewarded events to the provider. Display failures and rewards go to the presenter's
 * RewardedAdListener rather than callback.
 */
public class MaxRewardedListener implements MaxRewardedAdListener {
    public final MaxRewardedVideoAdProvider provider;

    public MaxRewardedListener(MaxRewardedVideoAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        MaxRewardedVideoAdProvider.logger.debug("onAdDisplayed");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        MaxRewardedVideoAdProvider.logger.debug("onAdHidden");
        // Closing the ad is reported as onAdClosed. It is the only lifecycle event forwarded
        // besides load, failure and click.
        provider.callback.onAdClosed();

    }

    @Override
    public void onAdClicked(MaxAd ad) {
        MaxRewardedVideoAdProvider.logger.debug("onAdClicked");
        provider.callback.onAdClicked();
    }

    @Override
    public void onAdLoadFailed(final String s, final int error) {
        StringUtils.log("==> onAdLoadFailed, errorCode: ", error, MaxRewardedVideoAdProvider.logger);
        if (error == 204) {
            MaxRewardedVideoAdProvider.logger.warn("AppLovinMax ErrorCode - NO Fill");
        }
        // 204 adds a no-fill warning, and the failure is still reported as an error.
        provider.callback.onAdFailedToLoad("Error code: " + error);
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        MaxRewardedVideoAdProvider.logger.debug("==> onAdReceive");
        provider.callback.onAdLoaded();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        StringUtils.log("onAdDisplayFailed, errorCode:", errorCode, MaxRewardedVideoAdProvider.logger);
        if (provider.adProviderListener != null) {
            // adProviderListener must be a RewardedAdListener here, or this cast throws. The raw SDK error
            // code goes to the presenter callback only when that callback is set.
            RewardedAdListener callback = (RewardedAdListener) provider.adProviderListener;
            RewardedAdManager.logger.debug(callback.presenter.presenterInfo + " onAdShowFailed ===> error code: " + errorCode);
            if (callback.presenter.callback != null) {
                callback.presenter.callback.onAdShowFailed(errorCode);
            }
        }

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        MaxRewardedVideoAdProvider.logger.debug("onRewardedVideoCompleted");
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        MaxRewardedVideoAdProvider.logger.debug("onRewardedVideoStarted");

    }

    /**
     * The reward is forwarded only while adProviderListener is set, for example before destroy clears it.
     * The MaxReward amount is not passed on.
     */
    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        MaxRewardedVideoAdProvider.logger.debug("onUserRewarded");
        if (provider.adProviderListener != null) {
            RewardedAdListener callback = (RewardedAdListener) provider.adProviderListener;
            callback.onRewarded();
        }
    }
}
