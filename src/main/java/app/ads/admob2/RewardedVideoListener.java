package app.ads.admob2;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import ad.presenter.RewardedAdListener;
import app.util.text.builder.StringUtils;

public class RewardedVideoListener implements RewardedVideoAdListener {

    public final RewardedVideoProvider provider;

    public RewardedVideoListener(RewardedVideoProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onRewarded(RewardItem reward) {
        String rewardInfo = (reward == null ? "RewardItem is null"
                : "Type: " + reward.getType()
                + ", amount: " + reward.getAmount());
        StringUtils.appendAndLog(StringUtils.newBuilder("==> onRewarded. ").append(provider.providerInfo).append(", "),
                rewardInfo, RewardedVideoProvider.log);
        if (provider.callback != null) {
            ((RewardedAdListener) provider.callback).onRewarded();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        StringUtils.appendAndLog(StringUtils.newBuilder("==> onRewardedVideoAdLeftApplication. It is when ad clicked., "),
                provider.providerInfo, RewardedVideoProvider.log);
        provider.rewardedAdCallback.onAdClicked();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        StringUtils.appendAndLog(StringUtils.newBuilder("==> onRewardedVideoAdClosed., "),
                provider.providerInfo, RewardedVideoProvider.log);
        provider.rewardedAdCallback.onAdClosed();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        StringUtils.appendAndLog(StringUtils.concatToBuilder("==> onRewardedVideoAdFailedToLoad. ErrorCode: ", errorCode, ", "),
                provider.providerInfo, RewardedVideoProvider.log);
        provider.rewardedAdCallback.onAdFailedToLoad("ErrorCode: " + errorCode);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        StringUtils.appendAndLog(StringUtils.newBuilder("==> onRewardedVideoAdLoaded, "),
                provider.providerInfo, RewardedVideoProvider.log);
        provider.rewardedAdCallback.onAdLoaded();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        StringUtils.appendAndLog(StringUtils.newBuilder("==> onRewardedVideoAdOpened. , "),
                provider.providerInfo, RewardedVideoProvider.log);
    }

    @Override
    public void onRewardedVideoStarted() {
        StringUtils.appendAndLog(StringUtils.newBuilder("==> onRewardedVideoStarted., "),
                provider.providerInfo, RewardedVideoProvider.log);
    }

    @Override
    public void onRewardedVideoCompleted() {
        StringUtils.appendAndLog(StringUtils.newBuilder("==> onRewardedVideoCompleted, "),
                provider.providerInfo, RewardedVideoProvider.log);
    }
}
