package app.config;

import android.content.Context;

import app.core.MainPrefs;
import app.push.PushHandler;

/**
 * The app's push set-up: the Parse server and the sender id of Firebase Messaging.
 */
public class PushConfig implements PushHandler {
    public final Context context;

    public PushConfig(Context context) {
        this.context = context;
    }

    /** The Parse server; under the content server's address when one is set (MainPrefs). */
    public String getServerUrl() {
        String contentServer = MainPrefs.getContentServerUrl(context);
        return contentServer.isEmpty() ? "https://push.example/parse/" : contentServer + "/parse/";
    }

    public String getSenderId() {
        return "YOUR_SENDER_ID";
    }
}
