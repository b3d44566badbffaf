package app.core2.permission.checker;

import android.app.Activity;

/**
 * One special permission that the user grants on a settings page.
 */
public interface PermissionChecker {
    void requestPermission(Activity activity);
}
