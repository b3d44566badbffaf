/*
 * Dialog button listener that forwards every click, ignoring which button was pressed, to the exit
 * dialog's onConfirmClick.
 */
package app.ads.ui;

import android.content.DialogInterface;

public class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final RewardVideoHelper.ExitConfirmDialog callback;

    public ConfirmDialogClickListener(RewardVideoHelper.ExitConfirmDialog callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onConfirmClick();
    }
}
