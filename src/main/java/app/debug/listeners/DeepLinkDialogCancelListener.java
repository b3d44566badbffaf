/*
 * Cancel-button handler for the deep link dialog; it keeps no reference to the dialog and its
 * click does nothing itself.
 */
package app.debug.listeners;

import android.content.DialogInterface;

import com.rennonix.paintist.main.ui.activity.developer.DeveloperActivity;

public class DeepLinkDialogCancelListener implements DialogInterface.OnClickListener {

  public DeepLinkDialogCancelListener(DeveloperActivity.DeepLinkDialog dialog) {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
