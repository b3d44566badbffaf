package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.ChallengeDetailActivity;
import com.leochuan.ViewPagerLayoutManager;

/**
 * Keeps the detail activity's current index, title and button on the cover paged to.
 */
public class ChallengeDetailPageListener implements ViewPagerLayoutManager.OnPageChangeListener {
    public final ChallengeDetailActivity activity;

    public ChallengeDetailPageListener(ChallengeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        ChallengeDetailActivity.setCurrentItemIndex(activity, position);
        ChallengeDetailActivity.scrollToItem(activity, position);
    }
}
