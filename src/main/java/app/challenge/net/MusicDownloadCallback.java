/*
 * Receives the OkHttp result of one music download started by MusicManager.downloadMusic. It
 * streams the response body into a temporary file, then renames that file to the final music file.
 * Progress and outcome go back to the UI as runnables posted on the manager's main-looper handler:
 * a lambda that redraws the list row with the current percentage, BoundRunnable on success, and
 * CallbackRunnable on each failure path. onFailure and onResponse run on OkHttp's worker thread,
 * so posting is what moves each UI change onto the main thread.
 */
package app.challenge.net;

import android.content.Context;
import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.MusicListAdapter;
import app.ui.dialog.MusicLibraryDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MusicDownloadCallback implements Callback {
    public final File file;
    public final MusicManager manager;
    public final MusicManager.DownloadListener listener;
    
    public final Context context;
    public final String musicId;
    /**
     * musicId and url are kept so the final file path can be rebuilt with
     * MusicManager.getMusicFile once the whole body has been written.
     */
    public final String url;

    public MusicDownloadCallback(MusicManager musicManager, MusicManager.DownloadListener downloadListener, File file, Context context, String musicId, String url) {
        this.manager = musicManager;
        this.listener = downloadListener;
        this.file = file;
        this.context = context;
        this.musicId = musicId;
        this.url = url;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        // Reached when no HTTP response arrived at all; the failure is logged and then posted so
        // the listener hears of it on the main thread, and if the manager has no handler nothing
        // is reported.
        MusicManager.LOG.error("requestDownloadMusic error ===> " + exception.getMessage());
        if (MusicManager.getHandler(manager) != null) {
            MusicManager.getHandler(manager).post(new CallbackRunnable(listener));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        // A missing body or any status other than exactly 200 counts as failure; the body is
        // closed first so its connection is released before returning.
        if (response.body() == null || response.code() != 200) {
            if (response.body() != null) {
                response.body().close();
            }
            if (MusicManager.getHandler(manager) != null) {
                MusicManager.getHandler(manager).post(new CallbackRunnable(listener));
                return;
            }
            return;
        }
        byte[] buffer = new byte[2048];
        try {
            inputStream = response.body().byteStream();
            // contentLength is -1 when the server sends no length, and the percentage then stays
            // at 0 for every chunk.
            long contentLength = response.body().contentLength();
            fileOutputStream = new FileOutputStream(file);
            float f = 1.0f;
            long downloaded = 0;
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
                downloaded += (long) read;
                // Percentage of bytes written so far: 512 of 2048 bytes gives (512 / 2048) * 100 =
                // 25, computed in float and then truncated by the cast.
                int i = contentLength > 0 ? (int) ((((((float) downloaded) * f) / ((float) contentLength)) * 100.0f)) : 0;
                if (MusicManager.getHandler(manager) != null) {
                    Handler handler = MusicManager.getHandler(manager);
                    // Copied into final locals so the lambda captures this chunk's percentage and
                    // listener.
                    final MusicManager.DownloadListener download = listener;
                    final int value = i;
                    // One runnable is posted per chunk read, so a large file queues many row
                    // updates on the main thread.
                    handler.post(() -> {
                        app.ui.dialog.MusicDownloadCallback callback = (app.ui.dialog.MusicDownloadCallback) download;
                        if (MusicLibraryDialogFragment.getRecyclerView(callback.dialog) != null) {
                            RecyclerView.Adapter adapter = MusicLibraryDialogFragment.getRecyclerView(callback.dialog).getAdapter();
                            if (adapter != null) {
                                MusicListAdapter.MusicItem musicItem = callback.holder;
                                // show the item as downloading with the current progress
                                musicItem.state = 4;
                                musicItem.setProgress2(value);
                                adapter.notifyItemChanged(callback.position);
                            }
                        }
                    });
                }
            }
            // Flushed before the rename so every written byte is in the temp file; the stream
            // itself is closed only in finally.
            fileOutputStream.flush();
            File musicFile = manager.getMusicFile(context, musicId, url);
            if (musicFile != null) {
                // The data reaches the final musicId.<ext> name only through this rename, so an
                // interrupted write stays under the .tmp name; a null target or a failed rename is
                // reported as a failure.
                if (file.renameTo(musicFile)) {
                    if (MusicManager.getHandler(manager) != null) {
                        Handler handler = MusicManager.getHandler(manager);
                        final MusicManager.DownloadListener download = listener;
                        handler.post(new BoundRunnable(download));
                    }
                } else if (MusicManager.getHandler(manager) != null) {
                    Handler handler = MusicManager.getHandler(manager);
                    final MusicManager.DownloadListener download = listener;
                    handler.post(new CallbackRunnable(download));
                }
            } else if (MusicManager.getHandler(manager) != null) {
                Handler handler = MusicManager.getHandler(manager);
                final MusicManager.DownloadListener download = listener;
                handler.post(new CallbackRunnable(download));
            }
        } catch (Exception e) {
            MusicManager.LOG.error("requestDownloadMusic error ===> " + e.getMessage());
            if (MusicManager.getHandler(manager) != null) {
                MusicManager.getHandler(manager).post(new CallbackRunnable(listener));
            }
        }
        finally
        {
            // Both streams are closed whether or not the download succeeded; close errors are only
            // printed because the outcome has already been posted.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
