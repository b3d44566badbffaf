/*
 * Routes RewardVideoHelper callbacks to the owning BaseRewardVideoDialog, logging each one through
 * the dialog's static logger. Loading and reward events go to the owner's abstract hooks, and
 * closing without a reward shows the retry dialog. A load failure shows either the lucky reward
 * dialog or the load-failed dialog, depending on how long ago the lucky reward was last shown.
 */
package app.ui.dialog;

import androidx.fragment.app.FragmentActivity;

import app.ads.ui.RewardVideoHelper;

public class RewardAdListener implements RewardVideoHelper.RewardCallback {

    /**
     * The owner is fixed at construction, and every forwarded call goes to this one dialog.
     */
    public final BaseRewardVideoDialog owner;

    public RewardAdListener(BaseRewardVideoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(String placement) {
        BaseRewardVideoDialog.log.debug("==> onAdLoaded");
        owner.onRewardAdLoaded();
    }

    @Override
    public void onRewarded() {
        // Only the close-with-reward callback grants the reward to the owner; this callback just
        // logs.
        BaseRewardVideoDialog.log.debug("==> onAdLoaded");
    }

    @Override
    public void onCloseWithoutReward(String placement) {
        BaseRewardVideoDialog.log.debug("==> showRetryViewRewardVideoDialog");
        owner.showIncompleteRewardDialog();
    }

    @Override
    public void onCloseWithReward(String placement) {
        BaseRewardVideoDialog.log.debug("==> onAdClosedAndRewarded");
        owner.onRewardEarned();
    }

    @Override
    public void onLoadFailed(String placement) {
        BaseRewardVideoDialog.log.debug("==> showFailedToLoadRewardVideoDialog");

        // Without a host activity, neither dialog can be shown, so the failure is dropped after
        // logging.
        final FragmentActivity activity = owner.getHostActivity();
        if (activity == null) {
            return;
        }

        if (BaseRewardVideoDialog.canShowLuckyReward(owner, activity)) {
            BaseRewardVideoDialog.showLuckyDialogFor(owner, activity);

        } else {
            BaseRewardVideoDialog.RewardLoadFailedDialog loadFailedDialog = new BaseRewardVideoDialog.RewardLoadFailedDialog();
            // Request code 1 targets the owner, so the load-failed dialog's confirm button can
            // reach it and request the video again.
            loadFailedDialog.setTargetFragment(owner, 1);
            loadFailedDialog.show(activity, "LoadRewardVideoFailedDialogFragment");
        }
    }

    @Override
    public void onShowFailed(int i) {
        // A show failure is only logged with its error code; no dialog or retry follows.
        BaseRewardVideoDialog.log.debug("==> onAdShowFailed: error code " + i);
    }
}
