/*
 * Handles the Contact us button of AlreadyPurchasedDialog by opening the license upgrade screen
 * through the SDK's LicenseConfig.
 */
package app.license.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.ads.util.AndroidUtils;
import app.config.LicenseConfig;
import app.billing.ProStatus;

public class ContactUsClickListener implements DialogInterface.OnClickListener {

    public final AlreadyPurchasedDialog dialog;

    public ContactUsClickListener(AlreadyPurchasedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FragmentActivity activity = this.dialog.getActivity();
        // The fragment may already be detached, in which case the tap does nothing.
        if (activity == null) {
            return;
        }

        ProStatus proStatus = ProStatus.getInstance(activity);
        // Opens only for a pro user with an initialized SDK; otherwise nothing happens.
        // sdkInstance must be a LicenseConfig for the cast.
        if (proStatus.isPro() && AndroidUtils.isInitialized()) {
            ((LicenseConfig) AndroidUtils.sdkInstance).openLicenseUpgrade(activity);
        }
    }
}
