/*
 * Runs on the rewarded provider's handler and reports a click to that provider's callback.
 */
package mediation.applovin.adapter;

public class RewardedClickRunnable implements Runnable {

    public final RewardedClickListener listener;

    public RewardedClickRunnable(RewardedClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.provider.callback.onAdClicked();
    }
}
