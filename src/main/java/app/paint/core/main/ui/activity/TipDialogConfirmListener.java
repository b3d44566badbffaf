package app.paint.core.main.ui.activity;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

/**
 * The confirm button of the tip dialog: the user has read the tip, so it goes away.
 */
public class TipDialogConfirmListener implements View.OnClickListener {
    public final ColorFillActivity.CloseableTipDialogFragment dialog;

    public TipDialogConfirmListener(ColorFillActivity.CloseableTipDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAllowingStateLoss();
    }
}
