package app.license.ui.upgrade.view;

import app.lib.license.billing.model.PriceInfo;
import app.license.adapter.ProductAdapter;

/** Told which product the user tapped in a ProductAdapter list. */
public interface UpgradeCallback extends ProductAdapter.OnItemClickListener {

    void onClick(int position, PriceInfo priceInfo);
}
