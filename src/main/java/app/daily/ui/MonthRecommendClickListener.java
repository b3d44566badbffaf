/*
 * Click handler for the month recommendation. It logs the click whenever the fragment has a
 * current color fill. When that fill also has an id and an SVG url and the fragment has an
 * activity, it starts a FillInfoLoadTask tagged "daily_top", whose result goes to the fragment's
 * color-fill callback.
 */
package app.daily.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.core2.TaskExecutor;
import app.core2.analytics.Analytics;
import app.share.FillInfoLoadTask;

import com.rennonix.paintist.main.ui.fragment.DailyFragment;

public class MonthRecommendClickListener implements View.OnClickListener {
    public final DailyFragment fragment;

    public MonthRecommendClickListener(DailyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Until a current color fill exists, a tap does nothing, not even the analytics event.
        if (DailyFragment.getCurrentColorFill(fragment) == null) {
            return;
        }

        Analytics.getInstance().logEvent("click_month_recommend", null);
        FragmentActivity activity = fragment.getActivity();
        String itemId = DailyFragment.getCurrentColorFill(fragment).getId();
        String url = DailyFragment.getCurrentColorFill(fragment).getUrlSvg();

        if (itemId != null && activity != null & url != null) {
            FillInfoLoadTask task = new FillInfoLoadTask(activity,
                    DailyFragment.getCurrentColorFill(fragment), "daily_top");
            // The callback is assigned before execute so that it is in place when the task reports
            // its result.
            task.callback = DailyFragment.getColorFillListener(fragment);
            TaskExecutor.execute(task, new Void[0]);
        }
    }
}
