/*
 * Dialog fragment reporting that prices could not be loaded. A single Got it button closes it, and
 * any dismissal, by that button or otherwise, then finishes the hosting activity so the user
 * leaves the screen that needed the prices.
 */
package app.license.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.ratedialog.BaseDialogFragment;
import app.lib.license.R;

public abstract class LoadPriceErrorDialog extends BaseDialogFragment {

    // Builds the dialog
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseDialogFragment.Builder builder = new Builder(getActivity());
        builder.setTitle(R.string.dialog_title_load_price_error);
        builder.messageResId = R.string.msg_price_load_error;
        builder.setPositiveButton(R.string.got_it, null);
        return builder.build();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        Activity activity = getActivity();
        // getActivity() can return null here, so finish is called only on a non-null result.
        if (activity != null) {
            activity.finish();
        }
    }
}
