/*
 * When run, reports a load failure to the listener; it must be a RewardToastCallback, or the cast
 * throws ClassCastException.
 */
package app.challenge.net;

import app.ui.dialog.RewardToastCallback;

public final class TaskRunner implements Runnable {
  private final MusicManager.MusicListListener task;

  public TaskRunner(MusicManager.MusicListListener task) {
    this.task = task;
  }

  @Override
  public final void run() {
    ((RewardToastCallback) task).onLoadFailed();
  }
}
