/*
 * Close handler for a DailyRewardDialog. It logs the close with the dialog's color-fill id. While
 * the dialog still has an activity, it shows a toast and grants the reward through
 * DailyRewardDialog.claimReward.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import app.core2.analytics.Analytics;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class DailyRewardCloseListener implements View.OnClickListener {

    public final DailyRewardDialog dialog;

    public DailyRewardCloseListener(DailyRewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Analytics.getInstance().logEvent(
                "daily_reward_dialog_close",
                Analytics.AnalyticsParams.of(DailyRewardDialog.getColorFillInfo(dialog)
                        .getId()));
        Activity activity = dialog.getActivity();
        if (activity != null) {
            Toast.makeText(activity, activity.getString(
                    R.string.wd), Toast.LENGTH_SHORT)
                    .show();
            DailyRewardDialog.claimReward(dialog, activity);
        }
        // The dialog is dismissed even without an activity; in that case no toast is shown and no
        // reward is granted.
        dialog.dismiss();
    }
}
