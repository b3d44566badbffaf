/*
 * Reports whether the permission behind Permissions.getBridgeChecker is granted, for
 * PermissionCheckTask to log; below API level 22 it answers false without querying.
 */
package app.core;

import android.app.Application;

import app.ads.util.AndroidUtils;
import app.core2.permission.checker.NamedPermission;

public final class ConditionalPermissionCheck implements Permissions.PermissionCallback {

    @Override
    public boolean isGranted() {
        if (Permissions.supportsRuntimePermission()) {
            Application app = AndroidUtils.application;
            // The cast throws ClassCastException if the shared checker is not a NamedPermission.
            NamedPermission permission = (NamedPermission) Permissions.getBridgeChecker();
            int state = permission.handler.getState(app, permission.name);
            // state 1 counts as granted; state -1 defers to the second check
            if (state == 1 || (state == -1 && permission.handler.checkGranted(app, permission.name))) {
                return true;
            }
        }
        return false;
    }

}
