package app.color.book.main.business.tag;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core2.Logger;
import app.core2.NamedKey;
import app.media.util.GsonHelper;
import app.picture.server.PictureServer;

/**
 * Keeps the gallery's picture tags. load fetches {"tags":[{"id","title","cover_url","image_url"}]}
 * from the server's tags url and saves it with the time of the refresh; the saved tags are read
 * back until the next load.
 */
public class GalleryDataManager {

    public static final Logger logger = Logger.getLogger(GalleryDataManager.class);

    public static volatile GalleryDataManager instance;

    public final Context context;
    public final NamedKey configProxy = new NamedKey("gallery_data");
    public final List<LoadListener> loadListeners = new CopyOnWriteArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Told on the main thread when a load ends.
     */
    public interface LoadListener {
        void onLoaded(Context context);

        void onError(String error);
    }

    private GalleryDataManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GalleryDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GalleryDataManager.class) {
                if (instance == null) {
                    instance = new GalleryDataManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * A new list on each call, so callers may add to it.
     */
    public CopyOnWriteArrayList<ArtPreview> getTagList() {
        List<ArtPreview> tags = GsonHelper.getInstance()
                .parseList(configProxy.getString(context, "tags", ""), ArtPreview.class);
        return tags == null ? new CopyOnWriteArrayList<>() : new CopyOnWriteArrayList<>(tags);
    }

    public List<ArtPreview> getArtList() {
        return new ArrayList<>(getTagList());
    }

    public List<ArtPreview> getArtPreviewList() {
        return getArtList();
    }

    /**
     * The listener is told of every later load.
     */
    public void registerLoadListener(LoadListener listener) {
        if (!loadListeners.contains(listener)) {
            loadListeners.add(listener);
        }
    }

    public void unregisterLoadListener(LoadListener listener) {
        loadListeners.remove(listener);
    }

    public void load(LoadListener listener) {
        PictureServer server = PictureServer.getInstance(context);
        new Thread(() -> {
            String error = null;
            try {
                JSONObject json = server.fetchJson(server.getTagsUrl());
                if (json == null || json.optJSONArray("tags") == null) {
                    error = "no tags";
                } else {
                    configProxy.setString(context, "tags", json.optJSONArray("tags").toString());
                    configProxy.setLong(context, "RefreshedTimeStamp", System.currentTimeMillis());
                }
            } catch (Exception e) {
                error = e.getMessage();
            }
            final String message = error;
            handler.post(() -> {
                List<LoadListener> listeners = new ArrayList<>(loadListeners);
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
                for (LoadListener l : listeners) {
                    if (message == null) {
                        l.onLoaded(context);
                    } else {
                        l.onError(message);
                    }
                }
            });
        }).start();
    }

    /**
     * Drops the saved tags and the refresh time, so the next refresh loads them again.
     */
    public void clear() {
        configProxy.getPreferences(context).edit().clear().apply();
    }
}
