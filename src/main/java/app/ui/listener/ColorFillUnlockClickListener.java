/*
 * The unlock button handler for the exit dialog: it starts the unlock flow on the hosting
 * ColorFillActivity, then closes the dialog.
 */
package app.ui.listener;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import app.core2.analytics.Analytics;

public class ColorFillUnlockClickListener implements View.OnClickListener {

    public final ColorFillActivity.ExitColorDialogFragment owner;

    public ColorFillUnlockClickListener(ColorFillActivity.ExitColorDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ColorFillActivity context = (ColorFillActivity) owner.getActivity();
        // getActivity returns null once the fragment is detached. In that case only the dialog is
        // dismissed, with no logging and no unlock.
        if (context != null) {
            Analytics.getInstance().logEvent("show_ads_unlock_try", null);
            ColorFillActivity.unlockColorFill(context);
        }
        owner.dismissDialog(false, false);
    }
}
