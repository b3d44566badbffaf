/*
 * Delayed follow-up to the menu's server-time shift: if the developer activity still exists, it
 * refreshes the info list and toasts the stored server time as a date.
 */
package app.debug.listeners;

import android.widget.Toast;

import com.rennonix.paintist.main.ui.activity.developer.DeveloperActivity;

import app.core.MainPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DeveloperDateToastTask implements Runnable {
  public final DeveloperMenuClickListener owner;

  public DeveloperDateToastTask(DeveloperMenuClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.activity.isDestroyed()) {
      return;
    }
    DeveloperActivity.refreshInfoList(owner.activity);
    Date currentObtainServerDate = new Date(MainPrefs.getCurrentObtainServerTime(owner.activity));
    // SimpleDateFormat uses the default time zone, so the shown day follows the device's zone
    // rather than UTC.
    String currentStr = new SimpleDateFormat("yyyy-MM-dd").format(currentObtainServerDate);
    Toast.makeText(owner.activity, "success ==> " + currentStr, Toast.LENGTH_SHORT).show();
  }
}
