/*
 * A billing product entry for a key and price whose type is always INAPP.
 */
package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.StoreActivity;

import app.kit.license.billing.model.ProductEntry;
import app.kit.license.billing.model.ProductType;

/**
 * InApp 商品条目。
 */
public class StoreInAppItemCopy extends ProductEntry {

    public StoreInAppItemCopy(StoreActivity activity, String key, double price) {
        super(key, price);
    }

    @Override
    public ProductType getType() {
        return ProductType.INAPP;
    }
}
