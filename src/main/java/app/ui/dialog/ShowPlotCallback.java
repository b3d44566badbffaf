/*
 * Session updater that sets the plot-shown flag on the found local challenge session and returns
 * it. When no session exists, it logs a warning through the result dialog's logger. The dialog
 * passed to the constructor is not stored.
 */
package app.ui.dialog;

import com.rennonix.paintist.main.model.LocalChallengeSessionInfo;

import app.challenge.net.ChallengeManager;

public class ShowPlotCallback implements ChallengeManager.SessionUpdater {
    public ShowPlotCallback(ChallengeResultDialog dialog) {

    }

    @Override
    public LocalChallengeSessionInfo applyUpdate(LocalChallengeSessionInfo local) {
        local.setHasShownPlot(true);
        return local;
    }

    @Override
    public void onNotFound() {
        ChallengeResultDialog.log.warn("updateLocalChallengeSessionInfo ===> onFindLocalChallengeSessionInfoFailed");
    }

}
