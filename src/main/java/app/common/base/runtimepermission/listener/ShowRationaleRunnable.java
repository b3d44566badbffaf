/*
 * Wraps a call to RuntimePermissionGuideActivity.start with a stored context and a list of
 * permission groups. Because it is a Runnable, it can be posted to start the guide later instead
 * of at once.
 */
package app.common.base.runtimepermission.listener;

import android.content.Context;

import com.welvelix.common.runtimepermissionguide.ui.RuntimePermissionGuideActivity;

import java.util.List;

import app.common.base.runtimepermission.model.PermissionGroup;

/**
 * Shows, over the settings page, which permission groups to turn on.
 */
public class ShowRationaleRunnable implements Runnable {
    public final Context context;
    public final List<PermissionGroup> groups;

    public ShowRationaleRunnable(Context context, List<PermissionGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public void run() {
        RuntimePermissionGuideActivity.start(context, groups);
    }
}
