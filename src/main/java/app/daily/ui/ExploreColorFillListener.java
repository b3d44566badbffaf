/*
 * Handles a tap on an explore grid item by logging a click_explore_item event with the item id. If
 * the fragment still has an activity, it passes the item to onArtItemClick with source "explore".
 * The adapter and position arguments are not used.
 */
package app.daily.ui;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.activity.MainActivity;

import app.core2.analytics.Analytics;
import app.ui.adapter.ColorFillAdapter;

public class ExploreColorFillListener implements ColorFillAdapter.OnColorFillClickListener {
    public final ExploreFragment owner;

    public ExploreColorFillListener(ExploreFragment owner) {
        this.owner = owner;
    }

    public void onExploreItemClick(ColorFillAdapter adapter, int position, ColorFillInfo colorFillInfo) {
        Analytics.getInstance().sendEvent("click_explore_item", Analytics.AnalyticsParams.of(colorFillInfo.getId()));
        FragmentActivity activity = owner.getActivity();
        if (activity != null) {
            owner.onArtItemClick((MainActivity) activity, colorFillInfo, "explore");
        }
    }
}
