/*
 * Runnable that asks its callback whether a permission is granted and passes the answer, with the
 * permission name, to Permissions.reportPermissionGrant; Permissions.postPermissionCheck schedules
 * it.
 */
package app.core;

public final class PermissionCheckTask implements Runnable {

    public final Permissions.PermissionCallback callback;
    public final String permissionName;

    public PermissionCheckTask(Permissions.PermissionCallback callback, String permissionName) {
        this.callback = callback;
        this.permissionName = permissionName;
    }

    @Override
    public void run() {
        boolean granted = callback.isGranted();
        Permissions.reportPermissionGrant(permissionName, granted);
    }

}
