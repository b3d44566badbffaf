/*
 * Ends the permission request screen with a not-granted result when the back view is tapped, by
 * calling RuntimePermissionRequestActivity.finishWithResult on the held activity with false.
 */
package app.common.base.runtimepermission.listener;

import android.view.View;

import com.welvelix.common.runtimepermissionguide.ui.RuntimePermissionRequestActivity;

/**
 * The title bar's back: the request ends as not granted.
 */
public class BackClickListener implements View.OnClickListener {
    public final RuntimePermissionRequestActivity activity;

    public BackClickListener(RuntimePermissionRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RuntimePermissionRequestActivity.finishWithResult(activity, false);
    }
}
