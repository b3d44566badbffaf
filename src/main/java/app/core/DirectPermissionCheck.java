/*
 * Reports whether the permission behind Permissions.alternateChecker is granted, creating that
 * shared checker on first use; unlike ConditionalPermissionCheck, it runs on every API level.
 */
package app.core;

import android.app.Application;

import app.ads.util.AndroidUtils;
import app.core2.permission.PermissionCheckerFactory;
import app.core2.permission.checker.NamedPermission;

public final class DirectPermissionCheck implements Permissions.PermissionCallback {

    @Override
    public boolean isGranted() {
        Application app = AndroidUtils.application;
        if (Permissions.alternateChecker == null) {
            // Stored in the Permissions static field, so later checks from any class reuse this
            // instance instead of creating another.
            Permissions.alternateChecker = PermissionCheckerFactory
                    .getInstance()
                    .create(9);
        }
        NamedPermission permission = (NamedPermission) Permissions.alternateChecker;
        int permissionCode = permission.handler.getState(app, permission.name);
        // state 1 counts as granted; state -1 defers to the second check
        return permissionCode == 1
                || (permissionCode == -1
                && permission.handler.checkGranted(app, permission.name));
    }

}
