package app.ui.dialog;

import app.share.SvgDeleteTask;

/**
 * Completion of the delete task leaves the dialog unchanged.
 */
public class DownloadFinishCallback implements SvgDeleteTask.DeleteCallback {
    public final ResourceDownloadDialog dialog;

    public DownloadFinishCallback(ResourceDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onComplete() {
    }

    /**
     * While the delete runs, the dialog can't be cancelled, so its host is still there to hear of the result.
     */
    public void onDeleteStart() {
        dialog.setCancelable(false);
    }
}
