/*
 * Holds a fixed progress value for a RewardAdView and applies it when run, so the update can be
 * posted and performed later.
 */
package ui.widget;

import com.rennonix.paintist.main.ui.view.RewardAdView;

public class ProgressRunnable implements Runnable {
    public final RewardAdView rewardAdView;
    public final int progress;
    public ProgressRunnable(RewardAdView rewardAdView, int progress) {
        this.rewardAdView = rewardAdView;
        this.progress = progress;
    }

    @Override
    public void run() {
        rewardAdView.setProgress(progress);
    }
}
