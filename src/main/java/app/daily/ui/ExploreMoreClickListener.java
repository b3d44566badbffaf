/*
 * Opens the details screen for one explore group. Each click logs click_explore_more with the
 * group id as a string, then starts ExploreDetailsActivity for that group if the fragment still
 * has an activity. The group is fixed at construction, so each group needs its own listener.
 */
package app.daily.ui;

import android.view.View;

import com.rennonix.paintist.main.model.ExploreGroup;
import com.rennonix.paintist.main.ui.activity.ExploreDetailsActivity;
import com.rennonix.paintist.main.ui.activity.MainActivity;

import app.core2.analytics.Analytics;

public class ExploreMoreClickListener implements View.OnClickListener {
    public final ExploreGroup group;
    public final ExploreFragment owner;

    public ExploreMoreClickListener(ExploreFragment owner, ExploreGroup group) {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        Analytics.getInstance().sendEvent("click_explore_more", Analytics.AnalyticsParams.of(String.valueOf(this.group.getGroupId())));
        MainActivity activity = (MainActivity) owner.getActivity();
        if (activity != null) {
            ExploreDetailsActivity.start(activity, this.group);
        }
    }
}
