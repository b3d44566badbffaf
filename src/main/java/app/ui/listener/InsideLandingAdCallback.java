package app.ui.listener;

import com.rennonix.paintist.ads.AppOpenAdManager;
import com.rennonix.paintist.main.ui.activity.InsideLandingActivity;

/**
 * Callback for AppOpen Ad display
 */
public class InsideLandingAdCallback implements AppOpenAdManager.ShowCallback {
    public final InsideLandingActivity activity;

    public InsideLandingAdCallback(InsideLandingActivity activity) {
        this.activity = activity;
    }

    /**
     * Each path that finishes first checks isFinishing, so a second callback does not finish the
     * activity twice.
     */
    @Override
    public void onAdShowFailed() {
        InsideLandingActivity.logger.error("Fail to show app open ad");
        if (!activity.isFinishing()) {
            InsideLandingActivity.finishActivity(activity);
        }
    }

    /**
     * Only logs, and the activity stays open.
     */
    @Override
    public void onAdShown() {
        InsideLandingActivity.logger.debug("App open ad showed");
    }

    @Override
    public void onAdNotAvailable() {
        InsideLandingActivity.logger.error("App open ad not ready");
        if (!activity.isFinishing()) {
            InsideLandingActivity.finishActivity(activity);
        }
    }

    @Override
    public void onAdClosed() {
        // Proceed to next screen
        InsideLandingActivity.logger.debug("on app open ad closed");
        if (!activity.isFinishing()) {
            InsideLandingActivity.finishActivity(activity);
        }
    }
}
