package app.core;

import android.content.Context;

import app.core2.NamedKey;

public class VideoPrefs {
    public static final NamedKey prefs = new NamedKey("video");

    public static boolean isVideoFeatureEnabled(Context context, String key) {
        return prefs.a(context, key, false);
    }

    /** Whether the picture was unlocked by watching a video; the key is the picture id. */
    public static boolean isUnlockedByVideo(Context context, String pictureId) {
        return isVideoFeatureEnabled(context, pictureId);
    }
}
