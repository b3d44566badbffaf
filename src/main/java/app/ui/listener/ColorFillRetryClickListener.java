/*
 * The retry button handler for the exit dialog fragment; a click does nothing but call the
 * fragment's onRetry.
 */
package app.ui.listener;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

public class ColorFillRetryClickListener implements View.OnClickListener {

    public final ColorFillActivity.ExitColorDialogFragment owner;

    public ColorFillRetryClickListener(ColorFillActivity.ExitColorDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onRetry();
    }
}
