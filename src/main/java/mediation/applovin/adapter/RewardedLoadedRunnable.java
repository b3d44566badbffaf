/*
 * Runs on the rewarded provider's handler and tells the callback that the ad is preloaded and
 * ready.
 */
package mediation.applovin.adapter;

public class RewardedLoadedRunnable implements Runnable {

    public final RewardedLoadListener provider;

    public RewardedLoadedRunnable(RewardedLoadListener provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        provider.provider.callback.onAdLoaded();
    }
}
