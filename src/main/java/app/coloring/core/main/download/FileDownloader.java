package app.coloring.core.main.download;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.core2.Logger;

import java.io.File;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lib.paintist.app.main.download.DownloadCallback;
import lib.paintist.app.main.download.DownloadRequest;
import lib.paintist.app.main.receiver.NetworkReceiver;

import okhttp3.OkHttpClient;

/**
 * Downloads files to a given place on two background threads. A priority request goes ahead of the
 * waiting ones; the listener hears of it on the main thread.
 */
public class FileDownloader {
    public static final Logger LOG = Logger.getLogger(FileDownloader.class);

    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    public static final LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<>();
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS, queue);
    public static volatile boolean networkAvailable = true;

    static {
        executor.prestartAllCoreThreads();
    }

    /**
     * Registers the receiver that keeps networkAvailable up to date.
     */
    public static void init(Context context) {
        context.getApplicationContext().registerReceiver(new NetworkReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Fetches url into target (its folders are made as needed). Without a network the listener
     * hears onError at once.
     */
    public static void download(String url, String name, boolean priority, File target, DownloadListener listener) {
        DownloadCallback callback = new DownloadCallback(listener);
        if (!networkAvailable) {
            LOG.warn("download ===> no network: " + name);
            callback.onError("network unavailable");
            return;
        }
        DownloadRequest request = new DownloadRequest(url, name, target, callback);
        if (priority) {
            queue.offerFirst(request);
        } else {
            queue.offerLast(request);
        }
    }

    public interface DownloadListener {
        void onStart();

        void onProgress(float progress);

        void onError(String error);

        void onSuccess(File target);
    }
}
