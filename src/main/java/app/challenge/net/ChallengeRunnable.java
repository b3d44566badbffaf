/*
 * Delivers a stored ChallengeItemInfo to a detail callback's onSuccess when run, so that delivery
 * can be handed to anything that runs Runnables instead of being made in place.
 */
package app.challenge.net;

import app.presenter.callback.ChallengeDetailCallback;

import com.rennonix.paintist.main.model.ChallengeItemInfo;

public final class ChallengeRunnable implements Runnable {
  private final ChallengeManager.DetailCallback callback;
  private final ChallengeItemInfo challengeItemInfo;

  public ChallengeRunnable(ChallengeManager.DetailCallback challengeDetailCallback, ChallengeItemInfo challengeItemInfo) {
    this.callback = challengeDetailCallback;
    this.challengeItemInfo = challengeItemInfo;
  }

  /**
   * The callback is cast to ChallengeDetailCallback only here, so a callback of another type is
   * accepted by the constructor but throws ClassCastException when run.
   */
  @Override
  public final void run() {
    ((ChallengeDetailCallback) callback).onSuccess(challengeItemInfo);
  }
}
