package app.ad.splash;

import com.welvelix.common.ad.SplashAdActivity;

/**
 * Posted 6000 ms after the ad is shown; each check below leaves the splash open, and only when all
 * pass does it finish.
 */
public class MaxShowDurationRunnable implements Runnable {

    public final SplashAdListener listener;

    public MaxShowDurationRunnable(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Finishes the splash unless it is finishing, the ad was clicked or the activity is paused.

        // Is finishing?
        if (listener.activity.isFinishing()) {
            return;
        }

        // Is ad clicked?
        if (listener.activity.adClicked) {
            // A clicked ad keeps the splash open here.
            return;
        }

        // Is paused?
        if (listener.activity.isActivityPaused()) {
            // A paused activity is not finished by this timer.
            return;
        }

        listener.activity.logger.info("Reach max show duration. Just finish splash");

        listener.activity.navigateToTarget(false);
    }
}
