/*
 * Maps a permission to its PermissionGroup, and broadcasts the result of a permission request
 * within the app through LocalBroadcastManager under ACTION_RESULT, with granted and denied lists
 * and an all-granted flag.
 */
package app.common.base.runtimepermission.helper;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import app.common.base.runtimepermission.model.PermissionGroup;

/**
 * Finds the group of a permission, and hands the outcome of a permission request to the helpers
 * that wait for it (a local broadcast).
 */
public class RuntimePermissionGuideRecorder {
    public static final String ACTION_RESULT = "app.common.base.runtimepermission.RESULT";

    /**
     * Scans the groups in declaration order and returns the first one that lists the permission,
     * or null when none does.
     */
    public static PermissionGroup findGroup(String permission) {
        for (PermissionGroup group : PermissionGroup.values()) {
            for (String p : group.permissions) {
                if (p.equals(permission)) {
                    return group;
                }
            }
        }
        return null;
    }

    public static void recordResult(Context context, List<String> granted, List<String> denied, boolean allGranted) {
        Intent intent = new Intent(ACTION_RESULT);
        // The extra needs an ArrayList, so each list is copied into one, and a null list is sent
        // as an empty one.
        intent.putStringArrayListExtra("granted", granted == null ? new ArrayList<>() : new ArrayList<>(granted));
        intent.putStringArrayListExtra("denied", denied == null ? new ArrayList<>() : new ArrayList<>(denied));
        intent.putExtra("all_granted", allGranted);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
