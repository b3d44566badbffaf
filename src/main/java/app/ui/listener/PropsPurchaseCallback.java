/*
 * A store callback for a props purchase. When the purchase starts, the props count is added to the
 * stored assets. When it succeeds, the amount is shown through StoreActivity.showSingleReceived.
 */
package app.ui.listener;

import com.rennonix.paintist.main.business.feature.UserAssetsManager;
import com.rennonix.paintist.main.model.SalePropsInfo;
import com.rennonix.paintist.main.ui.activity.StoreActivity;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * 道具购买回调。
 */
public class PropsPurchaseCallback implements StoreActivity.PurchaseCallback {

    public final StoreActivity activity;
    public final SalePropsInfo props;

    public PropsPurchaseCallback(StoreActivity activity, SalePropsInfo props) {
        this.activity = activity;
        this.props = props;
    }

    @Override
    public void onPurchaseSucceeded() {
        // "tip" props use R.drawable.zz as their icon, and every other props id uses
        // R.drawable.zv.
        StoreActivity.showSingleReceived(activity, props.getProps_id(),
                "tip".equals(props.getProps_id()) ? R.drawable.zz : R.drawable.zv,
                props.getProps_count(), null);
    }

    @Override
    public void onPurchaseStarted() {
        // The stored count is raised here in onPurchaseStarted, not in onPurchaseSucceeded.
        UserAssetsManager.UserAssetsManagerHolder.INSTANCE.increasePropsCountWithCommit(activity, props.getProps_id(), props.getProps_count());
    }
}
