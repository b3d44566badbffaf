/*
 * Logs each download's name and url, then hands every argument unchanged to
 * FileDownloader.download, which queues it or fails at once when offline.
 */
package app.coloring.core.main.download;

import java.io.File;

/**
 * Entry of the presenters' downloads; see FileDownloader.download.
 */
public class FileDownloadHelper {

    public static void downloadFile(String url, String name, boolean priority, File target, FileDownloader.DownloadListener listener) {
        FileDownloader.LOG.info("downloadFile ===> " + name + ": " + url);
        FileDownloader.download(url, name, priority, target, listener);
    }
}
