/*
 * Runnable that finishes the splash activity unless it is already finishing, so a repeated post
 * does not call finish again.
 */
package app.ad.splash;

import com.welvelix.common.ad.AppOpenAdSplashActivity;

public class FinishActivityTask implements Runnable {
    public final AppOpenAdSplashActivity activity;

    public FinishActivityTask(AppOpenAdSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.finish();
    }
}
