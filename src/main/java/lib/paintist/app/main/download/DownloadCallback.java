/*
 * Wraps a DownloadListener so that every event is posted to one shared main-thread Handler. The
 * listener therefore runs on the UI thread, in the order the events were posted, whatever thread
 * reported them.
 */
package lib.paintist.app.main.download;

import android.os.Handler;
import android.os.Looper;

import app.coloring.core.main.download.FileDownloader;

import java.io.File;

/**
 * Hands a download's events to its listener on the main thread.
 */
public class DownloadCallback {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public final FileDownloader.DownloadListener listener;

    public DownloadCallback(FileDownloader.DownloadListener listener) {
        this.listener = listener;
    }

    public void onStart() {
        handler.post(listener::onStart);
    }

    public void onProgress(float progress) {
        // Called once per chunk read, so one download can post many progress messages.
        handler.post(() -> listener.onProgress(progress));
    }

    public void onError(String error) {
        handler.post(() -> listener.onError(error));
    }

    public void onSuccess(File target) {
        handler.post(() -> listener.onSuccess(target));
    }
}
