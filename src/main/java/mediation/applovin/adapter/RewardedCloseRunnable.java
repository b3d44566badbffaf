/*
 * Runs on the handler once the rewarded ad is hidden, and reports onAdClosed to the callback.
 */
package mediation.applovin.adapter;

public class RewardedCloseRunnable implements Runnable {

    public final RewardedDisplayListener provider;

    public RewardedCloseRunnable(RewardedDisplayListener provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        this.provider.provider.callback.onAdClosed();
    }
}
