/*
 * Reports a failed download by casting the stored listener to the dialog-side callback and calling
 * onDownloadFailed on whichever thread runs it.
 */
package app.challenge.net;

public final class CallbackRunnable implements Runnable {
    private final MusicManager.DownloadListener listener;

    public CallbackRunnable(MusicManager.DownloadListener downloadListener) {
        this.listener = downloadListener;
    }

    @Override
    public final void run() {
        ((app.ui.dialog.MusicDownloadCallback) this.listener).onDownloadFailed();
    }
}
