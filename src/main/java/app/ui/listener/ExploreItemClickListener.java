/*
 * The item click handler for the explore details list. It logs the click with the item id, stores
 * the item as the activity's selection, then hands it to ItemClickController with the source
 * "explore". Header clicks are ignored.
 */
package app.ui.listener;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.activity.ExploreDetailsActivity;

import app.challenge.net.ItemClickController;
import app.ui.adapter.ColorListAdapter;
import app.core2.analytics.Analytics;

/**
 * 探索列表项点击监听器。
 */
public class ExploreItemClickListener implements ColorListAdapter.ClickListener {

    public final ExploreDetailsActivity activity;

    public ExploreItemClickListener(ExploreDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ColorListAdapter adapter, int position, ColorFillInfo info) {
        Analytics.getInstance().logEvent("click_explore_details_item", Analytics.AnalyticsParams.of(info.getId()));
        // The selection is stored before delegating, so the activity already holds the chosen item
        // when the controller acts.
        ExploreDetailsActivity.setSelectedItem(activity, info);
        ItemClickController.getInstance().onItemClick(activity, info, "explore");
    }

    @Override
    public void onHeaderClick(ColorListAdapter adapter) {
        // no-op
    }
}
