/*
 * Handles the network reply for the music list. A non-empty body is parsed by MusicManager, stored
 * in MainPrefs under "music_list" when it gives at least one entry, and delivered to the music
 * library dialog through MusicManager's handler. A network failure or an empty body posts a
 * TaskRunner built from the listener instead. Each posting is skipped when the listener or the
 * handler is null.
 */
package app.challenge.net;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.core.MainPrefs;
import app.ui.dialog.MusicLibraryDialogFragment;
import app.ui.dialog.RewardToastCallback;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MusicListCallback implements Callback {
    public final MusicManager musicManager;
    public final MusicManager.MusicListListener listener;
    public final Context context;

    public MusicListCallback(MusicManager musicManager, MusicManager.MusicListListener listener, Context context) {
        this.musicManager = musicManager;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        MusicManager.LOG.error("requestMusicList error ===> " + e.getMessage());
        if (listener != null) {
            Handler handler = MusicManager.getHandler(musicManager);
            if (handler != null) {
                handler.post(new TaskRunner(listener));
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody responseBody = response.body();
        // A null body or a non-200 code closes the body and returns without posting anything to
        // the listener.
        if (responseBody == null || response.code() != 200) {
            MusicManager.LOG.error("requestMusicList error ===> response body is null");
            if (responseBody != null) {
                responseBody.close();
            }
            return;
        }
        // string() reads the whole body and closes it.
        String data = responseBody.string();
        if (TextUtils.isEmpty(data)) {
            if (listener != null) {
                Handler handler = MusicManager.getHandler(musicManager);
                if (handler != null) {
                    handler.post(new TaskRunner(listener));
                }
            }
            return;
        }

        final List list = musicManager.parseMusicList(data);
        // An empty parse result leaves the previously stored list in place.
        if (list.size() > 0) {
            MainPrefs.prefs.putString(context, "music_list", data);
        }
        if (listener != null) {
            Handler handler = MusicManager.getHandler(musicManager);
            if (handler != null) {
                // The listener is cast to RewardToastCallback to reach its library field; the
                // parsed list is delivered whether or not it was stored.
                handler.post(() -> MusicLibraryDialogFragment.deliverMusicList(((RewardToastCallback) listener).library, list));
            }
        }
    }
}
