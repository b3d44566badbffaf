/*
 * Passes a press of the suggest dialog's grant button to
 * RuntimePermissionRequestActivity.requestOrOpenSettings on the fragment's host activity.
 */
package app.common.base.runtimepermission.listener;

import android.content.DialogInterface;

import com.welvelix.common.runtimepermissionguide.ui.RuntimePermissionRequestActivity;

/**
 * The suggest dialog's grant button: asks the system, or opens the settings page.
 */
public class GrantClickListener implements DialogInterface.OnClickListener {
    public final RuntimePermissionRequestActivity.SuggestGrantDialogFragment fragment;

    public GrantClickListener(RuntimePermissionRequestActivity.SuggestGrantDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RuntimePermissionRequestActivity activity = fragment.getHostActivity();
        // With a null host activity the press is ignored, so neither the system prompt nor the
        // settings page opens.
        if (activity != null) {
            RuntimePermissionRequestActivity.requestOrOpenSettings(activity);
        }
    }
}
