/*
 * Upgrade to pro button of LicenseDowngradedDialog: launches the upgrade activity class supplied
 * by the SDK's LicenseConfig, then closes the dialog.
 */
package app.license.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.ads.util.AndroidUtils;
import app.config.LicenseConfig;

public class UpgradeClickListener implements DialogInterface.OnClickListener {

    public final LicenseDowngradedDialog dialog;

    public UpgradeClickListener(LicenseDowngradedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = this.dialog.getActivity();
        // The intent is built before the activity is checked; sdkInstance must be a LicenseConfig
        // when initialized.
        Intent intent = new Intent(activity, !AndroidUtils.isInitialized() ? null
                : ((LicenseConfig) AndroidUtils.sdkInstance).getUpgradeActivityClass());
        if (activity != null) {
            activity.startActivity(intent);
        }
        // The dialog is dismissed even when no activity was found.
        this.dialog.dismiss();
    }
}
