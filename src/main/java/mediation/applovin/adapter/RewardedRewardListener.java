/*
 * Receives the SDK's reward validation outcome for a rewarded ad shown by
 * RewardedVideoProvider.showAd. Only a verified reward leads anywhere: it posts a
 * RewardedRewardRunnable to the provider's handler. Declines, quota limits, rejected rewards and
 * failed validation requests are only logged, so the host hears nothing about them.
 */
package mediation.applovin.adapter;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;

import java.util.Map;

public class RewardedRewardListener implements AppLovinAdRewardListener {
    public final RewardedVideoProvider provider;

    public RewardedRewardListener(RewardedVideoProvider provider) {
        this.provider = provider;
    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
        RewardedVideoProvider.LOG.debug("userDeclinedToViewAd");
    }

    @Override
    public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
        RewardedVideoProvider.LOG.debug("userOverQuota");
    }

    @Override
    public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
        RewardedVideoProvider.LOG.debug("userRewardRejected");
    }

    @Override
    public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
        // Reward is delivered on the main thread.
        RewardedVideoProvider.LOG.debug("userRewardVerified");
        RewardedVideoProvider.getHandler(provider).post(new RewardedRewardRunnable(this));
    }

    @Override
    public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
        RewardedVideoProvider.LOG.debug("validationRequestFailed");
    }
}
