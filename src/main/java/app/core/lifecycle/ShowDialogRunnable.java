/*
 * Shows a dialog under its tag on the activity's fragment manager; showDialogSafely queues this
 * through postRunnable while the activity is paused.
 */
package app.core.lifecycle;

import androidx.fragment.app.DialogFragment;

public class ShowDialogRunnable implements Runnable {

    public final BaseActivity activity;
    public final DialogFragment dialog;
    public final String tag;

    public ShowDialogRunnable(BaseActivity activity, DialogFragment dialog, String tag) {
        this.activity = activity;
        this.dialog = dialog;
        this.tag = tag;
    }

    @Override
    public void run() {
        dialog.show(activity.getSupportFragmentManager(), tag);
    }
}
