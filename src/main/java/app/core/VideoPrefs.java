package app.core;

import android.content.Context;

import app.core2.NamedKey;

public class VideoPrefs {
    public static final NamedKey prefs = new NamedKey("video");

    public static boolean isVideoFeatureEnabled(Context context, String key) {
        return prefs.a(context, key, false);
    }
}
