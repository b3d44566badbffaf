/*
 * Ends the request as not granted when the suggest dialog's cancel button is pressed, by passing
 * false to finishWithResult on the fragment's host activity.
 */
package app.common.base.runtimepermission.listener;

import android.content.DialogInterface;

import com.welvelix.common.runtimepermissionguide.ui.RuntimePermissionRequestActivity;

/**
 * The suggest dialog's cancel button: the request ends as not granted.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    public final RuntimePermissionRequestActivity.SuggestGrantDialogFragment fragment;

    public CancelClickListener(RuntimePermissionRequestActivity.SuggestGrantDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RuntimePermissionRequestActivity activity = fragment.getHostActivity();
        // When getHostActivity returns null the press does nothing, and the request is not
        // finished here.
        if (activity != null) {
            RuntimePermissionRequestActivity.finishWithResult(activity, false);
        }
    }
}
