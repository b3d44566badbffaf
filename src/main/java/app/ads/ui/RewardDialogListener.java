/*
 * Exit confirm dialog listener that only keeps a reference to the reward video helper it was
 * created with.
 */
package app.ads.ui;

import app.ui.dialog.ExitConfirmDialog;

public class RewardDialogListener implements ExitConfirmDialog.DialogListener {
    public final RewardVideoHelper manager;

    public RewardDialogListener(RewardVideoHelper manager) {
        this.manager = manager;
    }
}
