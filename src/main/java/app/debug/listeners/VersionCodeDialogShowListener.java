/*
 * Once the version-code dialog is shown, replaces its OK button's click handling with
 * VersionCodeConfirmListener, which reads the field, dialog and fragment through this object's
 * public fields.
 */
package app.debug.listeners;

import android.content.DialogInterface;
import android.widget.Button;

import com.rennonix.paintist.main.ui.activity.developer.MiscInfoDebugActivity;

import androidx.appcompat.app.AlertDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

public class VersionCodeDialogShowListener implements DialogInterface.OnShowListener {

    public final MiscInfoDebugActivity.VersionCodeDialog fragment;
    public final AlertDialog dialog;
    public final MaterialEditText editText;

    public VersionCodeDialogShowListener(MiscInfoDebugActivity.VersionCodeDialog fragment, AlertDialog dialog, MaterialEditText editText) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The button only exists after the dialog is shown; setting its listener here replaces
        // AlertDialog's default handling, which would dismiss the dialog even on invalid input.
        Button okButton = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(new VersionCodeConfirmListener(this));
    }

}
