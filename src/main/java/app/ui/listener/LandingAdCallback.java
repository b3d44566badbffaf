package app.ui.listener;

import com.rennonix.paintist.ads.AppOpenAdManager;
import com.rennonix.paintist.main.ui.activity.LandingActivity;

/**
 * Fallback to launch MainActivity
 */
public class LandingAdCallback implements AppOpenAdManager.ShowCallback {
    public final LandingActivity activity;

    public LandingAdCallback(LandingActivity activity) {
        this.activity = activity;
    }

    /**
     * Each path opens the main screen except onAdShown, which only logs.
     */
    @Override
    public void onAdShowFailed() {
        LandingActivity.logger.error("Fail to show app open ad");
        LandingActivity.openMainActivity(activity);
    }

    /**
     * Only logs, so no navigation happens from here.
     */
    @Override
    public void onAdShown() {
        LandingActivity.logger.debug("App open ad showed");
    }

    @Override
    public void onAdNotAvailable() {
        LandingActivity.logger.error("App open ad not ready");
        LandingActivity.openMainActivity(activity);
    }

    @Override
    public void onAdClosed() {
        // Proceed to next screen
        LandingActivity.logger.debug("on app open ad closed");
        LandingActivity.openMainActivity(activity);
    }
}
