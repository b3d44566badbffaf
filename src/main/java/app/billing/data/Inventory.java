package app.billing.data;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** The purchases Play reports owned: in-app products and subscriptions. */
public class Inventory {
    public final List<Purchase> purchases;
    public final List<Purchase> subscriptions;

    public Inventory(List<Purchase> purchases, List<Purchase> subscriptions) {
        this.purchases = purchases;
        this.subscriptions = subscriptions;
    }
}
