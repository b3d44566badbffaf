package app.ad.splash;

import com.welvelix.common.ad.SplashAdActivity;

// After 0.5s when ad is closed.
public class AdCountdownRunnable implements Runnable {

    public final SplashAdListener listener;

    public AdCountdownRunnable(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        // If the ad was clicked and the activity is paused, finishing is left to the resume
        if (listener.activity.adClicked
                && listener.activity.paused) {

            // Only logs: a clicked ad on a paused activity leaves the splash open for the resume
            // to handle.
            listener.activity.logger.info("AdCountDownOver but is paused. finishAndStartLocking when on resume");
        } else {
            listener.activity.logger.info("AdCountDownOver but no activity jumps. Just finish splash");

            // In every other case the splash finishes here, with false as the flag.
            listener.activity.navigateToTarget(false);
        }

    }
}
