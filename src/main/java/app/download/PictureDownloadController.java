/*
 * Downloads a picture's svg and then its bottom png, one after the other, from the server base URL
 * kept in the app prefs, then calls the callback's onComplete. Each step's PictureListener starts
 * the next step once its download ends, whether it succeeded or failed, so the callback is reached
 * even when a file could not be fetched.
 */
package app.download;

import android.content.Context;

import app.coloring.core.main.download.FileDownloader;
import app.core.MainPrefs;
import app.media.util.StoragePaths;
import app.share.SvgDeleteTask;

import java.io.File;

/**
 * Fetches a picture's svg and bottom image again by id from the assets base URL, then tells the
 * callback.
 */
public class PictureDownloadController {
    /**
     * One shared instance; the class keeps no state of its own.
     */
    public static final PictureDownloadController instance = new PictureDownloadController();

    public static PictureDownloadController getInstance() {
        return instance;
    }

    public void download(Context context, String id, SvgDeleteTask.DeleteCallback callback) {
        // Both file paths and the lambda use the application context, so the pending second
        // download holds no reference to the caller's context.
        Context appContext = context.getApplicationContext();
        String baseUrl = MainPrefs.getCurrentObtainServerBaseUrl(appContext);
        // The svg listener starts the png download, and the png listener calls onComplete. Example
        // with id "p1": first base/p1.svg under key p1_svg, then base/p1_bottom.png under key
        // p1_bottom.
        FileDownloader.download(baseUrl + "/" + id + ".svg", id + "_svg", false, StoragePaths.getSvgFile(appContext, id),
                new PictureListener(() -> FileDownloader.download(baseUrl + "/" + id + "_bottom.png", id + "_bottom", false,
                        StoragePaths.getBottomFile(appContext, id), new PictureListener(callback::onComplete))));
    }

    /**
     * Runs next once the file is there or has failed; a failure is only logged.
     */
    public static class PictureListener implements FileDownloader.DownloadListener {
        public final Runnable next;

        public PictureListener(Runnable next) {
            this.next = next;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onError(String error) {
            // The error is only logged; next still runs, so the chain moves on past a missing
            // file.
            FileDownloader.LOG.error("picture download failed ===> " + error);
            next.run();
        }

        @Override
        public void onSuccess(File target) {
            next.run();
        }
    }
}
