/*
 * Relays rewarded video events from the AdMob SDK to a RewardedVideoProvider, logging each one
 * with the provider's entity. Load results, clicks and closes go to the provider's callback, and
 * the reward goes to its adProviderListener. Opened, started and completed events are only logged.
 */
package app.ads.admob2;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import ad.presenter.RewardedAdListener;
import app.base.text.util.StringUtils;

public class RewardedVideoListener implements RewardedVideoAdListener {

    public final RewardedVideoProvider provider;

    public RewardedVideoListener(RewardedVideoProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // A null reward is still passed on as a reward and only the log text differs. For example,
        // a reward of type coins with amount 10 logs as "Type: coins, amount: 10".
        String rewardInfo = (reward == null ? "RewardItem is null"
                : "Type: " + reward.getType()
                + ", amount: " + reward.getAmount());
        StringUtils.appendAndLog(StringUtils.newBuilder("==> onRewarded. ").append(provider.adProviderEntity).append(", "),
                rewardInfo, RewardedVideoProvider.log);
        // The listener must implement RewardedAdListener, or this cast throws. With no listener,
        // for example after the provider is destroyed, the reward is only logged.
        if (provider.adProviderListener != null) {
            ((RewardedAdListener) provider.adProviderListener).onRewarded();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        StringUtils.appendAndLog(StringUtils.newBuilder("==> onRewardedVideoAdLeftApplication. It is when ad clicked., "),
                provider.adProviderEntity, RewardedVideoProvider.log);
        // Leaving the application is the event counted as a click.
        provider.callback.onAdClicked();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        StringUtils.appendAndLog(StringUtils.newBuilder("==> onRewardedVideoAdClosed., "),
                provider.adProviderEntity, RewardedVideoProvider.log);
        provider.callback.onAdClosed();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        StringUtils.appendAndLog(StringUtils.concatToBuilder("==> onRewardedVideoAdFailedToLoad. ErrorCode: ", errorCode, ", "),
                provider.adProviderEntity, RewardedVideoProvider.log);
        // Only the numeric code reaches the callback. For example, code 3 becomes the message
        // ErrorCode: 3.
        provider.callback.onAdFailedToLoad("ErrorCode: " + errorCode);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        StringUtils.appendAndLog(StringUtils.newBuilder("==> onRewardedVideoAdLoaded, "),
                provider.adProviderEntity, RewardedVideoProvider.log);
        provider.callback.onAdLoaded();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        StringUtils.appendAndLog(StringUtils.newBuilder("==> onRewardedVideoAdOpened. , "),
                provider.adProviderEntity, RewardedVideoProvider.log);
    }

    @Override
    public void onRewardedVideoStarted() {
        StringUtils.appendAndLog(StringUtils.newBuilder("==> onRewardedVideoStarted., "),
                provider.adProviderEntity, RewardedVideoProvider.log);
    }

    @Override
    public void onRewardedVideoCompleted() {
        StringUtils.appendAndLog(StringUtils.newBuilder("==> onRewardedVideoCompleted, "),
                provider.adProviderEntity, RewardedVideoProvider.log);
    }
}
