/*
 * Dialog fragment shown after a license drops to free, with its text and buttons chosen by the
 * required downgradeType argument. Type 3 offers Renew, type 4 shows the trial-expired text, and
 * any other value uses the generic downgraded text. Every type except 3 offers Upgrade to pro.
 * Every type offers Downgrade to free through DowngradeClickListener.
 */
package app.license.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.content.res.AppCompatResources;

import app.ratedialog.BaseDialogFragment;
import app.lib.license.R;

public class LicenseDowngradedDialog extends BaseDialogFragment {

    // Builds the dialog
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException if no bundle was set, and a missing key
        // reads as 0, which falls into the else branch.
        int downgradeType = requireArguments().getInt("downgradeType");

        String title;
        String message;

        // 3: Play subscription downgraded to free, 4: trial downgraded to free
        if (downgradeType == 3) {
            title = getString(R.string.license_downgraded);
            message = getString(R.string.dialog_message_license_downgraded_play_subs_to_free);
        } else if (downgradeType == 4) {
            title = getString(R.string.trial_license_expired);
            message = getString(R.string.dialog_message_license_downgraded_trial_to_free);
        } else {

            title = getString(R.string.license_downgraded);
            message = getString(R.string.dialog_message_license_downgraded_thinkstore_to_free);
        }

        Builder builder = new Builder(getContext());
        // The icon is loaded with the builder's context, which is the one passed in above.
        builder.icon = AppCompatResources.getDrawable(builder.context, R.drawable.img_vector_dialog_title_license_free);
        builder.title = title;
        builder.message = message;

        if (downgradeType == 3) {
            builder.setPositiveButton(R.string.renew, new RenewClickListener(this));
        } else {
            builder.setPositiveButton(R.string.upgrade_to_pro, new UpgradeClickListener(this));
        }

        builder.setNegativeButton(R.string.downgrade_to_free, new DowngradeClickListener(this));

        return builder.build();
    }
}
