/*
 * Handles a tap on a recommended item. It logs a click_daily_item event with the item id and
 * passes the item to onArtItemClick with source "daily". The instanceof check skips the call both
 * when the fragment is detached and when its activity is not a MainActivity.
 */
package app.daily.ui;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.activity.MainActivity;

import app.core2.analytics.Analytics;
import app.ui.adapter.RecommendAdapter;

public class ExploreItemClickListener implements RecommendAdapter.OnRecommendClickListener {
    public final ExploreFragment owner;

    public ExploreItemClickListener(ExploreFragment owner) {
        this.owner = owner;
    }


    public void onColorFillClick(ColorFillInfo colorFillInfo) {
        Analytics.getInstance().sendEvent("click_daily_item", Analytics.AnalyticsParams.of(colorFillInfo.getId()));
        FragmentActivity activity = owner.getActivity();
        if (activity instanceof MainActivity) {
            owner.onArtItemClick((MainActivity) activity, colorFillInfo, "daily");
        }
    }
}
