/*
 * Persists settings toggle changes by item id. Vibration and sound go through dedicated preference
 * setters. The colored picture option is stored as a plain boolean preference, and other ids are
 * ignored.
 */
package app.ui.listener;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.SettingsActivity;

import app.core.MainPrefs;
import app.core2.analytics.Analytics;
import app.framework.common.ui.list.ToggleOptionDialog;

public class SettingsSwitchListener implements ToggleOptionDialog.ToggleListener {
    public final SettingsActivity activity;

    public SettingsSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    // Item ids: 11 show colored picture, 12 vibration, 13 sound
    @Override
    public void onToggleChanged(View view, int position, int id, boolean on) {
        switch (id) {
            case 12: {
                MainPrefs.setColorFillVibrateState(activity, on);
                break;
            }
            case 13: {
                // Only turning sound off is logged; turning it on sends no event.
                if (!on) {
                    Analytics.getInstance().logEvent("color_fill_sound_closed", null);
                }
                MainPrefs.setColorFillSoundState(activity, on);
                break;
            }
            case 11: {
                MainPrefs.prefs.putBoolean(activity, "show_colored_pic", on);
                break;
            }
        }
    }

    @Override
    public boolean onToggleClick(View view, int position, int id, boolean on) {
        // Returns true for every click, whatever the id or toggle state.
        return true;
    }
}
