/*
 * Handles the skip button of the update dialog. It passes the fragment and the version shown to
 * UpdateController, then closes the dialog.
 */
package app.update.ui;

import android.view.View;

import com.welvelix.common.appupdate.UpdateController;

/**
 * "Skip": the controller remembers the skipped version, and the dialog closes.
 */
public class SkipClickListener implements View.OnClickListener {
    public final UpdateDialogFragment fragment;
    public final UpdateController.VersionInfo versionInfo;

    public SkipClickListener(UpdateDialogFragment fragment, UpdateController.VersionInfo versionInfo) {
        this.fragment = fragment;
        this.versionInfo = versionInfo;
    }

    @Override
    public void onClick(View v) {
        UpdateController.getInstance().onSkipClicked(fragment, versionInfo);
        // dismissAllowingStateLoss still closes the dialog when the host's state has already been
        // saved, where a plain dismiss would throw.
        fragment.dismissAllowingStateLoss();
    }
}
