/*
 * Runnable that finishes the splash activity whenever its adShowing flag is false; unlike the
 * delayed variant it does not check isFinishing first.
 */
package app.ad.splash;

import com.welvelix.common.ad.AppOpenAdSplashActivity;

public class FinishIfNotShownTask implements Runnable {
    public final AppOpenAdSplashActivity activity;

    public FinishIfNotShownTask(AppOpenAdSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.adShowing) {
            return;
        }
        AppOpenAdSplashActivity.logger.warn("Showing to long. It should be finished. Finish now");
        activity.finish();
    }
}
