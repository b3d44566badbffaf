/*
 * Saves ad debug toggles. Each known option id maps to one boolean key in AdDebugSettings, written
 * every time that toggle changes. onToggleClick always returns true, so every click goes through
 * to the change.
 */
package ad.debug.listener;

import android.view.View;

import com.welvelix.common.ad.debug.AdsDebugActivity;

import app.framework.common.ads.config.AdDebugSettings;
import app.framework.common.ui.list.ToggleOptionDialog;

public class AdsDebugOptionListener implements ToggleOptionDialog.ToggleListener {

    public final AdsDebugActivity activity;

    public AdsDebugOptionListener(AdsDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onToggleClick(View cellView, int groupId, int optionId, boolean toState) {
        return true;
    }

    @Override
    public void onToggleChanged(View cellView, int groupId, int optionId, boolean toState) {
        switch (optionId) {
            case 2:
                AdDebugSettings.setBoolean(activity, "always_show_ads", toState);
                break;
            case 1:
                AdDebugSettings.setBoolean(activity, "use_test_ad", toState);
                // Providers already created keep the ad unit id they were built with, so the
                // process is killed to have all of them rebuilt under the new test ad setting.
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            case 3:
                AdDebugSettings.setBoolean(activity, "show_toast_when_show_ad", toState);
                break;
            case 6:
                AdDebugSettings.setBoolean(activity, "install_from_gp_limit", toState);
                break;
        }
    }
}
