/*
 * Copies the advertising id held by the misc info activity into the comment of that activity's
 * advertising id item, reaching the activity through its owner.
 */
package app.debug.listeners;

import com.rennonix.paintist.main.ui.activity.developer.MiscInfoDebugActivity;

public class MiscInfoCommentTask implements Runnable {
  public final AdIdFetcher owner;

  public MiscInfoCommentTask(AdIdFetcher owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    MiscInfoDebugActivity.getAdvertisingIdItem(owner.activity).setComment(MiscInfoDebugActivity.getAdvertisingId(owner.activity));
  }
}
