package app.common.base.runtimepermission.model;

import android.Manifest;

import app.common.base.resources.R;

/**
 * A group of runtime permissions that the system grants together, with the name shown to the user.
 */
public enum PermissionGroup {
    STORAGE("Storage", R.string.permission_group_storage,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
    PHONE("Phone", R.string.permission_group_phone, Manifest.permission.READ_PHONE_STATE);

    public final String name;
    public final int nameResId;
    public final String[] permissions;

    PermissionGroup(String name, int nameResId, String... permissions) {
        this.name = name;
        this.nameResId = nameResId;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }
}
