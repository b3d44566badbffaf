/*
 * Reacts to a fill-state check for the picture chosen in ItemClickController. It first closes any
 * dialog tagged StateDialogFragment, then picks what to show for host.selectedItem. Finished
 * pictures get the challenge story dialog when they belong to a challenge session, otherwise the
 * finished-art dialog. Unfinished pictures get the continue-painting dialog when the remote flag
 * is on; otherwise they get the story dialog for session pictures, the coloring screen for jigsaw
 * completions, or the in-progress finished-art dialog. Each dialog this class shows directly
 * reuses the StateDialogFragment tag, which is what the first step looks for.
 */
package app.challenge.net;

import android.os.Bundle;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import app.core2.analytics.Analytics;
import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;
import app.core.FragmentDialogs;
import app.ui.dialog.FillRecordDialog;
import app.ui.dialog.FinishArtFragment;

import androidx.fragment.app.DialogFragment;

import com.rennonix.paintist.main.model.ChallengeSessionInfo;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

public class StateDialogListener implements ItemClickController.FillCheckTask.FillCheckListener {
    public final ItemClickController host;

    public StateDialogListener(ItemClickController host) {
        this.host = host;
    }

    @Override
    public void onStateAction(String pictureId, boolean fromFinish, String source) {
        // Without a current activity there is no fragment manager to show dialogs in, so the
        // result is dropped.
        if (ItemClickController.currentActivity == null) {
            return;
        }

        Fragment dialog = ItemClickController.currentActivity.getSupportFragmentManager().findFragmentByTag("StateDialogFragment");
        if (dialog != null) {
            ((DialogFragment) dialog).dismiss();
            // dismiss() only queues the removal; run it now so the tag check below no longer
            // finds the old dialog.
            ItemClickController.currentActivity.getSupportFragmentManager().executePendingTransactions();
        }

        // Looked up once because both the finished and unfinished branches depend on it; null
        // means the picture belongs to no challenge session.
        ChallengeSessionInfo challengeSession = ChallengeManager.getInstance().findChallengeSessionByPicId(ItemClickController.currentActivity, pictureId);
        if (fromFinish) {
            if (challengeSession != null) { // session is valid
                host.showSuffixPlotDialog(true, host.selectedItem,
                        challengeSession.getSession_title(),
                        challengeSession.getSession_description());
            } else {
                FinishArtFragment finishArtFragment = FinishArtFragment.newInstance("source_from_finished_item", host.selectedItem,
                        new Pair<>(0, 0), source);
                if (finishArtFragment.isDialogShowing()) {
                    return;
                }
                FragmentDialogs.showDialogFragment(ItemClickController.currentActivity, finishArtFragment, "StateDialogFragment");
                Analytics.getInstance().logEvent("fi_start", null);
            }
        } else {
            RemoteConfigBase mBaseConfig = RemoteConfigInitializer.getInstance();
            // The remote flag defaults to false, so without a fetched config value unfinished
            // pictures skip the continue-painting dialog.
            boolean shouldShowContinuePaintDialog = mBaseConfig.getBoolean(mBaseConfig.createSimpleKey("app_ShouldShowContinuePaintDialog"), false);
            if (shouldShowContinuePaintDialog) {
                ColorFillInfo info = host.selectedItem;
                FillRecordDialog dialog1 = new FillRecordDialog();
                Bundle args = new Bundle();
                args.putParcelable("color_fill_info", info);
                args.putString("open_from_source", source);
                dialog1.setArguments(args);
                if (dialog1.isDialogShowing()) {
                    return;
                }
                FragmentDialogs.showDialogFragment(ItemClickController.currentActivity, dialog1, "StateDialogFragment");
                Analytics.getInstance().logEvent("un_start", null);
            } else {
                if (challengeSession != null) { // session is valid
                    host.showSuffixPlotDialog(false, host.selectedItem,
                            challengeSession.getSession_title(),
                            challengeSession.getSession_description());
                } else {
                    // For jigsaw_complete the coloring screen opens directly. If the current
                    // activity is itself a ColorFillActivity, it is finished so the new one
                    // replaces it instead of stacking.
                    if ("jigsaw_complete".equals(source)) {
                        ColorFillActivity.start(ItemClickController.currentActivity, host.selectedItem, false, source);
                        if (ItemClickController.currentActivity instanceof ColorFillActivity) {
                            ItemClickController.currentActivity.finish();
                        }
                        return;
                    }
                    // Stops a second StateDialogFragment from appearing if one has been attached
                    // again since the dismissal above.
                    if (ItemClickController.currentActivity.getSupportFragmentManager().findFragmentByTag("StateDialogFragment") != null) {
                        return;
                    }
                    FinishArtFragment finishArtFragment = FinishArtFragment.newInstance("source_from_progress_item", host.selectedItem,
                            new Pair<>(0, 0), source);
                    if (finishArtFragment.isDialogShowing()) {
                        return;
                    }
                    FragmentDialogs.showDialogFragment(ItemClickController.currentActivity, finishArtFragment, "StateDialogFragment");
                }
            }
        }
    }

    /**
     * Dismissal of the state dialog triggers nothing here.
     */
    @Override
    public void onStateDismissed() {
    }
}
