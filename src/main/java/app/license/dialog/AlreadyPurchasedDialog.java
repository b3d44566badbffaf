/*
 * Dialog fragment telling the user the in-app license was already bought. Its Got it button only
 * closes the dialog, and its Contact us button is handled by ContactUsClickListener.
 */
package app.license.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.ratedialog.BaseDialogFragment;
import app.lib.license.R;

public abstract class AlreadyPurchasedDialog extends BaseDialogFragment {

    // Builds the dialog
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Builder builder = new Builder(getContext());
        builder.messageResId = R.string.dialog_message_already_purchase_iab_license;
        builder.setPositiveButton(R.string.got_it, null);
        // The listener gets this fragment so it can reach the activity at tap time.
        builder.setNegativeButton(R.string.contact_us, new ContactUsClickListener(this));

        return builder.build();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
