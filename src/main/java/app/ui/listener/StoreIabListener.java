/*
 * A purchase listener for one store row. A successful purchase asks the presenter for updated
 * purchases, and the result continues in StoreInventoryQueryListener along with this row's list,
 * position and callback. A failure logs the status and shows a centered toast.
 */
package app.ui.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.ui.activity.StoreActivity;

import com.android.billingclient.api.Purchase;

import app.core.helper.AppUtils;
import app.media.util.Options;
import app.billing.BillingManager;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * IAB 购买结果回调监听器。
 */
public class StoreIabListener implements BillingManager.PurchaseListener {

    public final StoreActivity activity;
    public final RecyclerView list;
    public final int position;
    public final StoreActivity.PurchaseCallback callback;

    public StoreIabListener(StoreActivity activity, RecyclerView list, int position, final StoreActivity.PurchaseCallback callback) {
        this.activity = activity;
        this.list = list;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void onPurchaseSuccess(final Purchase info) {
        // This listener is passed along so the inventory step can read the activity, list,
        // position and callback from its public fields.
        activity.getPresenter().onPurchasesUpdated(new StoreInventoryQueryListener(this, info));
    }

    @Override
    public void onPurchaseError(int statusCode) {
        // Status 7 also refreshes the activity's purchases; every failure status still logs and
        // shows the toast.
        if (statusCode == 7) {
            StoreActivity.refreshPurchasesFor(activity);
        }
        StoreActivity.logger.info("Store onIabPayFailed ===> " + statusCode);
        Options.OptionsBuilder builder = new Options.OptionsBuilder();
        builder.message = activity.getString(R.string.i5);
        // 17 is the value of android.view.Gravity.CENTER.
        builder.gravity = 17;
        AppUtils.showCustomToast(activity, new Options(builder));
    }
}
