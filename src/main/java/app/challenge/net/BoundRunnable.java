/*
 * Wraps a download listener as a Runnable that reports download completion by casting it to
 * MusicDownloadCallback when run.
 */
package app.challenge.net;

import app.ui.dialog.MusicDownloadCallback;

public final class BoundRunnable implements Runnable {
    private final MusicManager.DownloadListener listener;

    public BoundRunnable(MusicManager.DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        ((MusicDownloadCallback) this.listener).onDownloadComplete();
    }
}
