/*
 * Click handler for the daily recommendation: it logs a click event, speeds up the fragment's
 * diffuse view animation, then refreshes the lock icon.
 */
package app.daily.ui;

import android.view.View;

import app.core2.analytics.Analytics;

import com.rennonix.paintist.main.ui.fragment.DailyFragment;

public class DailyRecommendClickListener implements View.OnClickListener {
    public final DailyFragment fragment;

    public DailyRecommendClickListener(DailyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Analytics.getInstance().logEvent("click_daily_recommend", null);
        DailyFragment.getDiffuseView(fragment).startAccelerateAnimation();
        DailyFragment.refreshLockIcon(fragment);
    }
}
