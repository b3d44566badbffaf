package mediation.applovin.adapter;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

/**
 * Relays display callbacks of a shown rewarded ad. Display is only logged, and hiding reaches the
 * provider listener as onAdClosed.
 */
public class RewardedDisplayListener implements AppLovinAdDisplayListener {
    public final RewardedVideoProvider provider;

    public RewardedDisplayListener(RewardedVideoProvider provider) {
        this.provider = provider;
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        // This method is invoked when an ad is displayed.
        RewardedVideoProvider.LOG.debug("onAdShow");
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        // This method is invoked when an ad is hidden.
        RewardedVideoProvider.LOG.debug("onAdClose");
        // Posted so that onAdClosed runs on the provider's handler thread instead of inside the
        // SDK callback.
        RewardedVideoProvider.getHandler(provider).post(new RewardedCloseRunnable(this));
    }
}
