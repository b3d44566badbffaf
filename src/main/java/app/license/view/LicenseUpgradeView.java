/*
 * Contract, extending BasePresenter, for the license upgrade screen: it shows upgrade options or a
 * single product, toggles progress, and reports whether an activity result was handled.
 */
package app.license.view;

import android.content.Intent;

import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;

import app.ui.mvp.presenter.BasePresenter;
import app.lib.license.billing.model.PriceInfo;

public interface LicenseUpgradeView extends BasePresenter {

    void showUpgradeOptions(LicenseUpgradePresenter.UpgradeOptions upgradeOptions);
    void showProduct(PriceInfo productItem);
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);
    void setProgressVisible(boolean visible);
}
