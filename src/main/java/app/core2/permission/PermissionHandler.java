/*
 * Maps special-permission types to names and decides for each name whether it is granted, in two
 * steps. getState gives a definite answer where the platform offers one, and checkGranted settles
 * the cases where getState returns -1. requestPermission starts the settings screen for a type.
 * The class keeps no state.
 */
package app.core2.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

/**
 * Reads and asks for the special permissions that are granted on a settings page: floating window
 * (type 1), usage access (type 8) and accessibility (type 9).
 */
public class PermissionHandler {

    public static final int FLOAT_WINDOW = 1;
    public static final int USAGE_ACCESS = 8;
    public static final int ACCESSIBILITY = 9;

    public static String getName(int type) {
        switch (type) {
            case FLOAT_WINDOW:
                return "FloatWindow";
            case USAGE_ACCESS:
                return "Usage";
            case ACCESSIBILITY:
                return "Accessibility";
            default:
                // Any other type becomes its number as text; for example, 5 gives "5". No check
                // below names it, so on API 23 and up it ends in checkGranted's overlay test.
                return String.valueOf(type);
        }
    }

    /**
     * Returns 1 when the system says granted, 0 when it says not, -1 when it cannot tell and
     * {@link #checkGranted} has to decide.
     */
    public int getState(Context context, String name) {
        // Below API 23 no name gets a direct answer here, so every name goes on to checkGranted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return -1;
        }
        if ("FloatWindow".equals(name)) {
            return Settings.canDrawOverlays(context) ? 1 : 0;
        }
        if ("Usage".equals(name)) {
            return checkUsageAccess(context) ? 1 : 0;
        }
        // Accessibility always reaches this line, so its state always comes from checkGranted.
        return -1;
    }

    public boolean checkGranted(Context context, String name) {
        if ("Accessibility".equals(name)) {
            String services = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // The setting lists enabled services as package/class component names, so the package
            // followed by a slash matches any enabled service of this app. A null setting counts
            // as not granted.
            return services != null && services.contains(context.getPackageName() + "/");
        }
        if ("Usage".equals(name) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Usage access on API 21 and 22 is read here. Below API 21 it falls through to the
            // last line and counts as granted.
            return checkUsageAccess(context);
        }
        // Below API 23 the floating window needs no grant.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all read as not
        // granted.
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Opens the settings page where the user grants the permission of this type.
     */
    public void requestPermission(Context context, int type) {
        Intent intent;
        if (type == FLOAT_WINDOW && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
        } else if (type == USAGE_ACCESS) {
            intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        } else if (type == ACCESSIBILITY) {
            intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        } else {
            // Reached for types other than the three named ones, and for the floating window below
            // API 23; it opens this app's details page.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK
            // throws, so application or service contexts get the flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
