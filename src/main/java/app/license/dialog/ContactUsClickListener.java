package app.license.dialog;

import android.content.DialogInterface;

import b.l.a.k_2;

import app.ads.util.AndroidUtils;
import app.config.LicenseConfig;
import app.billing.ProStatus;

/**
 * Negative contact_us button of AlreadyPurchasedDialog.
 */
public class ContactUsClickListener implements DialogInterface.OnClickListener {

    public final AlreadyPurchasedDialog dialog;

    public ContactUsClickListener(AlreadyPurchasedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        k_2 activity = this.dialog.A();
        // Without an activity the click does nothing.
        if (activity == null) {
            return;
        }

        ProStatus proStatus = ProStatus.getInstance(activity);
        // Opens the license upgrade only for pro users, and only once the SDK instance is
        // initialized; otherwise nothing happens.
        if (proStatus.isPro() && AndroidUtils.isInitialized()) {
            ((LicenseConfig) AndroidUtils.sdkInstance).openLicenseUpgrade(activity);
        }
    }
}
