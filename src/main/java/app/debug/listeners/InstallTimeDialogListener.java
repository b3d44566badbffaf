/*
 * Handles a choice in the change-install-time dialog: item 0 stores a fixed early timestamp as the
 * install time, item 1 stores the current time, then the info list is refreshed.
 */
package app.debug.listeners;

import android.content.DialogInterface;

import com.rennonix.paintist.main.ui.activity.developer.DeveloperActivity;

import app.core.MainPrefs;

public class InstallTimeDialogListener implements DialogInterface.OnClickListener {
  public final DeveloperActivity.ChangeInstallTimeDialog dialog;

  public InstallTimeDialogListener(DeveloperActivity.ChangeInstallTimeDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    long time = 0;
    // 2000-01-01 00:00:00 UTC
    long zeroTime = 946684800000L;
    // which is the chosen item index; any other value returns before anything is written.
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
    MainPrefs.setInstallTime(this.dialog.getActivity(), time);

    // The refresh needs the activity, so it is skipped once the dialog is detached.
    if (this.dialog.getActivity() != null) {
      DeveloperActivity.refreshInfoList((DeveloperActivity) this.dialog.getActivity());
    }
  }
}
