/*
 * Dialog fragment reporting that Google Play services are unavailable, built with a title, a
 * message and a single Got it button whose null listener only closes the dialog.
 */
package app.license.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.ratedialog.BaseDialogFragment;
import app.lib.license.R;

public abstract class GpServiceUnavailableDialog extends BaseDialogFragment {

    // Builds the dialog
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseDialogFragment.Builder builder = new Builder(getActivity());
        builder.setTitle(R.string.dialog_title_unavailable_gp_service);
        builder.messageResId = R.string.dialog_message_unavailable_gp_service;
        builder.setPositiveButton(R.string.got_it, null);
        return builder.build();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
