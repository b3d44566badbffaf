/*
 * Deferred task that loads a reward ad for the given activity.
 */
package app.ads.ui;

public class DelayedActionRunnable implements Runnable {
    public final RewardedColorFillActivity activity;

    public DelayedActionRunnable(RewardedColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped once the activity is destroyed, since the task can run after it finishes.
        if (!activity.isDestroyed()) {
            activity.loadRewardAd();
        }
    }
}
