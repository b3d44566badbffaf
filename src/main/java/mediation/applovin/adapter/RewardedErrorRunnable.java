/*
 * Delivers the load-error message already built by RewardedLoadListener, which includes the code,
 * to the provider's callback on the handler's thread.
 */
package mediation.applovin.adapter;

public class RewardedErrorRunnable implements Runnable {

    public final RewardedLoadListener provider;
    public final String message;

    public RewardedErrorRunnable(RewardedLoadListener provider, String message) {
        this.provider = provider;
        this.message = message;
    }

    @Override
    public void run() {
        provider.provider.callback.onAdFailedToLoad(message);
    }
}
