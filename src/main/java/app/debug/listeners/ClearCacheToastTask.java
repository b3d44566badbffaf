/*
 * Shows the "Cleared!" toast for a ClearCacheTask, using that task's activity as context; it is
 * posted to the UI thread.
 */
package app.debug.listeners;

import android.widget.Toast;

public class ClearCacheToastTask implements Runnable {
  public final ClearCacheTask owner;

  public ClearCacheToastTask(ClearCacheTask owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    Toast.makeText(owner.activity, "Cleared!", Toast.LENGTH_SHORT).show();
  }
}
