/*
 * A click listener that dismisses the tip dialog it was built with when the close button is
 * tapped.
 */
package app.paint.core.main.ui.activity;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

/**
 * The close button of the tip dialog dismisses it.
 */
public class TipDialogCloseListener implements View.OnClickListener {
    public final ColorFillActivity.CloseableTipDialogFragment dialog;

    public TipDialogCloseListener(ColorFillActivity.CloseableTipDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // dismissAllowingStateLoss does not throw if the host's state was already saved, so a late
        // click still closes the dialog.
        dialog.dismissAllowingStateLoss();
    }
}
