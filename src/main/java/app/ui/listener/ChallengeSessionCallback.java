package app.ui.listener;

import com.rennonix.paintist.main.model.LocalChallengeSessionInfo;
import com.rennonix.paintist.main.ui.activity.ChallengeDetailActivity;

import app.challenge.net.ChallengeManager;

/**
 * Clears the hidden flag of the session
 */
public class ChallengeSessionCallback implements ChallengeManager.SessionUpdater {
    public ChallengeSessionCallback(ChallengeDetailActivity activity) {}

    /**
     * Changes and returns the same session object, so the session passed in must not be null.
     */
    @Override
    public LocalChallengeSessionInfo applyUpdate(LocalChallengeSessionInfo param) {
        param.setHasHidden(false);
        return param;
    }

    /**
     * A missing session is ignored and nothing is created.
     */
    @Override
    public void onNotFound() {}
}
