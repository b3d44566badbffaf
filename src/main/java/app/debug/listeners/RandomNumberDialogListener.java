/*
 * Saves the number chosen in the random number dialog's picker as user_random_number, then ends
 * the app's process at once.
 */
package app.debug.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.rennonix.paintist.main.ui.activity.developer.DeveloperActivity;

import app.core.MainPrefs;

public class RandomNumberDialogListener implements DialogInterface.OnClickListener {
  public final DeveloperActivity.RandomNumberDialog owner;
  public final NumberPicker picker;

  public RandomNumberDialogListener(DeveloperActivity.RandomNumberDialog owner, NumberPicker picker) {
    this.owner = owner;
    this.picker = picker;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The picker is read at click time, so the stored value is whatever it showed when the button
    // was pressed.
    int number = picker.getValue();
    Context host = owner.getContext();
    // When owner has no host, the context passed to setValue is null.
    Context context = host;
    MainPrefs.config.setValue(context, "user_random_number", number);
    // killProcess comes right after the write; nothing later in this process runs.
    android.os.Process.killProcess(android.os.Process.myPid());
  }
}
