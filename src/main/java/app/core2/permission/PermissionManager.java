package app.core2.permission;

import android.content.Context;

import app.ads.util.AndroidUtils;
import app.core2.permission.checker.NamedPermission;
import app.core2.permission.item.PermissionItem;

/**
 * Knows the special permissions by type and asks for those the app needs.
 */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public PermissionItem getPermission(int type) {
        return new PermissionItem(type, new PermissionRequest(PermissionCheckerFactory.getInstance().handler, type));
    }

    /**
     * Opens the settings page of the first required permission not yet granted; optional ones are
     * only asked for from their own screens.
     */
    public void request(PermissionDialogStyleBase style, int[] permissions, int[] optionalPermissions) {
        Context context = AndroidUtils.application;
        for (int type : permissions) {
            NamedPermission permission = (NamedPermission) PermissionCheckerFactory.getInstance().create(type);
            if (!permission.isGranted(context)) {
                permission.handler.requestPermission(context, type);
                return;
            }
        }
    }
}
