/*
 * Handles the close tap on the bonus preview dialog. It logs a close event with the picture id,
 * saves the bonus item only when an activity is attached and colorFill has been parsed, and then
 * dismisses the dialog in every case.
 */
package app.ui.dialog;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.core2.analytics.Analytics;

public class BonusCloseClickListener implements View.OnClickListener {
    public final PicPreviewDialog dialog;

    public BonusCloseClickListener(PicPreviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Analytics.getInstance().sendEvent("bonus_dialog_close", Analytics.AnalyticsParams.of(dialog.picId));
        FragmentActivity activity = dialog.getActivity();
        if (activity != null && dialog.colorFill != null) {
            dialog.saveBonusItem(activity);
        }

        dialog.dismiss();
    }
}
