/*
 * Runnable that finishes the splash activity only when it is not already finishing and its
 * adShowing flag is false, so an ad that has started showing keeps it open.
 */
package app.ad.splash;

import com.welvelix.common.ad.AppOpenAdSplashActivity;

public class FinishIfNotShownAfterDelayTask implements Runnable {
    public final AppOpenAdSplashActivity activity;

    public FinishIfNotShownAfterDelayTask(AppOpenAdSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.adShowing) {
            return;
        }

        AppOpenAdSplashActivity.logger.debug("After 1 second the ad still not showing. Finish splash");
        activity.finish();
    }
}
