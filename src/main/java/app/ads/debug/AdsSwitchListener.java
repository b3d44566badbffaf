package app.ads.debug;

import android.view.View;

import com.rennonix.paintist.ads.ui.activity.AdsDeveloperActivity;

import app.core.MainPrefs;
import app.framework.common.ads.config.AdDebugSettings;
import app.framework.common.ui.list.ToggleOptionDialog;

/**
 * The switches of the ads developer screen: 1 test ads, 2 always show ads, 3 a toast on each
 * show. Each is stored once, where the screen reads it back and the ads read it.
 */
public class AdsSwitchListener implements ToggleOptionDialog.ToggleListener {
    public final AdsDeveloperActivity activity;

    public AdsSwitchListener(AdsDeveloperActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onToggleClick(View view, int position, int id, boolean on) {
        return true;
    }

    @Override
    public void onToggleChanged(View view, int position, int id, boolean on) {
        switch (id) {
            case 1:
                AdDebugSettings.setBoolean(activity, "use_test_ad", on);
                break;
            case 2:
                MainPrefs.config.b(activity, "always_show_ads", on);
                break;
            case 3:
                MainPrefs.config.b(activity, "show_toast_when_show_ad", on);
                break;
        }
    }
}
