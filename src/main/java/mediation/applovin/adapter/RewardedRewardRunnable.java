/*
 * Delivers a verified reward to the provider's adProviderListener on the handler's thread.
 */
package mediation.applovin.adapter;

import ad.presenter.RewardedAdListener;
import app.framework.common.ads.provider.callback.AdProviderListener;

public class RewardedRewardRunnable implements Runnable {

    public final RewardedRewardListener provider;

    public RewardedRewardRunnable(RewardedRewardListener provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        AdProviderListener callback = provider.provider.adProviderListener;
        // Nothing is sent once destroy has cleared the listener. A non-null listener must
        // implement RewardedAdListener, or the cast throws ClassCastException.
        if (callback != null) {
            ((RewardedAdListener) callback).onRewarded();
        }
    }
}
