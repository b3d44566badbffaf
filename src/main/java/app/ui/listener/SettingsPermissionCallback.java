/*
 * Completes the settings feedback action after a storage permission request. Feedback opens only
 * when every requested permission was granted; any denial does nothing.
 */
package app.ui.listener;

import app.media.util.FeedbackLauncher;
import app.core2.permission.helper.PermissionHelper;

import java.util.List;

public class SettingsPermissionCallback implements PermissionHelper.PermissionCallback {
    public final SettingsItemClickListener listener;

    public SettingsPermissionCallback(SettingsItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPermissionResult(List<String> granted, List<String> denied, boolean allGranted) {
        if(allGranted){
            FeedbackLauncher.openFeedback(listener.activity);
        }
    }
}
