package app.ui.listener;

import com.rennonix.paintist.main.model.LocalChallengeSessionInfo;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import app.challenge.net.ChallengeManager;

/**
 * Marks the challenge session of the finished picture as completed; a picture of no challenge
 * changes nothing.
 */
public class LocalChallengeListener implements ChallengeManager.SessionUpdater {
    public final ColorFillActivity activity;

    public LocalChallengeListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public LocalChallengeSessionInfo applyUpdate(LocalChallengeSessionInfo sessionInfo) {
        sessionInfo.setHasCompleted(true);
        return sessionInfo;
    }

    @Override
    public void onNotFound() {
        ColorFillActivity.LOG.debug("finished picture is in no challenge");
    }
}
