/*
 * Routes a tap on the coloring screen's back control to the activity's own back handling, the same
 * path the system back key takes.
 */
package app.ui.listener;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

public class ColorFillBackClickListener implements View.OnClickListener {
    public final ColorFillActivity activity;

    public ColorFillBackClickListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
