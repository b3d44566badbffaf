package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.ChallengeDetailActivity;
import com.leochuan.ViewPagerLayoutManager;

/**
 * Keeps the detail activity; no page callback is implemented here.
 */
public class ChallengeDetailPageListener implements ViewPagerLayoutManager.OnPageChangeListener {
    public final ChallengeDetailActivity activity;

    public ChallengeDetailPageListener(ChallengeDetailActivity activity) {
        this.activity = activity;
    }
}
