/*
 * Click listener that leaves the coloring page from an exit dialog and then dismisses that dialog.
 */
package app.ads.ui;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

public class ColorFillClickListener implements View.OnClickListener {
    public final RewardVideoHelper.RewardLoadingDialog callback;

    public ColorFillClickListener(RewardVideoHelper.RewardLoadingDialog callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The callback must really be a ColorFillActivity.ExitAdsDialogFragment, otherwise this
        // cast throws ClassCastException.
        ColorFillActivity.ExitAdsDialogFragment dialogFragment = (ColorFillActivity.ExitAdsDialogFragment) callback;
        ColorFillActivity activity = dialogFragment.getHostActivity();
        if (activity != null) {
            activity.exitColorPage();
        }
        // Dismisses even when no host activity is attached.
        callback.dismiss();
    }
}
