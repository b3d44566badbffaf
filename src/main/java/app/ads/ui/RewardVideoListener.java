/*
 * Forwards RewardVideoHelper events to the owning RewardVideoBaseActivity and logs each one. The
 * string arguments are ignored, and the error code is only logged.
 */
package app.ads.ui;

import app.base.text.util.StringUtils;

public class RewardVideoListener implements RewardVideoHelper.RewardCallback {
    public final RewardVideoBaseActivity activity;

    public RewardVideoListener(RewardVideoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(String location) {
        RewardVideoBaseActivity.logger.debug("==> onAdLoaded");
        activity.onRewardAdLoaded();
    }

    @Override
    public void onShowFailed(int adError) {
        // A show failure only logs the code and shows a toast; no retry is started here.
        StringUtils.concatAndLog("==> onAdShowFailed: error code ", adError, RewardVideoBaseActivity.logger);
        activity.showAdShowFailedToast();
    }

    @Override
    public void onRewarded() {
        RewardVideoBaseActivity.logger.debug("==> onRewarded");
        activity.onRewarded();
    }

    /**
     * Closing with a reward hands control to the subclass, while closing without one offers the
     * retry dialog.
     */
    @Override
    public void onCloseWithReward(String id) {
        RewardVideoBaseActivity.logger.debug("==> onAdClosedAndRewarded");
        activity.onAdClosedAndRewarded();
    }

    @Override
    public void onCloseWithoutReward(String amountStr) {
        RewardVideoBaseActivity.logger.debug("==> showRetryViewRewardVideoDialog");
        activity.showRetryDialog();
    }

    @Override
    public void onLoadFailed(String location) {
        RewardVideoBaseActivity.logger.debug("==> showFailedToLoadRewardVideoDialog");
        // When a load fails, the lucky-reward dialog replaces the load-failed dialog if its
        // interval has passed. Otherwise the load-failed dialog lets the user request again. The
        // activity serves as both the host and the context.
        if (RewardVideoBaseActivity.checkLuckyRewardDue(activity, activity)) {
            RewardVideoBaseActivity.showLuckyRewardDialogFor(activity, activity);
            return;
        }
        RewardVideoBaseActivity.LoadRewardVideoFailedDialog failedDialog = new RewardVideoBaseActivity.LoadRewardVideoFailedDialog();
        failedDialog.show(activity, "LoadRewardVideoFailedDialogFragment");
    }
}
