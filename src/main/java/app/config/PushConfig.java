package app.config;

import android.content.Context;

import app.push.PushHandler;

/**
 * The app's push set-up: the Parse server and the sender id of Firebase Messaging.
 */
public class PushConfig implements PushHandler {
    public final Context context;

    public PushConfig(Context context) {
        this.context = context;
    }

    public String getServerUrl() {
        return "https://push.example/parse/";
    }

    public String getSenderId() {
        return "YOUR_SENDER_ID";
    }
}
