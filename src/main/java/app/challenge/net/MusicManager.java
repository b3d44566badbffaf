/*
 * Keeps the app's music catalogue and the downloaded tracks on local storage. The catalogue JSON
 * comes from shared preferences or, failing that, a bundled raw resource, and is parsed into
 * MusicItemInfo objects, while requestMusicList fetches a fresh list from the picture server.
 * Tracks are downloaded to Music/<id>.tmp under the app's files directory and renamed to
 * Music/<id>.<ext> by MusicDownloadCallback, and the existence of that final file is what marks a
 * track as downloaded. The two names in KEYWORDS are built-in tracks backed by raw resources, and
 * UI feedback travels through the shared main-looper handler.
 */
package app.challenge.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.ProStatus;
import app.config.AppConfig;
import app.core2.Logger;
import app.media.util.ResourceParser;
import app.picture.server.PictureServer;
import app.ui.adapter.MusicListAdapter;
import app.ui.dialog.MusicLibraryDialogFragment;

import com.rennonix.paintist.main.model.MusicItemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class MusicManager {
    /**
     * Lowercase names of the built-in tracks; their order matters because getRawResId maps index 0
     * and index 1 to specific raw resources.
     */
    public static final String[] KEYWORDS = {"dreamland", "christmas"};
    public static final Logger LOG = Logger.forClass(MusicManager.class);
    /**
     * Every download Call is appended here; nothing in this class removes entries.
     */
    public List<Call> pendingCalls;
    public OkHttpClient httpClient;
    /**
     * Main-looper handler on which background callbacks post UI updates; created in the
     * constructor and recreated on demand if null.
     */
    public MainHandler handler;

    public MusicManager() {
        httpClient = new OkHttpClient();
        handler = new MainHandler(Looper.getMainLooper());
    }

    public static MainHandler getHandler(MusicManager musicManager) {
        return musicManager.handler;
    }

    /**
     * Returns an empty list when neither preferences nor the raw resource hold any JSON, so
     * callers never receive null.
     */
    public List<MusicItemInfo> loadMusicList(Context context) {
        String musicList = readCachedMusicList(context);
        if (TextUtils.isEmpty(musicList)) {
            return new ArrayList();
        }
        return parseMusicList(musicList);
    }

    /**
     * Expects an object whose music_items array holds id, name, url and is_vip per entry; parsing
     * stops at the first malformed entry and keeps what was already parsed, so a bad third entry
     * yields a two-item list.
     */
    public List<MusicItemInfo> parseMusicList(String json) {
        ArrayList arrayList = new ArrayList();
        try {
            JSONArray jSONArray = new JSONObject(json).getJSONArray("music_items");
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                MusicItemInfo musicItemInfo = new MusicItemInfo();
                musicItemInfo.setId(jSONObject.getString("id"));
                musicItemInfo.setName(jSONObject.getString("name"));
                musicItemInfo.setUrl(jSONObject.getString("url"));
                musicItemInfo.setVip(jSONObject.getBoolean("is_vip"));
                arrayList.add(musicItemInfo);
            }
        } catch (JSONException e) {
            LOG.error("parseMusicList error ===> " + e.getMessage());
        }
        return arrayList;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first call to getInstance.
     */
    private static class InstanceHolder {
        public static final MusicManager INSTANCE = new MusicManager();
    }

    public static class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }
    }

    public static MusicManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Call requestMusicList(Context context, MusicListListener musicListListener) {
        if (handler == null) {
            handler = new MainHandler(Looper.getMainLooper());
        }
        PictureServer server = PictureServer.getInstance(context);
        MusicListCallback callback = new MusicListCallback(this, musicListListener, context);
        // The list URL is built from the server's base URL and sent with the picture server's own
        // OkHttp client rather than this manager's; the returned Call lets the caller cancel it.
        Uri.Builder builder = Uri.parse(PictureServer.getBaseUrl(server.appContext)).buildUpon().appendPath("v2/music/music_list");
        Request request = new Request.Builder().url(builder.build().toString()).build();
        Call call = server.httpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Builds Music/<musicId>.<ext> with the extension taken from the URL's last segment, so id 7
     * and .../songs/rain.mp3 give Music/7.mp3; returns null when an argument is empty, the
     * directory can't be made, or the last segment has no dot.
     */
    public File getMusicFile(Context context, String musicId, String url) {
        if (TextUtils.isEmpty(musicId) || TextUtils.isEmpty(url)) {
            return null;
        }
        File musicDir = getMusicDir(context);
        if (musicDir == null) {
            return null;
        }
        int lastIndexOf = url.lastIndexOf("/");
        if (lastIndexOf == -1) {
            return null;
        }
        String fileName = url.substring(lastIndexOf + 1);
        int lastIndexOf2 = fileName.lastIndexOf(".");
        if (lastIndexOf2 == -1) {
            return null;
        }
        return new File(musicDir.getAbsolutePath() + File.separator + musicId + "." + fileName.substring(lastIndexOf2 + 1));
    }

    /**
     * Case-insensitive exact match, so "Christmas" matches but "christmas song" does not.
     */
    public boolean isBuiltInMusic(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (String keyword : KEYWORDS) {
            if (keyword.equals(name.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Validation failures call onDownloadFailed synchronously on the caller's thread, while later
     * outcomes arrive through runnables posted on the handler.
     */
    public void downloadMusic(Context context, String musicId, String url, DownloadListener downloadListener) {
        if (TextUtils.isEmpty(musicId) || TextUtils.isEmpty(url)) {
            ((app.ui.dialog.MusicDownloadCallback) downloadListener).onDownloadFailed();
            return;
        }
        File musicTempFile = getMusicTempFile(context, musicId, url);
        if (musicTempFile == null) {
            ((app.ui.dialog.MusicDownloadCallback) downloadListener).onDownloadFailed();
            return;
        }
        // A leftover temp file from an earlier attempt is removed so the new body starts from an
        // empty file; if it can't be deleted, the download is refused.
        if (musicTempFile.exists() && !musicTempFile.delete()) {
            ((app.ui.dialog.MusicDownloadCallback) downloadListener).onDownloadFailed();
            return;
        }
        // The listener is used as the dialog-side callback, whose dialog, row holder and adapter
        // position are needed to redraw the row.
        app.ui.dialog.MusicDownloadCallback callback = (app.ui.dialog.MusicDownloadCallback) downloadListener;
        if (MusicLibraryDialogFragment.getRecyclerView(callback.dialog) != null) {
            RecyclerView.Adapter adapter = MusicLibraryDialogFragment.getRecyclerView(callback.dialog).getAdapter();
            if (adapter != null) {
                MusicListAdapter.MusicItem musicItem = callback.holder;
                // show the item as downloading, starting at 0%
                musicItem.state = 4;
                musicItem.setProgress2(0);
                adapter.notifyItemChanged(callback.position);
            }
        }
        if (handler == null) {
            handler = new MainHandler(Looper.getMainLooper());
        }
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        // Downloads go through this manager's own client, created on demand like the handler, not
        // through the picture server's client.
        Call newCall = httpClient.newCall(new Request.Builder().url(url).build());
        if (pendingCalls == null) {
            pendingCalls = new ArrayList();
        }
        pendingCalls.add(newCall);
        newCall.enqueue(new MusicDownloadCallback(this, downloadListener, musicTempFile, context, musicId, url));
    }

    /**
     * Temp path Music/<musicId>.tmp, the same for every URL of a given id.
     */
    private File getMusicTempFile(Context context, String musicId, String url) {
        if (TextUtils.isEmpty(musicId) || TextUtils.isEmpty(url)) {
            return null;
        }
        File musicDir = getMusicDir(context);
        if (musicDir != null) {
            return new File(musicDir.getAbsolutePath() + File.separator + musicId + ".tmp");
        }
        return null;
    }

    public final File getMusicDir(Context context) {
        // Returns the directory whether it already existed or was just created, and null only when
        // mkdirs fails.
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + "Music");
        if (file.exists() || file.mkdirs()) {
            return file;
        }
        return null;
    }

    public String readCachedMusicList(Context context) {
        // Preferences take priority over the bundled raw list; if both are empty the result
        // becomes null, and loadMusicList then returns an empty list.
        String musicList = AppConfig.prefs.getString(context, "music_list", "");
        if (TextUtils.isEmpty(musicList)) {
            musicList = ResourceParser.readRawText(context, R.raw.a8);
        }
        return TextUtils.isEmpty(musicList) ? null : musicList;
    }

    public boolean isMusicAvailable(Context context, String musicId, String url, String name) {
        // A built-in name counts as available even with no file on disk.
        if (isMusicDownloaded(context, musicId, url) || isBuiltInMusic(name)) {
            return true;
        }
        return false;
    }

    /**
     * Maps a built-in name to its raw resource by position in KEYWORDS, so "DREAMLAND" lowercases
     * to index 0; a result of 0 means the name is not built in.
     */
    public int getRawResId(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        int length = KEYWORDS.length;
        int keywordIndex = -1;
        for (int i = 0; i < length; i++) {
            if (KEYWORDS[i].equals(name.toLowerCase())) {
                keywordIndex = i;
            }
        }
        switch (keywordIndex) {
            case 0:
                return R.raw.c;
            case 1:
                return R.raw.b;
            default:
                return 0;
        }
    }

    public boolean isMusicDownloaded(Context context, String musicId, String url) {
        File musicFile = getMusicFile(context, musicId, url);
        return musicFile != null && musicFile.exists();
    }

    /**
     * Counts the items that pass isItemAvailable, checked through the singleton rather than this
     * instance; a null list counts as 0.
     */
    public int countDownloaded(Context context, List<MusicItemInfo> list) {
        if (list == null) {
            return 0;
        }
        int i = 0;
        for (MusicItemInfo musicItemInfo : list) {
            if (InstanceHolder.INSTANCE.isItemAvailable(context, musicItemInfo)) {
                i++;
            }
        }
        return i;
    }

    /**
     * An item counts only when it is present, either downloaded or built in, and usable: VIP items
     * also need pro status, so a downloaded VIP track on a non-pro account is not counted.
     */
    public final boolean isItemAvailable(Context context, MusicItemInfo musicItemInfo) {
        if (musicItemInfo == null) {
            return false;
        }
        if (isMusicAvailable(context, musicItemInfo.getId(), musicItemInfo.getUrl(), musicItemInfo.getName()) && (!musicItemInfo.isVip() || ProStatus.getInstance(context).isPro())) {
            return true;
        }
        return false;
    }

    /**
     * Listeners passed to this class are cast directly to the dialog-side MusicDownloadCallback
     * wherever they are used.
     */
    public interface DownloadListener {
        void onDownloadComplete();

        void onDownloadFailed();
    }

    public interface MusicListListener {
    }
}
