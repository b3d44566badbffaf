/*
 * Closes the settings screen when the bound view is clicked, by finishing the activity passed at
 * construction.
 */
package app.ui.listener;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.SettingsActivity;

public class SettingsCloseClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsCloseClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
