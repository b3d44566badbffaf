/*
 * Session updater that marks a local challenge session as hidden and does nothing when no session
 * is found; its constructor argument is not stored.
 */
package app.ui.dialog;

import com.rennonix.paintist.main.model.LocalChallengeSessionInfo;

import app.challenge.net.ChallengeManager;

public class HideChallengeCallback implements ChallengeManager.SessionUpdater {

    public HideChallengeCallback(PictureShareFragment fragment) {
    }

    @Override
    public LocalChallengeSessionInfo applyUpdate(LocalChallengeSessionInfo local) {
        local.setHasHidden(true);
        return local;
    }

    @Override
    public void onNotFound() {

    }
}
