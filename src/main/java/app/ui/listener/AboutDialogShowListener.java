/*
 * Wires the developer password check into a prompt dialog once it is on screen. onShow hands the
 * positive button to a DeveloperDoorClickListener, which reads the fragment, dialog and field back
 * through this object's public fields.
 */
package app.ui.listener;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rennonix.paintist.main.ui.activity.AboutActivity;

/**
 * 密码对话框显示后，为确定按钮设置点击监听。
 */
public class AboutDialogShowListener implements DialogInterface.OnShowListener {

    public final AboutActivity.PasswordPromptDialog aboutActivity;
    public final AlertDialog dialog;
    public final MaterialEditText passwordField;

    public AboutDialogShowListener(AboutActivity.PasswordPromptDialog aboutActivity, AlertDialog dialog, MaterialEditText passwordField) {
        this.aboutActivity = aboutActivity;
        this.dialog = dialog;
        this.passwordField = passwordField;
    }
    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The dialog's buttons are available once it has been shown. A click listener set directly
        // on the button replaces the dialog's own handling, so the dialog stays open until the
        // listener dismisses it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DeveloperDoorClickListener(this));
    }
}
