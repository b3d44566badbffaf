package app.push;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Handles each push the receiver gets before Parse's default handling; true lets that handling run.
 */
public interface PushListener {
    boolean handleReceive(Context context, Intent intent, String pushId, JSONObject data);

    boolean handleOpen(Context context, Intent intent, String pushId);

    boolean handleDismiss(Context context, Intent intent, String pushId);
}
