/*
 * Keeps one PushManager per process and records the push sender id and device token on the current
 * Parse installation. It saves only when something has changed.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

import com.parse.ParseInstallation;

import app.core2.Logger;

public class PushManager {
    public static final Logger logger = Logger.create("PushManager");
    public static volatile PushManager instance;
    public Context context;
    public boolean initialized = false;
    public PushHandler pushHandler;
    public PushListener listener;

    public PushManager(Context context) {
        // The application context is kept, so the singleton does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; contexts passed in later calls are ignored.
     */
    public static PushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager(context);
                }
            }
        }
        return instance;
    }

    public void saveInstallation(String senderId, String token) {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        boolean dirty = false;
        if (senderId != null && !TextUtils.isEmpty(senderId)) {
            installation.put("", senderId);
            dirty = true;
        }
        // The token is written only if the installation has none yet, so an existing token is
        // never replaced. The push type is set in the same case.
        if (TextUtils.isEmpty(installation.getDeviceToken()) && !TextUtils.isEmpty(token)) {
            if (token != null && token.length() > 0) {
                installation.setDeviceToken(token);
            }
            installation.setPushType("gcm");
            dirty = true;
        }
        // With no sender id and an existing token, nothing is saved.
        if (dirty) {
            installation.saveInBackground();
        }
    }
}
