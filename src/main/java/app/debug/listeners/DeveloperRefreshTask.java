/*
 * Runs after the remote config refresh delay and, unless the developer activity has been
 * destroyed, refreshes its info list.
 */
package app.debug.listeners;

import com.rennonix.paintist.main.ui.activity.developer.DeveloperActivity;

public class DeveloperRefreshTask implements Runnable {
  public final DeveloperMenuClickListener owner;

  public DeveloperRefreshTask(DeveloperMenuClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.activity.isDestroyed()) {
      return;
    }
    DeveloperActivity.refreshInfoList(owner.activity);
  }
}
