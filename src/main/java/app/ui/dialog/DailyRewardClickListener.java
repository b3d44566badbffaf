/*
 * Handles the get tap in DailyRewardDialog. It logs the event with the picture id, records the
 * reward and opens the coloring screen tagged daily_top when an activity is attached, and
 * dismisses the dialog in every case.
 */
package app.ui.dialog;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import app.core2.analytics.Analytics;

public class DailyRewardClickListener implements View.OnClickListener {
    public final DailyRewardDialog dialog;

    public DailyRewardClickListener(DailyRewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // colorFillInfo must be non-null here. The dialog attaches this listener only after it has
        // read a non-null colorFillInfo.
        Analytics.getInstance().sendEvent("daily_reward_dialog_got", Analytics.AnalyticsParams.of(dialog.colorFillInfo.getId()));
        FragmentActivity activity = dialog.getActivity();
        if (activity != null) {
            dialog.claimDailyReward(activity);
            ColorFillActivity.start(activity, dialog.colorFillInfo, false, "daily_top");
        }

        dialog.dismiss();
    }
}
