/*
 * Window and orientation helpers that ThemedTabActivity calls during onCreate: requestNoTitle
 * before super.onCreate and applyOrientation after it. setTheme calls prepareTheme.
 */
package app.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;
import android.view.Window;

import app.framework.common.util.NetworkUtils;

public class ThemeActivityDelegate {

    public void requestNoTitle(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Translucent activities get an unspecified orientation. Other activities are locked to
     * portrait only when lockToPortrait is true; otherwise their orientation is left alone.
     */
    public void applyOrientation(Activity activity, boolean lockToPortrait) {
        try {
            if (NetworkUtils.isTranslucent(activity)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else if (lockToPortrait) {
                // Disable landscape mode.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (IllegalStateException ex) {
            // Only swallowed on Android 8.0, where activities with transparent background cannot set orientation
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                Log.w("ThemeActivityDelegate",
                    "Just try catch that for Android 8.0, the activity with transparent background cannot set orientation.");
                Log.w("ThemeActivityDelegate", ex);
            } else {
                // On every other version the exception propagates to the caller.
                throw ex;
            }
        }
    }

    /**
     * Has an empty body; ThemedTabActivity.setTheme calls it only when shouldApplyTheme returns
     * true.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void prepareTheme(Activity activity) {
    }
}
