/*
 * Sets the stored last app usage time from the dialog's choice, item 0 giving the fixed early
 * timestamp and item 1 the current time, then redraws the debug list.
 */
package app.debug.listeners;

import android.content.DialogInterface;

import com.rennonix.paintist.main.ui.activity.developer.DeveloperActivity;

import app.core.UserProfilePrefs;

public class LastUsageTimeDialogListener implements DialogInterface.OnClickListener {
  public final DeveloperActivity.ResetAppUsageTimeSetCurrentDialog dialog;

  public LastUsageTimeDialogListener(DeveloperActivity.ResetAppUsageTimeSetCurrentDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    long time = 0;
    // 2000-01-01 00:00:00 UTC
    long zeroTime = 946684800000L;
    // Any index other than 0 or 1 returns without writing.
    switch (which) {
      case 0:
        time = zeroTime;
        break;
      case 1:
        time = System.currentTimeMillis();
        break;
      default:
        return;
    }
    UserProfilePrefs.setLastAppUsageTime(this.dialog.getActivity(), time);

    // Redrawing is skipped when the dialog no longer has an activity.
    if (this.dialog.getActivity() != null) {
      DeveloperActivity.refreshDebugList((DeveloperActivity) this.dialog.getActivity());
    }
  }
}
