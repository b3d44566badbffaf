package app.config;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.purchase.core.client.BillingMarkerImpl;

import com.rennonix.paintist.main.ui.activity.ProLicenseUpgradeActivity;

/**
 * The app's licence set-up: the key that purchases are checked against and the upgrade screen.
 */
public class LicenseConfig extends BillingMarkerImpl {

    public LicenseConfig(Application application) {
        super(application, "YOUR_LICENSE_PUBLIC_KEY");
    }

    public Class<? extends Activity> getUpgradeActivityClass() {
        return ProLicenseUpgradeActivity.class;
    }

    public void openLicenseUpgrade(Activity activity) {
        activity.startActivity(new Intent(activity, getUpgradeActivityClass()));
    }
}
