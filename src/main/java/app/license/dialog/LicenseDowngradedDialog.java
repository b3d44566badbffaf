package app.license.dialog;

import android.app.Dialog;
import android.os.Bundle;

import b.l.a.v;

import app.ratedialog.BaseDialogFragment;
import app.lib.license.R;

/**
 * Offers renew or upgrade, or staying on the free license, after a downgrade.
 */
public class LicenseDowngradedDialog extends BaseDialogFragment {

    // Builds the dialog
    @Override
    public Dialog n(Bundle savedInstanceState) {
        // Type 3 (Play subscription) and type 4 (trial) are handled specially. Any other value
        // uses the thinkstore-to-free message with the upgrade button.
        int downgradeType = g.getInt("downgradeType");

        String title;
        String message;

        // 3: Play subscription downgraded to free, 4: trial downgraded to free
        if (downgradeType == 3) {
            title = b(R.string.license_downgraded);
            message = b(R.string.dialog_message_license_downgraded_play_subs_to_free);
        } else if (downgradeType == 4) {
            title = b(R.string.trial_license_expired);
            message = b(R.string.dialog_message_license_downgraded_trial_to_free);
        } else {

            title = b(R.string.license_downgraded);
            message = b(R.string.dialog_message_license_downgraded_thinkstore_to_free);
        }

        v host = t;
        Builder builder = new Builder(host == null ? null : host.b);
        builder.icon = b.b.b.a.a_2.c(builder.context, R.drawable.img_vector_dialog_title_license_free);
        builder.title = title;
        builder.message = message;

        // Only type 3 offers renew; all other types offer upgrade. The downgrade-to-free button is
        // always added.
        if (downgradeType == 3) {
            builder.setPositiveButton(R.string.renew, new RenewClickListener(this));
        } else {
            builder.setPositiveButton(R.string.upgrade_to_pro, new UpgradeClickListener(this));
        }

        builder.setNegativeButton(R.string.downgrade_to_free, new DowngradeClickListener(this));

        return builder.build();
    }
}
