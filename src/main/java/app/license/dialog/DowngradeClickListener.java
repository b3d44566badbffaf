package app.license.dialog;

import android.content.DialogInterface;

import b.l.a.v;

import app.billing.ProStatus;

/**
 * Negative button of LicenseDowngradedDialog: accepting the downgrade sets license type 0.
 */
public class DowngradeClickListener implements DialogInterface.OnClickListener {

    public final LicenseDowngradedDialog dialog;

    public DowngradeClickListener(LicenseDowngradedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // host is null-checked before its b field is read.
        v host = this.dialog.t;
        ProStatus.getInstance(host == null ? null : host.b).setLicenseType(0);
        this.dialog.a(false, false);
    }
}
