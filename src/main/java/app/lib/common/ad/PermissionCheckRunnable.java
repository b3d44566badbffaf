package app.lib.common.ad;

import com.welvelix.common.ad.SplashAdActivity;

/** Runs the splash's permission check once the ad toggles have had time to initialise. */
public class PermissionCheckRunnable implements Runnable {
    public final SplashAdActivity activity;

    public PermissionCheckRunnable(SplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.checkAndRequestPermissions();
    }
}
