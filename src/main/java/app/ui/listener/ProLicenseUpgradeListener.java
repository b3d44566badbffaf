/*
 * Registers the pro license upgrade activity as a price adapter selection listener; it declares no
 * methods of its own.
 */
package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.ProLicenseUpgradeActivity;

import app.ui.adapter.PriceAdapter;

public class ProLicenseUpgradeListener implements PriceAdapter.SelectionListener {
    public final ProLicenseUpgradeActivity activity;

    public ProLicenseUpgradeListener(ProLicenseUpgradeActivity activity) {
        this.activity = activity;
    }
}
