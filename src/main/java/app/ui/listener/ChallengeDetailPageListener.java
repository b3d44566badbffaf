package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.ChallengeDetailActivity;
import com.leochuan.ViewPagerLayoutManager;

/**
 * Keeps the detail activity; no page callback is implemented here.
 */
public class ChallengeDetailPageListener implements ViewPagerLayoutManager.a_2 {
    public final ChallengeDetailActivity activity;

    public ChallengeDetailPageListener(ChallengeDetailActivity activity) {
        this.activity = activity;
    }
}
