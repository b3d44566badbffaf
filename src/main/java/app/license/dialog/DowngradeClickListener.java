/*
 * Negative button of LicenseDowngradedDialog: writes license type 0 through ProStatus, then closes
 * the dialog.
 */
package app.license.dialog;

import android.content.DialogInterface;

import app.billing.ProStatus;

public class DowngradeClickListener implements DialogInterface.OnClickListener {

    public final LicenseDowngradedDialog dialog;

    public DowngradeClickListener(LicenseDowngradedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProStatus.getInstance(this.dialog.getContext()).setLicenseType(0);
        this.dialog.dismiss();
    }
}
