/*
 * Callback for the color-fill save-wait task. When called, it shows a new message dialog over the
 * activity under the tag "SavePicProgressDialogFragment".
 */
package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import app.ui.dialog.MessageDialog;

public class SavePicDialogCallback implements ColorFillActivity.WaitForSaveFileTask.SaveWaitCallback {
    public final ColorFillActivity activity;


    public SavePicDialogCallback(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showSavePicDialog() {
        final MessageDialog dialog = new MessageDialog();
        // The dialog is not cancelable, so back presses and outside taps cannot dismiss it.
        dialog.setCancelable(false);
        dialog.show(activity, "SavePicProgressDialogFragment");
    }

}
