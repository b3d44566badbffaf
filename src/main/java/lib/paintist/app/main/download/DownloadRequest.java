/*
 * Downloads synchronously on the calling thread through the shared FileDownloader client,
 * reporting start, progress, error and success through DownloadCallback.
 */
package lib.paintist.app.main.download;

import app.coloring.core.main.download.FileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download: the body is written as received to a ".tmp" file beside the target, which then
 * replaces the target, so a reader never sees half a file.
 */
public class DownloadRequest implements Runnable {
    public final String url;
    public final String name;
    public final File target;
    public final DownloadCallback callback;

    public DownloadRequest(String url, String name, File target, DownloadCallback callback) {
        this.url = url;
        this.name = name;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onStart();
        File temp = new File(target.getPath() + ".tmp");
        // The try-with-resources closes the response, and with it the body, on every path.
        try (Response response = FileDownloader.client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                callback.onError(name + ": HTTP " + response.code());
                return;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                callback.onError(name + ": cannot make " + parent);
                return;
            }
            long total = body.contentLength();
            long done = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // contentLength is -1 when the length is unknown, and then no progress is
                    // reported. With 16384 bytes and 8192-byte reads, the fractions are 0.5 then
                    // 1.0.
                    if (total > 0) {
                        callback.onProgress((float) done / total);
                    }
                }
            }
            // An existing target is deleted first so the rename has a free name; failing either
            // step reports an error.
            if ((target.exists() && !target.delete()) || !temp.renameTo(target)) {
                callback.onError(name + ": cannot write " + target);
                return;
            }
            callback.onSuccess(target);
        } catch (IOException | IllegalArgumentException e) {
            // A malformed URL makes Request.Builder throw IllegalArgumentException, which is
            // handled with I/O errors. The partial temp file is deleted, and the message, or the
            // name when there is none, goes to the listener.
            FileDownloader.LOG.error("download ===> " + name + ": " + e.getMessage());
            temp.delete();
            callback.onError(e.getMessage() != null ? e.getMessage() : name);
        }
    }
}
