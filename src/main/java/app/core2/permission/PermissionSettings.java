package app.core2.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.common.base.runtimepermission.model.PermissionGroup;
import app.core2.NamedKey;

/**
 * The app's permission settings page, and per permission group whether the user chose "don't ask
 * again", so the next request goes to that page instead of the system dialog.
 */
public class PermissionSettings {
    public static final NamedKey config = new NamedKey("runtime_permission");

    public static String buildKey(String groupName) {
        return "always_denied_" + groupName;
    }

    public static void saveGranted(Context context, PermissionGroup group, boolean alwaysDenied) {
        config.setBoolean(context, buildKey(group.getName()), alwaysDenied);
    }

    public static void open(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
